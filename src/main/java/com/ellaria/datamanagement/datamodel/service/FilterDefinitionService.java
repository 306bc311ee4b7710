/*
 * Declares how filter definitions of a table are saved, looked up by name, merged, reloaded,
 * emptied of their column conditions and removed.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.modules.configuration.model.FilterType;

import java.util.List;

public interface FilterDefinitionService
{

    FilterDefinition persist(FilterDefinition filterDefinition);

    /**
     * Builds and saves a filter from the predicates of a configuration FilterType, resolving each
     * predicate's column within the given table.
     */
    FilterDefinition saveFilter(FilterDefinition filterDefinition, TableDefinition tableDefinition, FilterType filterType);

    /**
     * Saves the given column conditions under a filter name for the table, creating the filter
     * when the table has none of that name.
     */
    void saveFilter(String filterName, TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions);

    void remove(FilterDefinition filterDefinition);

    void refresh(FilterDefinition filterDefinition);

    FilterDefinition merge(FilterDefinition filterDefinition);

    FilterDefinition getFilterDefinitionByName(String filterDefinitionName, TableDefinition tableDefinition);

    void clear(FilterDefinition filterDefinition);

}
