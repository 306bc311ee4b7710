package com.ellaria.datamanagement.modules.configuration.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for TablesType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="TablesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Table" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}TableType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TablesType", propOrder = {
"table"
})
public class TablesType
{

	// The schema demands at least one Table. The field stays null until getTable() is first called
	// or the unmarshaller fills it.
	@XmlElement(name = "Table", required = true)
	protected List<TableType> table;

	/**
	 * Gets the value of the table property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the table property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getTable().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TableType }
	 * 
	 * 
	 */
	public List<TableType> getTable()
	{
		// Created on first access so callers never get null. An absent list and an empty one look
		// the same here, and an empty list marshals to no Table element, which the schema does not
		// allow.
		if (table == null)
		{
			table = new ArrayList<TableType>();
		}
		return this.table;
	}

}
