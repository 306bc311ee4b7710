package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ImportFileType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImportFileType", propOrder = {
    "name",
    "fileNamePattern",
    "version",
    "type",
    "state",
    "separator",
    "headerFlag",
    "targetTableName",
    "fields",
    "importFiles"
})
public class ImportFileType {

    // Element order is fixed by propOrder. Name, FileNamePattern, Type and State are required, but
    // this is enforced only when a schema is set on the unmarshaller.
    @XmlElement(name = "Name", required = true)
    protected String name;
    // Stored as text; nothing in this class compiles it or checks it as a pattern.
    @XmlElement(name = "FileNamePattern", required = true)
    protected String fileNamePattern;
    // An int, not an Integer, so an absent Version reads as 0 and cannot be told apart from an
    // explicit 0. It is always written on marshal.
    @XmlElement(name = "Version")
    protected int version;
    @XmlElement(name = "Type", required = true)
    protected String type;
    // Free text; this class enforces no set of allowed states.
    @XmlElement(name = "State", required = true)
    protected String state;
    // Separator, HeaderFlag, TargetTableName and Fields are optional and null when absent.
    @XmlElement(name = "Separator")
    protected String separator;
    // Only the exact texts Y and N map to a constant.
    @XmlElement(name = "HeaderFlag")
    protected FlagType headerFlag;
    @XmlElement(name = "TargetTableName")
    protected String targetTableName;
    // Fields may be null, but getField on it never returns null.
    @XmlElement(name = "Fields")
    protected FieldsType fields;
    // This has the same element name as ImportFiles in ConfigType but a different type. Here it
    // binds ListImportFilesType, whose entries carry only text and an importSequence attribute,
    // not full ImportFileType definitions.
    @XmlElement(name = "ImportFiles")
    protected ListImportFilesType importFiles;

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
     * Gets the value of the fileNamePattern property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getFileNamePattern() {
	return fileNamePattern;
    }

    /**
     * Sets the value of the fileNamePattern property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setFileNamePattern(String value) {
	this.fileNamePattern = value;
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
     * Gets the value of the state property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getState() {
	return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setState(String value) {
	this.state = value;
    }

    /**
     * Gets the value of the separator property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSeparator() {
	return separator;
    }

    /**
     * Sets the value of the separator property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setSeparator(String value) {
	this.separator = value;
    }

    /**
     * Gets the value of the headerFlag property.
     * 
     * @return possible object is {@link FlagType }
     * 
     */
    public FlagType getHeaderFlag() {
	return headerFlag;
    }

    /**
     * Sets the value of the headerFlag property.
     * 
     * @param value
     *            allowed object is {@link FlagType }
     * 
     */
    public void setHeaderFlag(FlagType value) {
	this.headerFlag = value;
    }

    /**
     * Gets the value of the targetTableName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTargetTableName() {
	return targetTableName;
    }

    /**
     * Sets the value of the targetTableName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTargetTableName(String value) {
	this.targetTableName = value;
    }

    /**
     * Gets the value of the fields property.
     * 
     * @return possible object is {@link FieldsType }
     * 
     */
    public FieldsType getFields() {
	return fields;
    }

    /**
     * Sets the value of the fields property.
     * 
     * @param value
     *            allowed object is {@link FieldsType }
     * 
     */
    public void setFields(FieldsType value) {
	this.fields = value;
    }

    /**
     * Gets the value of the importFiles property.
     * 
     * @return possible object is {@link ListImportFilesType }
     * 
     */
    public ListImportFilesType getImportFiles() {
	return importFiles;
    }

    /**
     * Sets the value of the importFiles property.
     * 
     * @param value
     *            allowed object is {@link ListImportFilesType }
     * 
     */
    public void setImportFiles(ListImportFilesType value) {
	this.importFiles = value;
    }

}
