package com.ellaria.datamanagement.modules.configuration.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for FilterPredicatesType complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FilterPredicatesType", propOrder = {
    "filterPredicate"
})
public class FilterPredicatesType {

    // Holds FilterPredicateType items, a different type from the PredicateType held by
    // PredicatesType, so the two lists are not interchangeable.
    @XmlElement(name = "FilterPredicate", required = true)
    protected List<FilterPredicateType> filterPredicate;

    /**
     * Gets the value of the filterPredicate property.
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the filterPredicate property.
     * <p>
     * For example, to add a new item, do as follows:
     * 
     * <pre>
     * getFilterPredicate().add(newItem);
     * </pre>
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link FilterPredicateType }
     * 
     * 
     */
    public List<FilterPredicateType> getFilterPredicate() {
	// Created on first access, so the getter never returns null. An empty list marshals to no
	// FilterPredicate elements.
	if (filterPredicate == null) {
	    filterPredicate = new ArrayList<FilterPredicateType>();
	}
	return this.filterPredicate;
    }

}
