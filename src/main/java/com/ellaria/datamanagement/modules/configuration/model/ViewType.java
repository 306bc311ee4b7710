package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ViewType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ViewType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MasterTable" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}ViewTableDefinitionType"/>
 *         &lt;element name="JoinedTables" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}ViewJoinTableDefinitions"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewType", propOrder = {
"name",
"masterTable",
"joinedTables"
})
public class ViewType
{

	// Required; null is possible when unmarshalled without validation.
	@XmlElement(name = "Name", required = true)
	protected String name;
	// Uses the same type as each entry in joinedTables.
	@XmlElement(name = "MasterTable", required = true)
	protected ViewTableDefinitionType masterTable;
	// Required, and its type needs at least one JoinedTable, so a schema-valid view always joins
	// at least one table besides the master. getJoinedTables() can still return null.
	@XmlElement(name = "JoinedTables", required = true)
	protected ViewJoinTableDefinitions joinedTables;

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setName(String value)
	{
		this.name = value;
	}

	/**
	 * Gets the value of the masterTable property.
	 * 
	 * @return possible object is {@link ViewTableDefinitionType }
	 * 
	 */
	public ViewTableDefinitionType getMasterTable()
	{
		return masterTable;
	}

	/**
	 * Sets the value of the masterTable property.
	 * 
	 * @param value allowed object is {@link ViewTableDefinitionType }
	 * 
	 */
	public void setMasterTable(ViewTableDefinitionType value)
	{
		this.masterTable = value;
	}

	/**
	 * Gets the value of the joinedTables property.
	 * 
	 * @return possible object is {@link ViewJoinTableDefinitions }
	 * 
	 */
	public ViewJoinTableDefinitions getJoinedTables()
	{
		return joinedTables;
	}

	/**
	 * Sets the value of the joinedTables property.
	 * 
	 * @param value allowed object is {@link ViewJoinTableDefinitions }
	 * 
	 */
	public void setJoinedTables(ViewJoinTableDefinitions value)
	{
		this.joinedTables = value;
	}

}
