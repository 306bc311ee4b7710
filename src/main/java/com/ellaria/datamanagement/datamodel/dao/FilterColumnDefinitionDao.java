/*
 * Contract for the two writes on filter column definitions: persisting one and removing one.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;

public interface FilterColumnDefinitionDao {
    void persist(FilterColumnDefinition filterColumnDefinition);

    void remove(FilterColumnDefinition filterColumnDefinition);
}
