package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ViewTableDefinitionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ViewTableDefinitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Alias" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Columns" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}ViewColumnDefinitionsType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewTableDefinitionType", propOrder = {
"name",
"alias",
"columns"
})
public class ViewTableDefinitionType
{

	// Required; may still be null after unmarshalling without schema validation.
	@XmlElement(name = "Name", required = true)
	protected String name;
	// Required here, unlike the optional Alias on a column definition.
	@XmlElement(name = "Alias", required = true)
	protected String alias;
	// Only the inner column list is created lazily. This wrapper itself is not, so getColumns()
	// can return null.
	@XmlElement(name = "Columns", required = true)
	protected ViewColumnDefinitionsType columns;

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
	 * Gets the value of the alias property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAlias()
	{
		return alias;
	}

	/**
	 * Sets the value of the alias property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAlias(String value)
	{
		this.alias = value;
	}

	/**
	 * Gets the value of the columns property.
	 * 
	 * @return possible object is {@link ViewColumnDefinitionsType }
	 * 
	 */
	public ViewColumnDefinitionsType getColumns()
	{
		return columns;
	}

	/**
	 * Sets the value of the columns property.
	 * 
	 * @param value allowed object is {@link ViewColumnDefinitionsType }
	 * 
	 */
	public void setColumns(ViewColumnDefinitionsType value)
	{
		this.columns = value;
	}

}
