package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ColumnType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColumnType", propOrder = {
    "name",
    "dataType",
    "length",
    "primaryKeySequence",
    "foreignKey",
    "checkConstraint",
    "indexedFlag",
    "comparedFlag"
})
public class ColumnType {

    // Fields are bound directly through XmlAccessType.FIELD, so propOrder lists Java field names.
    // Renaming a field means updating propOrder too, while the XML element name stays as given
    // here. A required element is enforced only when the unmarshaller has a schema set; otherwise
    // a missing Name leaves this null.
    @XmlElement(name = "Name", required = true)
    protected String name;
    @XmlElement(name = "DataType", required = true)
    protected String dataType;
    // Integer rather than int, so an absent Length stays null and can be told apart from an
    // explicit 0. The same holds for PrimaryKeySequence.
    @XmlElement(name = "Length")
    protected Integer length;
    @XmlElement(name = "PrimaryKeySequence")
    protected Integer primaryKeySequence;
    // Null when the element is absent. When present, both TableName and ColumnName are required
    // inside it.
    @XmlElement(name = "ForeignKey")
    protected ForeignKeyType foreignKey;
    // A plain string here, unlike the structured CheckConstraintType that DataTypeType binds under
    // the same element name.
    @XmlElement(name = "CheckConstraint")
    protected String checkConstraint;
    // Only the exact texts Y and N map to a constant. Both flags stay null when their element is
    // absent.
    @XmlElement(name = "IndexedFlag")
    protected FlagType indexedFlag;
    @XmlElement(name = "ComparedFlag")
    protected FlagType comparedFlag;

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
     * Gets the value of the dataType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDataType() {
	return dataType;
    }

    /**
     * Sets the value of the dataType property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setDataType(String value) {
	this.dataType = value;
    }

    /**
     * Gets the value of the length property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getLength() {
	return length;
    }

    /**
     * Sets the value of the length property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setLength(Integer value) {
	this.length = value;
    }

    /**
     * Gets the value of the primaryKeySequence property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getPrimaryKeySequence() {
	return primaryKeySequence;
    }

    /**
     * Sets the value of the primaryKeySequence property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setPrimaryKeySequence(Integer value) {
	this.primaryKeySequence = value;
    }

    /**
     * Gets the value of the foreignKey property.
     * 
     * @return possible object is {@link ForeignKeyType }
     * 
     */
    public ForeignKeyType getForeignKey() {
	return foreignKey;
    }

    /**
     * Sets the value of the foreignKey property.
     * 
     * @param value
     *            allowed object is {@link ForeignKeyType }
     * 
     */
    public void setForeignKey(ForeignKeyType value) {
	this.foreignKey = value;
    }

    /**
     * Gets the value of the checkConstraint property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getCheckConstraint() {
	return checkConstraint;
    }

    /**
     * Sets the value of the checkConstraint property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setCheckConstraint(String value) {
	this.checkConstraint = value;
    }

    /**
     * Gets the value of the indexedFlag property.
     * 
     * @return possible object is {@link FlagType }
     * 
     */
    public FlagType getIndexedFlag() {
	return indexedFlag;
    }

    /**
     * Sets the value of the indexedFlag property.
     * 
     * @param value
     *            allowed object is {@link FlagType }
     * 
     */
    public void setIndexedFlag(FlagType value) {
	this.indexedFlag = value;
    }

    /**
     * Gets the value of the comparedFlag property.
     * 
     * @return possible object is {@link FlagType }
     * 
     */
    public FlagType getComparedFlag() {
	return comparedFlag;
    }

    /**
     * Sets the value of the comparedFlag property.
     * 
     * @param value
     *            allowed object is {@link FlagType }
     * 
     */
    public void setComparedFlag(FlagType value) {
	this.comparedFlag = value;
    }

}
