/*
 * Contract for filter definition writes; persist and merge return a FilterDefinition, while remove
 * and refresh return nothing.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.FilterDefinition;

public interface FilterDefinitionDao {
    FilterDefinition persist(FilterDefinition filterDefinition);

    void remove(FilterDefinition filterDefinition);

    void refresh(FilterDefinition filterDefinition);

    FilterDefinition merge(FilterDefinition filterDefinition);
}
