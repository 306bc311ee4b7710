package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DataTypeType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTypeType", propOrder = {
    "name",
    "version",
    "type",
    "length",
    "fixLengthFlag",
    "checkConstraint"
})
public class DataTypeType {

    // Required, but enforced only when a schema is set on the unmarshaller.
    @XmlElement(name = "Name", required = true)
    protected String name;
    // An int, not an Integer, so an absent Version reads as 0 and cannot be told apart from an
    // explicit 0. Because it cannot be null, a Version element is always written on marshal.
    @XmlElement(name = "Version")
    protected int version;
    @XmlElement(name = "Type", required = true)
    protected String type;
    // Length has the same int default: absent means 0, and it is always written on output.
    @XmlElement(name = "Length")
    protected int length;
    // Null when absent. Only the exact texts Y or N map to a FlagType constant.
    @XmlElement(name = "FixLengthFlag")
    protected FlagType fixLengthFlag;
    // A structured CheckConstraintType, unlike the plain string that ColumnType binds under the
    // same element name.
    @XmlElement(name = "CheckConstraint")
    protected CheckConstraintType checkConstraint;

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
     * Gets the value of the version property.
     * 
     */
    public int getVersion() {
	return version;
    }

    /**
     * Sets the value of the version property.
     * 
     */
    public void setVersion(int value) {
	this.version = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getType() {
	return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setType(String value) {
	this.type = value;
    }

    /**
     * Gets the value of the length property.
     * 
     */
    public int getLength() {
	return length;
    }

    /**
     * Sets the value of the length property.
     * 
     */
    public void setLength(int value) {
	this.length = value;
    }

    /**
     * Gets the value of the fixLengthFlag property.
     * 
     * @return possible object is {@link FlagType }
     * 
     */
    public FlagType getFixLengthFlag() {
	return fixLengthFlag;
    }

    /**
     * Sets the value of the fixLengthFlag property.
     * 
     * @param value
     *            allowed object is {@link FlagType }
     * 
     */
    public void setFixLengthFlag(FlagType value) {
	this.fixLengthFlag = value;
    }

    /**
     * Gets the value of the checkConstraint property.
     * 
     * @return possible object is {@link CheckConstraintType }
     * 
     */
    public CheckConstraintType getCheckConstraint() {
	return checkConstraint;
    }

    /**
     * Sets the value of the checkConstraint property.
     * 
     * @param value
     *            allowed object is {@link CheckConstraintType }
     * 
     */
    public void setCheckConstraint(CheckConstraintType value) {
	this.checkConstraint = value;
    }

}
