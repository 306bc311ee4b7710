package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FilterType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterType", propOrder = {
    "name",
    "targetTable",
    "predicates"
})
public class FilterType {

    // Name and TargetTable are required, but a missing one is rejected only when a schema is set
    // on the unmarshaller; otherwise the field is null.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "TargetTable", required = true)
    protected String targetTable;
    // Optional, so getPredicates returns null when the element is absent. Check it before calling
    // getPredicate, whose list is itself never null.
    @XmlElement(name = "Predicates")
    protected PredicatesType predicates;

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
	return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setName(String value) {
	this.name = value;
    }

    /**
     * Gets the value of the targetTable property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTargetTable() {
	return targetTable;
    }

    /**
     * Sets the value of the targetTable property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTargetTable(String value) {
	this.targetTable = value;
    }

    /**
     * Gets the value of the predicates property.
     * 
     * @return possible object is {@link PredicatesType }
     * 
     */
    public PredicatesType getPredicates() {
	return predicates;
    }

    /**
     * Sets the value of the predicates property.
     * 
     * @param value
     *            allowed object is {@link PredicatesType }
     * 
     */
    public void setPredicates(PredicatesType value) {
	this.predicates = value;
    }

}
