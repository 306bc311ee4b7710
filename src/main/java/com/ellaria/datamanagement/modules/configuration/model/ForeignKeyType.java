package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ForeignKeyType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ForeignKeyType", propOrder = {
    "tableName",
    "columnName"
})
public class ForeignKeyType {

    // Both elements are required and written as TableName then ColumnName. Without schema
    // validation, either may be null after unmarshalling.
    @XmlElement(name = "TableName", required = true)
    protected String tableName;
    // Nothing here checks that these names match a table or column defined elsewhere in the
    // configuration.
    @XmlElement(name = "ColumnName", required = true)
    protected String columnName;

    /**
     * Gets the value of the tableName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTableName() {
	return tableName;
    }

    /**
     * Sets the value of the tableName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setTableName(String value) {
	this.tableName = value;
    }

    /**
     * Gets the value of the columnName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getColumnName() {
	return columnName;
    }

    /**
     * Sets the value of the columnName property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setColumnName(String value) {
	this.columnName = value;
    }

}
