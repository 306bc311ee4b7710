package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FieldType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldType", propOrder = {
    "name",
    "targetColumnName",
    "transformation",
    "function"
})
public class FieldType {

    // Element order is Name, TargetColumnName, Transformation, Function. Sequence is an attribute,
    // so it is left out of propOrder.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "TargetColumnName", required = true)
    protected String targetColumnName;
    // Transformation and Function are optional and null when absent.
    @XmlElement(name = "Transformation")
    protected String transformation;
    // FunctionType holds a list of FieldType, so fields can nest to any depth through functions,
    // and code walking them must recurse.
    @XmlElement(name = "Function")
    protected FunctionType function;
    // No name is given, so the attribute is named after the field, sequence, and renaming the
    // field renames the attribute. It is an Integer, so an absent attribute stays null.
    @XmlAttribute
    protected Integer sequence;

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
     * Gets the value of the targetColumnName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTargetColumnName() {
	return targetColumnName;
    }

    /**
     * Sets the value of the targetColumnName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTargetColumnName(String value) {
	this.targetColumnName = value;
    }

    /**
     * Gets the value of the transformation property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTransformation() {
	return transformation;
    }

    /**
     * Sets the value of the transformation property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTransformation(String value) {
	this.transformation = value;
    }

    /**
     * Gets the value of the function property.
     * 
     * @return possible object is {@link FunctionType }
     * 
     */
    public FunctionType getFunction() {
	return function;
    }

    /**
     * Sets the value of the function property.
     * 
     * @param value
     *            allowed object is {@link FunctionType }
     * 
     */
    public void setFunction(FunctionType value) {
	this.function = value;
    }

    /**
     * Gets the value of the sequence property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getSequence() {
	return sequence;
    }

    /**
     * Sets the value of the sequence property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setSequence(Integer value) {
	this.sequence = value;
    }

}
