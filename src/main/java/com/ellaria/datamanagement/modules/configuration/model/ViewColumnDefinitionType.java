package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ViewColumnDefinitionType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ViewColumnDefinitionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Alias" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ShowColumnFlag" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}FlagType"/>
 *         &lt;element name="FilterPredicates" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}FilterPredicatesType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewColumnDefinitionType", propOrder = {
"alias",
"name",
"showColumnFlag",
"filterPredicates"
})
public class ViewColumnDefinitionType
{

	// Optional and first in propOrder, so when it is set it is written before Name. It is null
	// when absent.
	@XmlElement(name = "Alias")
	protected String alias;
	// Required by the schema but not checked on unmarshal unless validation is on, so it may be
	// null.
	@XmlElement(name = "Name", required = true)
	protected String name;
	// Required here, while TableType uses the same FlagType for an optional CustomFlag. Code
	// reading one must not assume the other's rule.
	@XmlElement(name = "ShowColumnFlag", required = true)
	protected FlagType showColumnFlag;
	// Optional; null means the column carries no FilterPredicates element at all.
	@XmlElement(name = "FilterPredicates")
	protected FilterPredicatesType filterPredicates;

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
	 * Gets the value of the showColumnFlag property.
	 * 
	 * @return possible object is {@link FlagType }
	 * 
	 */
	public FlagType getShowColumnFlag()
	{
		return showColumnFlag;
	}

	/**
	 * Sets the value of the showColumnFlag property.
	 * 
	 * @param value allowed object is {@link FlagType }
	 * 
	 */
	public void setShowColumnFlag(FlagType value)
	{
		this.showColumnFlag = value;
	}

	/**
	 * Gets the value of the filterPredicates property.
	 * 
	 * @return possible object is {@link FilterPredicatesType }
	 * 
	 */
	public FilterPredicatesType getFilterPredicates()
	{
		return filterPredicates;
	}

	/**
	 * Sets the value of the filterPredicates property.
	 * 
	 * @param value allowed object is {@link FilterPredicatesType }
	 * 
	 */
	public void setFilterPredicates(FilterPredicatesType value)
	{
		this.filterPredicates = value;
	}

}
