/*
 * Static helpers that wipe or partly reset the stored configuration and prepare column definitions
 * for use. All methods share the four service instances created when the class loads, and the
 * country, currency and bic record caches held statically by TableDefinitionServiceImpl. A full
 * reset empties those caches, drops the views and then removes data types, import fields, import
 * files and table definitions in that order. A partial update removes the given data types and
 * then the views that reference the given tables. Column preparation resolves each column's data
 * type name to a DataTypes constant, going through a stored custom data type when the name is not
 * a constant.
 */
package com.ellaria.datamanagement.modules.configuration.handler;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.ImportFieldDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.Cleanup;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFieldDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.util.DataTypes;

import java.util.List;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationUtil {

    private static Logger log = LoggerFactory.getLogger(ConfigurationUtil.class);

    /**
     * Created once at class load and shared by every static method; no method replaces them.
     */
    private static TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
    private static ImportFileDefinitionService importFileDefinitionService = new ImportFileDefinitionServiceImpl();
    private static DataTypeService dataTypeService = new DataTypeServiceImpl();
    private static ImportFieldDefinitionService importFieldDefinitionService =
            new ImportFieldDefinitionServiceImpl();

    public static void deleteConfig() {
        try {

            // In-memory state is reset before the stored definitions are removed; an exception in
            // any step skips all later steps and goes straight to the catch block.
            importFieldDefinitionService.resetCustomImportFieldMap();
            TableDefinitionServiceImpl.getCountryRecords().clear();
            TableDefinitionServiceImpl.getCurrencyRecords().clear();
            TableDefinitionServiceImpl.getBicRecords().clear();

            // Views are dropped first, before the data types and table definitions they are built
            // on are removed.
            tableDefinitionService.dropAllViews(true);
            dataTypeService.removeAll();
            importFieldDefinitionService.removeAll();
            importFileDefinitionService.removeAll();
            tableDefinitionService.removeAll();
            log.info("Configuration cleared successfully!");
        } catch (Exception e) {
            // Any failure is fatal: the modal dialog blocks until dismissed, then the error is
            // logged, Cleanup shuts down and the JVM exits with status 0, so the method never
            // returns to its caller after an error.
            JOptionPane.showMessageDialog(null,
                "Configuration could not be erased\nThe application needs to be restarted before resetting the configuration.",
                "Restart application", JOptionPane.ERROR_MESSAGE );
            log.error("Configuration could not be erased", e);
            new Cleanup().shutdown();
            System.exit(0);
        }
    }

    public static void updateConfig(List<DataType> dataTypesToUpdate,
            List<TableDefinition> tableDefinitionsToUpdate) {

        // clean-up old data types
        for (DataType dataType : dataTypesToUpdate) {
            // Each listed data type is removed one by one; an empty list goes straight to the view
            // clean-up.
            dataTypeService.remove(dataType);
            log.info("data type {} deleted", dataType.getName());
        }
        removeTableDefinitionRefs(tableDefinitionsToUpdate);
        log.info("Configuration cleaned up successfully!");
    }

    public static void removeTableDefinitionRefs(List<TableDefinition> tableDefinitions) {
        // reset cached country, currency & bic records
        for (TableDefinition tableDefinition : tableDefinitions) {
            // Names are compared ignoring case, so a table named "Country" also clears the country
            // cache; any other name leaves all three caches untouched.
            if ("country".equalsIgnoreCase(tableDefinition.getName())) {
                TableDefinitionServiceImpl.getCountryRecords().clear();
            }
            if ("currency".equalsIgnoreCase(tableDefinition.getName())) {
                TableDefinitionServiceImpl.getCurrencyRecords().clear();
            }
            if ("bic".equalsIgnoreCase(tableDefinition.getName())) {
                TableDefinitionServiceImpl.getBicRecords().clear();
            }
        }
        // delete existing views for updated tables
        for (TableDefinition viewDefinition : tableDefinitionService.getExistingViews()) {
            // A view is dropped as soon as one of its columns refers to a column of a listed
            // table, and the break keeps a view with several such columns from being dropped and
            // removed twice. Membership uses the list's contains, so it relies on equals of the
            // table definitions.
            for (ColumnDefinition columnDefinition : viewDefinition.getColumnDefinitions()) {
                if (tableDefinitions.contains(columnDefinition.getColumnDefinitionReference()
                        .getTableDefinition())) {
                    // delete view
                    tableDefinitionService.dropTable(viewDefinition, false, true);
                    tableDefinitionService.remove(viewDefinition);
                    break;
                }
            }
        }

      
    }

    public static void removeImportFileDefinition(ImportFileDefinition importFileDefinition) {
        importFileDefinitionService.remove(importFileDefinition);
    }

    public static boolean hasConfigurationLoaded() {
        // True once at least one table definition is stored, false on an empty store.
        return !tableDefinitionService.getTableDefinitions().isEmpty();
    }

    public static void prepareColumnDefinitions(TableDefinition tableDefinition) {
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            // The column's own length is the default, replaced only when a custom data type
            // supplies its length.
            columnDefinition.setDataTypeLength(columnDefinition.getLength());
            DataTypes dataType = null;
            try {
                // valueOf throws IllegalArgumentException when the upper-cased name is not a
                // DataTypes constant, and that exception is what selects the custom type path.
                dataType = DataTypes.valueOf(columnDefinition.getDataType().toUpperCase());
            } catch (IllegalArgumentException e) {
                // custom data type: resolve its base type and length
                DataType type = dataTypeService.getDataType(columnDefinition.getDataType());
                // For example, a column whose custom type has base type "text" and length 10 gets
                // the constant named "TEXT" and length 10, whatever length the column declared. If
                // the base type is not a constant either, this valueOf throws and the exception
                // reaches the caller.
                dataType = DataTypes.valueOf(type.getType().toUpperCase());
                columnDefinition.setDataTypeLength(type.getLength());
            }
            columnDefinition.setDataTypeValue(dataType);
        }
    }

}
