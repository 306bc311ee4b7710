/*
 * Contract for saving, merging, refreshing and removing column definitions, and for listing those
 * of a given data type, which the implementation returns as null when none match.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;

import java.util.List;

public interface ColumnDefinitionDao {
    void persist(ColumnDefinition columnDefinition);

    ColumnDefinition merge(ColumnDefinition columnDefinition);

    void remove(ColumnDefinition columnDefinition);

    void refresh(ColumnDefinition columnDefinition);

    List<ColumnDefinition> getColumnDefinitionByDatatype(String dataType);
}
