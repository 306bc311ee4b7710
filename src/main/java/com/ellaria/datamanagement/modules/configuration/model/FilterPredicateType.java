package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FilterPredicateType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterPredicateType", propOrder = {
    "operator",
    "value",
    "joinedColumn"
})
public class FilterPredicateType {

    @XmlElement(name = "Operator", required = true)
    protected String operator;
    // A value filter carries Value; a join carries JoinedColumn (a master-table column name).
    @XmlElement(name = "Value")
    protected String value;
    @XmlElement(name = "JoinedColumn")
    protected String joinedColumn;

    /**
     * Gets the value of the operator property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOperator() {
	return operator;
    }

    /**
     * Sets the value of the operator property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setOperator(String value) {
	this.operator = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
	return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
	this.value = value;
    }

    /**
     * Gets the value of the joinedColumn property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getJoinedColumn() {
	return joinedColumn;
    }

    /**
     * Sets the value of the joinedColumn property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setJoinedColumn(String value) {
	this.joinedColumn = value;
    }

}
