/*
 * Declares the table-level service: creating, indexing and dropping tables and views from table
 * definitions, counting and scrolling rows under filter conditions, reporting deleted, added,
 * modified and identic rows for comparisons, building insert statements, and storing and looking
 * up the definitions themselves. It also fills three tooltip maps. Row and column-value reads
 * return Hibernate ScrollableResults cursors, not lists.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.util.List;
import java.util.Map;

import org.hibernate.ScrollableResults;

public interface TableDefinitionService
{

    /**
     * Each populate method fills one tooltip map: countries, BICs or currencies.
     */
    void populateCountryTooltipMap();

    void populateBICTooltipMap();

    void populateCurrencyTooltipMap();

    /**
     * Checks a table definition for consistency.
     */
    void analyseTableDefinitionConsistency(TableDefinition tableDefinition);

    /**
     * temp and compare choose which physical table is created for the definition, the same flags
     * that the dropTable and createIndex forms take.
     */
    void createTable(TableDefinition tableDefinition, boolean temp, boolean compare);

    void createView(TableDefinition tableDefinition);

    /**
     * Indexes can be created for a whole table definition or for a single column, with compare
     * selecting the comparison table.
     */
    void createIndex(TableDefinition tableDefinition, boolean compare);

    void createIndex(ColumnDefinition columnDefinition, boolean compare);

    void dropIndex(String indexName);

    void createAllViews();

    /**
     * The flag tells whether the views' table definitions are also removed along with the database
     * views.
     */
    void dropAllViews(boolean removeTableDefinition);

    /**
     * The dropTable overloads add one flag each: temp, then isView, then the comparison copy.
     */
    void dropTable(TableDefinition tableDefinition);

    void dropTable(TableDefinition tableDefinition, boolean temp);

    void dropTable(TableDefinition tableDefinition, boolean temp, boolean isView);
    
    /**
     * As in the two- and three-argument forms, the second boolean is temp; the last one drops the
     * _COMP copy.
     */
    void dropTable(TableDefinition tableDefinition, boolean temp, boolean isView, boolean comp);

    void removeAll();

    /**
     * Counts rows of the table that satisfy the selected filter conditions; an empty list means no
     * filtering.
     */
    int getRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions);

    /**
     * orderBy maps a column name to a Boolean sort direction; reorder must match the value given
     * to getTableHeader so the row values line up with the header columns.
     */
    ScrollableResults getTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        Map<String, Boolean> orderBy, boolean reorder);

    /**
     * Returns the columns in the order the row reads deliver them.
     */
    ColumnDefinition[] getTableHeader(TableDefinition tableDefinition, boolean reorder);

    /**
     * Reads only the listed columns of the table, without filter or ordering.
     */
    ScrollableResults getTableRows(TableDefinition tableDefinition, List<ColumnDefinition> columnDefinitions);

    /**
     * The deleted, added, modified and identic count and row methods all take the same three
     * inputs: the table, the selected filter conditions and the selected columns. Every row method
     * returns a ScrollableResults that must be closed.
     */
    int getDeletedRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    ScrollableResults getDeletedTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    ScrollableResults getAddedTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    int getAddedRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    int getModifiedRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    ScrollableResults getModifiedTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    int getIdenticRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    ScrollableResults getIdenticTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> selectedFilterColumnDefinitions,
        List<ColumnDefinition> selectedColumns);

    /**
     * Returns the columns making up the table's primary key.
     */
    List<ColumnDefinition> getPrimaryKey(TableDefinition tableDefinition);

    String getInsertStatement(TableDefinition tableDefinition);

    /**
     * forComparison builds the insert statement for the comparison table instead of the main one.
     */
    String getInsertStatement(TableDefinition tableDefinition, boolean forComparison);

    /**
     * Maps each alias used by a view definition to the table definition it stands for.
     */
    Map<String, TableDefinition> getTableDefinitionAliases(TableDefinition viewDefinition);

    List<String> getTableNames();

    /**
     * getTableNames and getLabelsTableOnly return plain strings; the methods below return the
     * definitions themselves.
     */
    List<String> getLabelsTableOnly();

    List<TableDefinition> getPopulatedTableDefinitions();

    boolean hasLoadedConfiguration();

    List<TableDefinition> getTableDefinitions();

    List<TableDefinition> getExistingViews();

    List<TableDefinition> getTablesOnly();

    /**
     * Custom and SwiftRef tables are two separate subsets of the tables.
     */
    List<TableDefinition> getCustomTablesOnly();

    List<TableDefinition> getSwiftRefTablesOnly();

    TableDefinition getTableDefinition(String name);

    void remove(TableDefinition tableDefinition);

    TableDefinition refresh(TableDefinition tableDefinition);

    TableDefinition persist(TableDefinition tableDefinition);

    /**
     * getTableDefinition and getOnlyTableDefinition both look up by name; a lookup by database id
     * is also offered.
     */
    TableDefinition getOnlyTableDefinition(String name);

    TableDefinition getTableDefinition(Integer id);

    TableDefinition merge(TableDefinition tableDefinition);

	/**
	 * Streams the values stored in one column; the cursor must be closed like the row reads.
	 */
	ScrollableResults getColumnValues(ColumnDefinition columnDefinition);

}
