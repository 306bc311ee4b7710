package com.ellaria.datamanagement.modules.configuration.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ViewJoinTableDefinitions complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ViewJoinTableDefinitions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="JoinedTable" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}ViewTableDefinitionType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewJoinTableDefinitions", propOrder = {
"joinedTable"
})
public class ViewJoinTableDefinitions
{

	// Each joined table has the same shape as the view's master table. The schema requires at
	// least one JoinedTable.
	@XmlElement(name = "JoinedTable", required = true)
	protected List<ViewTableDefinitionType> joinedTable;

	/**
	 * Gets the value of the joinedTable property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the joinedTable property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getJoinedTable().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ViewTableDefinitionType }
	 * 
	 * 
	 */
	public List<ViewTableDefinitionType> getJoinedTable()
	{
		// Created on first access, so this never returns null. An empty list marshals to no
		// JoinedTable element, below the schema's minimum of one.
		if (joinedTable == null)
		{
			joinedTable = new ArrayList<ViewTableDefinitionType>();
		}
		return this.joinedTable;
	}

}
