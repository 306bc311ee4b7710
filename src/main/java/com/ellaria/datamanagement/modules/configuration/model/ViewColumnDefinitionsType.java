package com.ellaria.datamanagement.modules.configuration.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ViewColumnDefinitionsType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="ViewColumnDefinitionsType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Column" type="{http://www.ellaria.com/datamanagement/modules/configuration/model/}ViewColumnDefinitionType" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewColumnDefinitionsType", propOrder = {
"column"
})
public class ViewColumnDefinitionsType
{

	// The schema requires at least one Column. The field is null until getColumn() or the
	// unmarshaller creates it.
	@XmlElement(name = "Column", required = true)
	protected List<ViewColumnDefinitionType> column;

	/**
	 * Gets the value of the column property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the column property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getColumn().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ViewColumnDefinitionType }
	 * 
	 * 
	 */
	public List<ViewColumnDefinitionType> getColumn()
	{
		// Returns the live list, so edits go straight into what is marshalled. An empty list
		// writes no Column element, which breaks the schema's minimum of one.
		if (column == null)
		{
			column = new ArrayList<ViewColumnDefinitionType>();
		}
		return this.column;
	}

}
