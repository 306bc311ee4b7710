/*
 * Declares the operations on column definitions: saving, merging, removing and reloading them
 * through persistence, listing the columns of a given data type name, and finding one column by
 * name within a table definition.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.util.List;

public interface ColumnDefinitionService
{

    void persist(ColumnDefinition columnDefinition);

    ColumnDefinition merge(ColumnDefinition columnDefinition);

    void remove(ColumnDefinition columnDefinition);

    void refresh(ColumnDefinition columnDefinition);

    List<ColumnDefinition> getColumnDefinitionByDatatype(String dataType);

	ColumnDefinition getColumnDefinition(String columnName,
			TableDefinition tableDefinition);
}
