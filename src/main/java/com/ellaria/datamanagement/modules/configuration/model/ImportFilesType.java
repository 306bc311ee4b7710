package com.ellaria.datamanagement.modules.configuration.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ImportFilesType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImportFilesType", propOrder = {
    "importFile"
})
public class ImportFilesType {

    // Repeated ImportFile elements in document order, each a full ImportFileType.
    // ListImportFilesType reuses the element name with a simpler type.
    @XmlElement(name = "ImportFile", required = true)
    protected List<ImportFileType> importFile;

    /**
     * Gets the value of the importFile property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the importFile property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getImportFile().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ImportFileType }
     * 
     * 
     */
    public List<ImportFileType> getImportFile() {
	// Created on first access, so the getter never returns null. An empty list writes no
	// ImportFile elements.
	if (importFile == null) {
	    importFile = new ArrayList<ImportFileType>();
	}
	return this.importFile;
    }

}
