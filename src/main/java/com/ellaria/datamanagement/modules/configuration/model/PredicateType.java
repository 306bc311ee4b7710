package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PredicateType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PredicateType", propOrder = {
    "column",
    "operator",
    "value"
})
public class PredicateType {

    // Element order is Column, Operator, Value. Column and Operator are required, but this is
    // enforced only with a schema set on the unmarshaller.
    @XmlElement(name = "Column", required = true)
    protected String column;
    // Free text; nothing in this class restricts it to known operators.
    @XmlElement(name = "Operator", required = true)
    protected String operator;
    // Optional, so null when absent. This differs from an empty Value element, which gives an
    // empty string.
    @XmlElement(name = "Value")
    protected String value;

    /**
     * Gets the value of the column property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getColumn() {
	return column;
    }

    /**
     * Sets the value of the column property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setColumn(String value) {
	this.column = value;
    }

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

}
