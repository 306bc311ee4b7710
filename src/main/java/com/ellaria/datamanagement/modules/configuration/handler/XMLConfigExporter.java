/*
 * Writes the whole stored configuration to an XML file by copying each kind of definition from the
 * data services into the JAXB model and marshalling it. export asks one builder per section (data
 * types, tables, import files, views, filters) for a filled container and attaches them to a
 * single ConfigType, adding views and filters only when non-empty. The builders only read through
 * the three static services and share no state with each other. The view builder does the most
 * work: it rebuilds each view's master table, joined tables, visible columns and filter or join
 * predicates from its stored aliases, columns and where clause definitions.
 */
package com.ellaria.datamanagement.modules.configuration.handler;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFieldParent;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileParent;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.CheckConstraintType;
import com.ellaria.datamanagement.modules.configuration.model.ColumnType;
import com.ellaria.datamanagement.modules.configuration.model.ColumnsType;
import com.ellaria.datamanagement.modules.configuration.model.ConfigType;
import com.ellaria.datamanagement.modules.configuration.model.DataTypeType;
import com.ellaria.datamanagement.modules.configuration.model.DataTypesType;
import com.ellaria.datamanagement.modules.configuration.model.FieldType;
import com.ellaria.datamanagement.modules.configuration.model.FieldsType;
import com.ellaria.datamanagement.modules.configuration.model.FilterPredicateType;
import com.ellaria.datamanagement.modules.configuration.model.FilterPredicatesType;
import com.ellaria.datamanagement.modules.configuration.model.FilterType;
import com.ellaria.datamanagement.modules.configuration.model.FiltersType;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.modules.configuration.model.FunctionType;
import com.ellaria.datamanagement.modules.configuration.model.ImportFileType;
import com.ellaria.datamanagement.modules.configuration.model.ImportFilesType;
import com.ellaria.datamanagement.modules.configuration.model.ListImportFileType;
import com.ellaria.datamanagement.modules.configuration.model.ListImportFilesType;
import com.ellaria.datamanagement.modules.configuration.model.ObjectFactory;
import com.ellaria.datamanagement.modules.configuration.model.PredicateType;
import com.ellaria.datamanagement.modules.configuration.model.PredicatesType;
import com.ellaria.datamanagement.modules.configuration.model.TableType;
import com.ellaria.datamanagement.modules.configuration.model.TablesType;
import com.ellaria.datamanagement.modules.configuration.model.ViewColumnDefinitionType;
import com.ellaria.datamanagement.modules.configuration.model.ViewColumnDefinitionsType;
import com.ellaria.datamanagement.modules.configuration.model.ViewJoinTableDefinitions;
import com.ellaria.datamanagement.modules.configuration.model.ViewTableDefinitionType;
import com.ellaria.datamanagement.modules.configuration.model.ViewType;
import com.ellaria.datamanagement.modules.configuration.model.ViewsType;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XMLConfigExporter {

    private static final Logger log = LoggerFactory.getLogger(XMLConfigExporter.class);

    /**
     * Created at class load and only read from by the builders below.
     */
    private static final TableDefinitionService tableDefinitionService =
            new TableDefinitionServiceImpl();
    private static final DataTypeService dataTypeService = new DataTypeServiceImpl();
    private static final ImportFileDefinitionService importFileDefinitionService =
            new ImportFileDefinitionServiceImpl();

    /**
     * Any failure, from building the context to writing the file, is logged and thrown to the
     * caller.
     */
    public static void export(File file) throws Exception {
        try {
            // Create a JAXB context for the configuration model package
            JAXBContext context = JAXBContext.newInstance(ConfigType.class.getPackage().getName());

            // Create a marshaller
            Marshaller marshaller = context.createMarshaller();

            // Create the JAXB element to be marshalled
            ConfigType config = new ConfigType();
            // Data types, tables and import files are always set, even with no entries, so their
            // container elements are written even when empty.
            config.setDataTypes(getDataTypes());
            config.setTables(getTables());
            config.setImportFiles(getImporterFiles());

            ViewsType views = getViews();
            // An empty views list leaves the element unset, so no empty views element is written;
            // filters below follow the same rule.
            if (!views.getView().isEmpty()) {
                config.setViews(views );
            } 
            
            FiltersType filters = getFilters();
            if (!filters.getFilter().isEmpty()) {
                config.setFilters(filters );
            } 
    
            ObjectFactory objectFactory = new ObjectFactory();
            // The JAXBElement carries the root element name that the marshaller writes around
            // config.
            JAXBElement<ConfigType> element = objectFactory.createConfig(config);

            // Set the property for formatted output
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(element, file);
        } catch (Exception e) {
            log.error("Failed to export configuration", e);
            throw e;
        }
    }

    /**
     * Copies each stored data type field by field into a DataTypeType, in the order the service
     * returns them; no stored types gives an empty container.
     */
    private static DataTypesType getDataTypes() {
        DataTypesType dataTypesType = new DataTypesType();

        for (DataType dataType : dataTypeService.getDataTypes()) {
            DataTypeType type = new DataTypeType();
            type.setName(dataType.getName());
            type.setType(dataType.getType());
            type.setLength(dataType.getLength());
            // FlagType.valueOf needs the stored flag to match a constant name exactly (Y and N are
            // used in this file); any other non-null value throws IllegalArgumentException and
            // aborts the export, while null leaves the flag unset.
            type.setFixLengthFlag(
                    dataType.getFixLengthFlag() != null ? FlagType.valueOf(dataType.getFixLengthFlag())
                            : null);
            // The stored constraint is always exported with type REGULAR_EXPRESSION; types without
            // a constraint get no checkConstraint element.
            if (dataType.getCheckConstraint() != null) {
                CheckConstraintType checkConstraint = new CheckConstraintType();
                checkConstraint.setType("REGULAR_EXPRESSION");
                checkConstraint.setValue(dataType.getCheckConstraint());
                type.setCheckConstraint(checkConstraint);
            }
            // The version is copied as stored, with no default, unlike tables below.
            type.setVersion(dataType.getVersion());

            dataTypesType.getDataType().add(type);
        }

        return dataTypesType;
    }

    /**
     * Builds one TableType per definition returned by getTablesOnly, with its columns in stored
     * order.
     */
    private static TablesType getTables() {
        TablesType tablesType = new TablesType();

        for (TableDefinition tableDefinition : tableDefinitionService.getTablesOnly()) {
            TableType table = new TableType();
            table.setName(tableDefinition.getName());
            // A missing version is written as 1.
            table.setVersion(tableDefinition.getVersion() != null ? tableDefinition.getVersion() : 1);
            table.setCustomFlag(
                    tableDefinition.getCustomTableFlag() != null ? FlagType.valueOf(tableDefinition.getCustomTableFlag())
                            : null);

            ColumnsType columns = new ColumnsType();
            for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
                ColumnType column = new ColumnType();
                column.setName(columnDefinition.getName());
                column.setDataType(columnDefinition.getDataType());
                column.setLength(columnDefinition.getLength());
                column.setCheckConstraint(columnDefinition.getCheckConstraint());
                // The stored compare flag and indexed value become comparedFlag and indexedFlag;
                // each must be a FlagType name or null, as for data types.
                column.setComparedFlag(
                        columnDefinition.getCompareFlag() != null ? FlagType.valueOf(columnDefinition.getCompareFlag())
                                : null);
                column.setIndexedFlag(
                        columnDefinition.getIndexed() != null ? FlagType.valueOf(columnDefinition.getIndexed()) : null);
                column.setPrimaryKeySequence(columnDefinition.getPrimaryKeySequence());
                // Foreign keys are never exported; the field is set to null for every column.
                column.setForeignKey(null);
                columns.getColumn().add(column );
            }
            table.setColumns(columns);
            tablesType.getTable().add(table );
        }
        return tablesType;
    }

    /**
     * Each import file is written either as a file of fields loaded into a target table or, when
     * it has no target table, as a list of other import files.
     */
    private static ImportFilesType getImporterFiles() {
        ImportFilesType importFilesType = new ImportFilesType();
        for (ImportFileDefinition importFileDefinition : importFileDefinitionService
                .getImportFileDefinitions()) {
            ImportFileType importFile = new ImportFileType();
            importFile.setName(importFileDefinition.getName());
            importFile.setFileNamePattern(
                    importFileDefinition.getFileNamePattern());
            importFile.setHeaderFlag(importFileDefinition.getHeaderFlag() != null
                    ? FlagType.valueOf(importFileDefinition.getHeaderFlag()) : null);
            importFile.setSeparator(importFileDefinition.getSeparator());
            // State is always written as ACTIVE, whatever the stored definition holds.
            importFile.setState("ACTIVE");
            if (importFileDefinition.getTableDefinition() != null) {
                importFile.setTargetTableName(importFileDefinition.getTableDefinition().getName());
                FieldsType fields = new FieldsType();
                // The fields container is attached before it is filled, and fields added
                // afterwards still appear because the same object is referenced; a table-bound
                // file with no fields gets an empty fields element.
                importFile.setFields(fields);
                for (ImportFieldDefinition importFieldDefinition : importFileDefinition
                        .getImportFieldDefinitions()) {
                    FieldType field = new FieldType();
                    field.setName(importFieldDefinition.getName());
                    // Every field is expected to have a target column, whose name is read without
                    // a null check.
                    field.setTargetColumnName(importFieldDefinition.getTargetColumn().getName());
                    field.setTransformation(importFieldDefinition.getTransformation());
                    // Both a null and an empty parent list mean a plain field without a function
                    // element.
                    if (importFieldDefinition.getParentImportFields() != null
                            && !importFieldDefinition.getParentImportFields().isEmpty()) {
                        // One FunctionType per composed field lists each parent field with its
                        // name, target column and sequence.
                        FunctionType functionType = new FunctionType();
                        for (ImportFieldParent importFieldParent : importFieldDefinition
                                .getParentImportFields()) {
                            // The operator is reassigned for every parent, so the last parent's
                            // operator is the one written; parents with operators "+" then "-"
                            // export "-".
                            functionType.setOperator(importFieldParent.getOperator());
                            FieldType composedField = new FieldType();
                            composedField.setName(importFieldParent.getImportFieldDefinition().getName());
                            composedField.setTargetColumnName(importFieldParent.getImportFieldDefinition()
                                    .getTargetColumn().getName());
                            composedField.setSequence(importFieldParent.getSequence());
                            functionType.getField().add(composedField );
                        }
                        field.setFunction(functionType );
                    }
                    fields.getField().add(field );
                }
            } else {
                // Without a target table the file is treated as a composite: each parent import
                // file is listed by name with its import sequence.
                ListImportFilesType importFiles = new ListImportFilesType();
                importFile.setImportFiles(importFiles);
                for (ImportFileParent importFileParent : importFileDefinition
                        .getParentImportFiles()) {
                    ListImportFileType importFileType = new ListImportFileType();
                    importFileType.setValue(importFileParent.getImportFileDefinition().getName());
                    importFileType.setImportSequence(importFileParent.getImportSequence());
                    importFiles.getImportFile().add(importFileType );
                }
            }
            // Type and version are copied for both kinds of import file.
            importFile.setType(importFileDefinition.getType());
            importFile.setVersion(importFileDefinition.getVersion());
            importFilesType.getImportFile().add(importFile );
        }

        return importFilesType;

    }

    /**
     * Builds one ViewType per table definition whose view flag equals "Y"; other definitions are
     * skipped.
     */
    private static ViewsType getViews() {
        ViewsType viewsType = new ViewsType();

        // reconstruct the views with their tables and where clauses with the help of the
        // list of Where Clause Definitions
        for (TableDefinition tableDefinition : tableDefinitionService.getTableDefinitions()) {
            // Compared with the constant's name, so a null flag or any value other than "Y" leaves
            // the definition out.
            if (FlagType.Y.name().equals(tableDefinition.getViewFlag())) {
                // Maps each alias used in the view to the table definition it stands for; the keys
                // are distinct, which later means each where clause attaches to at most one table.
                Map<String, TableDefinition> aliases =
                        tableDefinitionService.getTableDefinitionAliases(tableDefinition);
                // determine master table

                String masterTableAlias = null;
                // The first alias of a join clause names the master table; with several join
                // clauses the last one wins, and a view with no join clause takes its first
                // table alias.
                for (ViewWhereClauseDefinition viewWhereClauseDefinition : tableDefinition
                        .getViewWhereClauseDefinitions()) {
                    // a JOIN operator marks table 1 as the master table
                    ViewWhereClauseOperators operator =
                            ViewWhereClauseOperators.valueOf(viewWhereClauseDefinition.getOperator());
                    // An operator string that is not a ViewWhereClauseOperators constant makes
                    // valueOf throw IllegalArgumentException and aborts the export; non-join
                    // operators leave the alias unchanged because the switch has no default.
                    switch (operator) {
                    case OUTER_JOIN_STRING:
                    case OUTER_JOIN_INT:
                    case OUTER_JOIN_DATE:
                    case JOIN_STRING:
                    case JOIN_INT:
                    case JOIN_DATE:
                        masterTableAlias = viewWhereClauseDefinition.getAliasTableDefinition1();
                    }
                }
                if (masterTableAlias == null) {
                    // The fallback depends on the map's iteration order, and an empty alias map
                    // makes next() throw NoSuchElementException.
                    masterTableAlias = aliases.keySet().iterator().next();
                }

                ViewType view = new ViewType();

                // Holds the master first, then joined tables in map order; columns and where
                // clauses below find their table in this list by alias.
                List<ViewTableDefinitionType> viewTableDefinitionTypes = new ArrayList<>();

                view.setName(tableDefinition.getName());

                ViewTableDefinitionType masterTable = new ViewTableDefinitionType();
                // The master table's name comes from the alias map, and its columns are added
                // later through the shared list.
                masterTable.setName(aliases.get(masterTableAlias).getName());
                masterTable.setAlias(masterTableAlias);
                view.setMasterTable(masterTable);
                viewTableDefinitionTypes.add(masterTable);

                // add all joined table definitions

                for (Map.Entry<String, TableDefinition> entry : aliases.entrySet()) {
                    // Every alias except the master's becomes a joined table; the joinedTables
                    // container is created on the first one, so a single-table view is written
                    // without it.
                    if (!entry.getKey().equals(masterTableAlias)) {
                        ViewTableDefinitionType joinedTable = new ViewTableDefinitionType();
                        // A null table definition is written with a null name rather than skipped.
                        joinedTable.setName(entry.getValue() != null ? entry.getValue().getName() : null);
                        joinedTable.setAlias(entry.getKey());
                        if (view.getJoinedTables() == null) {
                            view.setJoinedTables(new ViewJoinTableDefinitions());
                        }
                        view.getJoinedTables().getJoinedTable().add(joinedTable );
                        // The joined table goes into both the view and the lookup list, so columns
                        // and predicates attached to it later appear in the output.
                        viewTableDefinitionTypes.add(joinedTable);
                    }
                }

                // add the columns; each view column points to a column of a referenced table,
                // its name is the view column alias
                for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
                    // Each view column goes to the first table whose alias equals the column's
                    // table alias; a column matching no alias is left out. For example, view
                    // column "cust_name" on alias "c" referencing column "name" becomes, under
                    // table c, a shown column with name "name" and alias "cust_name".
                    for (ViewTableDefinitionType viewDefinition : viewTableDefinitionTypes) {
                        if (viewDefinition.getAlias().equals(columnDefinition.getTableDefinitionAlias())) {
                            ViewColumnDefinitionType viewColumnDefinition = new ViewColumnDefinitionType();
                            viewColumnDefinition.setAlias(columnDefinition.getName());
                            viewColumnDefinition.setName(columnDefinition.getColumnDefinitionReference().getName());
                            viewColumnDefinition.setShowColumnFlag(FlagType.Y);
                            if (viewDefinition.getColumns() == null) {
                                viewDefinition.setColumns(new ViewColumnDefinitionsType()) ;
                            }
                            viewDefinition.getColumns().getColumn().add(viewColumnDefinition );
                            break;
                        }
                    }
                }

                // now the where clause definitions
                for (ViewWhereClauseDefinition viewWhereClauseDefinition : tableDefinition
                        .getViewWhereClauseDefinitions()) {
                    // look up the table in the table definition list and create a filter with this
                    // where clause definition
                    boolean addNewColumn = true;
                    // A clause with only alias 1 is a filter on column 1 of that table; the else
                    // branch takes clauses whose alias 2 names the table, which are joins. Since
                    // aliases are distinct, at most one table takes a clause, so addNewColumn,
                    // declared once per clause, only ever tracks that one table.
                    for (ViewTableDefinitionType viewDefinition : viewTableDefinitionTypes) {
                        if (viewDefinition.getAlias().equals(viewWhereClauseDefinition.getAliasTableDefinition1())
                                && viewWhereClauseDefinition.getAliasTableDefinition2() == null) {
                            if (viewDefinition.getColumns() != null) {
                            for (ViewColumnDefinitionType viewColumnDefinition : viewDefinition.getColumns().getColumn()) {
                                // Existing columns are matched on their underlying column name,
                                // not their alias, and the predicate goes to the first match; a
                                // shown column "name" aliased "n" takes a filter on "name".
                                if (viewColumnDefinition.getName()
                                        .equals(viewWhereClauseDefinition.getColumnDefinition1().getName())) {
                                    FilterPredicateType filterPredicate = new FilterPredicateType();
                                    filterPredicate.setOperator(viewWhereClauseDefinition.getOperator());
                                    filterPredicate.setValue(viewWhereClauseDefinition.getValue());
                                    if (viewColumnDefinition.getFilterPredicates() == null) {
                                        viewColumnDefinition.setFilterPredicates(new FilterPredicatesType()) ;
                                    }
                                    viewColumnDefinition.getFilterPredicates().getFilterPredicate().add(filterPredicate );
                                    addNewColumn = false;
                                    break;
                                }
                            }
                        }
                            // When no column of the table matches, a hidden column (show flag N),
                            // named and aliased after column 1, is added just to carry the
                            // predicate.
                            if (addNewColumn) {
                                ViewColumnDefinitionType viewColumnDefinition = new ViewColumnDefinitionType();
                                viewColumnDefinition.setAlias(viewWhereClauseDefinition.getColumnDefinition1()
                                        .getName());
                                viewColumnDefinition.setName(viewWhereClauseDefinition.getColumnDefinition1()
                                        .getName());
                                viewColumnDefinition.setShowColumnFlag(FlagType.N);

                                FilterPredicateType filterPredicate = new FilterPredicateType();
                                filterPredicate.setOperator(viewWhereClauseDefinition.getOperator());
                                filterPredicate.setValue(viewWhereClauseDefinition.getValue());
                                if (viewColumnDefinition.getFilterPredicates() == null) {
                                    viewColumnDefinition.setFilterPredicates(new FilterPredicatesType()) ;
                                }
                                viewColumnDefinition.getFilterPredicates().getFilterPredicate().add(filterPredicate );
                                if (viewDefinition.getColumns() == null) {
                                    viewDefinition.setColumns(new ViewColumnDefinitionsType()) ;
                                }
                                viewDefinition.getColumns().getColumn().add(viewColumnDefinition );
                            }
                        } else if (viewDefinition.getAlias()
                                .equals(viewWhereClauseDefinition.getAliasTableDefinition2())) {
                            if (viewDefinition.getColumns() != null) {
                            for (ViewColumnDefinitionType viewColumnDefinition : viewDefinition.getColumns().getColumn()) {
                                // For a join the predicate sits on table 2's column and records
                                // column 1's name as the joined column, with no value. For
                                // example, JOIN_STRING from a.id to b.a_id makes a the master, and
                                // b's column a_id gets a predicate with joined column "id".
                                if (viewColumnDefinition.getName()
                                        .equals(viewWhereClauseDefinition.getColumnDefinition2().getName())) {
                                    FilterPredicateType filterPredicate = new FilterPredicateType();
                                    filterPredicate
                                            .setJoinedColumn(viewWhereClauseDefinition.getColumnDefinition1().getName());
                                    filterPredicate.setOperator(viewWhereClauseDefinition.getOperator());
                                    if (viewColumnDefinition.getFilterPredicates() == null) {
                                        viewColumnDefinition.setFilterPredicates(new FilterPredicatesType()) ;
                                    }
                                    viewColumnDefinition.getFilterPredicates().getFilterPredicate().add(filterPredicate );
                                    addNewColumn = false;
                                    break;
                                }
                            }
                        }
                            // As above, a hidden column named after column 2 is created when table
                            // 2 has no column with that name.
                            if (addNewColumn) {
                                ViewColumnDefinitionType viewColumnDefinition = new ViewColumnDefinitionType();
                                viewColumnDefinition.setAlias(viewWhereClauseDefinition.getColumnDefinition2()
                                        .getName());
                                viewColumnDefinition.setName(viewWhereClauseDefinition.getColumnDefinition2()
                                        .getName());
                                viewColumnDefinition.setShowColumnFlag(FlagType.N);

                                FilterPredicateType filterPredicate = new FilterPredicateType();
                                filterPredicate
                                        .setJoinedColumn(viewWhereClauseDefinition.getColumnDefinition1().getName());
                                filterPredicate.setOperator(viewWhereClauseDefinition.getOperator());
                                if (viewColumnDefinition.getFilterPredicates() == null) {
                                    viewColumnDefinition.setFilterPredicates(new FilterPredicatesType()) ;
                                }
                                viewColumnDefinition.getFilterPredicates().getFilterPredicate().add(filterPredicate );
                                if (viewDefinition.getColumns() == null) {
                                    viewDefinition.setColumns(new ViewColumnDefinitionsType()) ;
                                }
                                viewDefinition.getColumns().getColumn().add(viewColumnDefinition );
                            }
                        }
                    }
                }
                // The view is added even when it gained no joined tables or columns.
                viewsType.getView().add(view );
            }
        }
        return viewsType;
    }

    private static FiltersType getFilters() {

        FiltersType filtersType = new FiltersType();

        // Iterates getTableDefinitions, the same source the view builder scans, so filters of any
        // definition returned there are exported, views included.
        for (TableDefinition tableDefinition : tableDefinitionService.getTableDefinitions()) {
            for (FilterDefinition filterDefinition : tableDefinition.getFilterDefinitions()) {
                FilterType filter = new FilterType();
                filter.setName(filterDefinition.getName());
                filter.setTargetTable(tableDefinition.getName());
                for (FilterColumnDefinition filterColumnDefinition : filterDefinition
                        .getFilterColumnDefinitions()) {
                    PredicateType predicate = new PredicateType();
                    // Each predicate holds the column name, operator and value as stored; the
                    // operator is not checked against any enum here.
                    predicate.setColumn(filterColumnDefinition.getColumnDefinition().getName());
                    predicate.setOperator(filterColumnDefinition.getOperator());
                    predicate.setValue(filterColumnDefinition.getValue());
                    // The predicates container is created on the first predicate, so a filter
                    // without column definitions is written without one.
                    if (filter.getPredicates() == null) {
                        filter.setPredicates(new PredicatesType()) ;
                    }
                    filter.getPredicates().getPredicate().add(predicate );
                }
                filtersType.getFilter().add(filter );
            }
        }

        return filtersType;
    }

}
