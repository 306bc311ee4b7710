package com.ellaria.datamanagement.modules.configuration.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DataTypesType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTypesType", propOrder = {
    "dataType"
})
public class DataTypesType {

    // Repeated DataType elements in document order. They are required in the schema but not
    // enforced without schema validation.
    @XmlElement(name = "DataType", required = true)
    protected List<DataTypeType> dataType;

    /**
     * Gets the value of the dataType property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the dataType property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getDataType().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DataTypeType }
     * 
     * 
     */
    public List<DataTypeType> getDataType() {
	// Created on first access, so the getter never returns null. An empty list writes no DataType
	// elements.
	if (dataType == null) {
	    dataType = new ArrayList<DataTypeType>();
	}
	return this.dataType;
    }

}
