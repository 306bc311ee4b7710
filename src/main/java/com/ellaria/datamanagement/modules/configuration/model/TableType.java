package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TableType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TableType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="CustomFlag" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}FlagType" minOccurs="0"/>
 *         &lt;element name="Columns" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}ColumnsType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TableType", propOrder = {
"name",
"version",
"customFlag",
"columns"
})
public class TableType
{

	// Required by the schema, but this only shapes schema generation; without schema validation on
	// the unmarshaller, a missing Name leaves this null.
	@XmlElement(name = "Name", required = true)
	protected String name;
	// A primitive int, so a missing Version reads as 0 and cannot be told apart from an explicit
	// version 0.
	@XmlElement(name = "Version")
	protected int version;
	// Optional (minOccurs 0): null when the element is absent, and no CustomFlag element is
	// written while it stays null.
	@XmlElement(name = "CustomFlag")
	protected FlagType customFlag;
	// Required like Name, yet it can still be null after unmarshalling a document that lacks it.
	@XmlElement(name = "Columns", required = true)
	protected ColumnsType columns;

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
	 * Gets the value of the version property.
	 * 
	 */
	public int getVersion()
	{
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 */
	public void setVersion(int value)
	{
		this.version = value;
	}

	/**
	 * Gets the value of the customFlag property.
	 * 
	 * @return possible object is {@link FlagType }
	 * 
	 */
	public FlagType getCustomFlag()
	{
		return customFlag;
	}

	/**
	 * Sets the value of the customFlag property.
	 * 
	 * @param value allowed object is {@link FlagType }
	 * 
	 */
	public void setCustomFlag(FlagType value)
	{
		this.customFlag = value;
	}

	/**
	 * Gets the value of the columns property.
	 * 
	 * @return possible object is {@link ColumnsType }
	 * 
	 */
	public ColumnsType getColumns()
	{
		return columns;
	}

	/**
	 * Sets the value of the columns property.
	 * 
	 * @param value allowed object is {@link ColumnsType }
	 * 
	 */
	public void setColumns(ColumnsType value)
	{
		this.columns = value;
	}

}
