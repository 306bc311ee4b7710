/*
 * Contract for table definitions: lookups by name or id, a separate getOnlyTableDefinition by
 * name, writes returning the entity, removal, and listings of all definitions, existing views,
 * tables, custom tables and SwiftRef tables.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.util.List;

public interface TableDefinitionDao {
    TableDefinition getTableDefinition(String name);

    TableDefinition getOnlyTableDefinition(String name);

    TableDefinition getTableDefinition(Integer id);

    TableDefinition persist(TableDefinition tableDefinition);

    TableDefinition merge(TableDefinition tableDefinition);

    List<TableDefinition> getTableDefinitions();
    
    List<TableDefinition> getExistingViews();

    List<TableDefinition> getTablesOnly();

    List<TableDefinition> getCustomTablesOnly();

    List<TableDefinition> getSwiftRefTablesOnly();

    TableDefinition refresh(TableDefinition tableDefinition);

    void remove(TableDefinition tableDefinition);

}
