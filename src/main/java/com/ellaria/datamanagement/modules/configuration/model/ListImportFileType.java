package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Java class for ListImportFileType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListImportFileType", propOrder = {
    "value"
})
public class ListImportFileType {

    // @XmlValue makes the element's text content this field. A class with an @XmlValue field may
    // add only attributes, never child elements.
    @XmlValue
    protected String value;
    // No name is given, so the attribute is called importSequence. It is an Integer, so it is null
    // when absent.
    @XmlAttribute
    protected Integer importSequence;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue() {
	return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setValue(String value) {
	this.value = value;
    }

    /**
     * Gets the value of the importSequence property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getImportSequence() {
	return importSequence;
    }

    /**
     * Sets the value of the importSequence property.
     * 
     * @param value
     *            allowed object is {@link Integer }
     * 
     */
    public void setImportSequence(Integer value) {
	this.importSequence = value;
    }

}
