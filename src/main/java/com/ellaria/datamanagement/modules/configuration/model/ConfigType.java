package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ConfigType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ConfigType", propOrder = {
    "dataTypes",
    "tables",
    "importFiles",
    "views",
    "filters"
})
public class ConfigType {

    // propOrder fixes the output order as DataTypes, Tables, ImportFiles, Views, Filters. The
    // three required ones are enforced only when a schema is set on the unmarshaller. This class
    // has no @XmlRootElement, so ObjectFactory.createConfig wraps it as the Config root.
    @XmlElement(name = "DataTypes", required = true)
    protected DataTypesType dataTypes;
    // Tables and ImportFiles are containers whose item lists are created lazily and are never null
    // once reached.
    @XmlElement(name = "Tables", required = true)
    protected TablesType tables;
    @XmlElement(name = "ImportFiles", required = true)
    protected ImportFilesType importFiles;
    // Views and Filters are optional, so these getters return null when the elements are absent,
    // and callers must check before descending.
    @XmlElement(name = "Views")
    protected ViewsType views;
    @XmlElement(name = "Filters")
    protected FiltersType filters;

    /**
     * Gets the value of the dataTypes property.
     * 
     * @return possible object is {@link DataTypesType }
     * 
     */
    public DataTypesType getDataTypes() {
	return dataTypes;
    }

    /**
     * Sets the value of the dataTypes property.
     * 
     * @param value
     *            allowed object is {@link DataTypesType }
     * 
     */
    public void setDataTypes(DataTypesType value) {
	this.dataTypes = value;
    }

    /**
     * Gets the value of the tables property.
     * 
     * @return possible object is {@link TablesType }
     * 
     */
    public TablesType getTables() {
	return tables;
    }

    /**
     * Sets the value of the tables property.
     * 
     * @param value
     *            allowed object is {@link TablesType }
     * 
     */
    public void setTables(TablesType value) {
	this.tables = value;
    }

    /**
     * Gets the value of the importFiles property.
     * 
     * @return possible object is {@link ImportFilesType }
     * 
     */
    public ImportFilesType getImportFiles() {
	return importFiles;
    }

    /**
     * Sets the value of the importFiles property.
     * 
     * @param value
     *            allowed object is {@link ImportFilesType }
     * 
     */
    public void setImportFiles(ImportFilesType value) {
	this.importFiles = value;
    }

    /**
     * Gets the value of the views property.
     * 
     * @return possible object is {@link ViewsType }
     * 
     */
    public ViewsType getViews() {
	return views;
    }

    /**
     * Sets the value of the views property.
     * 
     * @param value
     *            allowed object is {@link ViewsType }
     * 
     */
    public void setViews(ViewsType value) {
	this.views = value;
    }

    /**
     * Gets the value of the filters property.
     * 
     * @return possible object is {@link FiltersType }
     * 
     */
    public FiltersType getFilters() {
	return filters;
    }

    /**
     * Sets the value of the filters property.
     * 
     * @param value
     *            allowed object is {@link FiltersType }
     * 
     */
    public void setFilters(FiltersType value) {
	this.filters = value;
    }

}
