package com.ellaria.datamanagement.modules.configuration.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FieldsType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldsType", propOrder = {
    "field"
})
public class FieldsType {

    // Repeated Field elements in document order. The sequence attribute on each is not used to
    // sort them here.
    @XmlElement(name = "Field", required = true)
    protected List<FieldType> field;

    /**
     * Gets the value of the field property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the field property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getField().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FieldType }
     * 
     * 
     */
    public List<FieldType> getField() {
	// Created on first access, so the getter never returns null. An empty list writes no Field
	// elements.
	if (field == null) {
	    field = new ArrayList<FieldType>();
	}
	return this.field;
    }

}
