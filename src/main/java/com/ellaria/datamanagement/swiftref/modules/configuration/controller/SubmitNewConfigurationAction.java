/*
 * Handles Save on the table definition step and creates a custom table with its importer from the
 * user's choices. It first normalizes and checks the table name, asking again while the name is
 * reserved or already taken. Then it checks each selected column alias, needs at least one column
 * and asks for confirmation when no column is a key. Only after all checks pass does it persist
 * the TableDefinition, the ImportFileDefinition, and one ColumnDefinition and
 * ImportFieldDefinition per selected column, in that order, since later objects take earlier ones
 * as arguments. Finally it imports fileToSave and closes the dialog.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFieldDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFieldDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.ConfigurationTableDefinitionGUI;
import com.ellaria.datamanagement.swiftref.modules.configuration.CustomColumnDefinition;
import com.ellaria.datamanagement.swiftref.modules.configuration.DateFormat;
import com.ellaria.datamanagement.util.ApplicationStatus;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubmitNewConfigurationAction extends AbstractAction {

    private static final long serialVersionUID = 1128181480933376579L;

    private static Logger log = LoggerFactory.getLogger(SubmitNewConfigurationAction.class);

    /**
     * Used with Pattern.matches for both the table name and each column alias, so the whole name
     * must match, not just a part of it.
     */
    private static final String REGEX = "^*[A-Z][A-Z0-9_]*$*";

    private File fileToSave;
    private String fileNamePattern;
    private ImportFileDefinition.ImportFileSeparator separator;
    private ConfigurationTableDefinitionGUI configurationTableDefinitionGUI;

    private transient TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
    private transient ImportFileDefinitionService importFileDefinitionService = new ImportFileDefinitionServiceImpl();
    private transient ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();
    private transient ImportFieldDefinitionService importFieldDefinitionService = new ImportFieldDefinitionServiceImpl();

    /**
     * Constructor
     *
     * @param fileNamePattern
     * @param separator
     * @param configurationTableDefinitionGUI
     */
    public SubmitNewConfigurationAction(File fileToSave, String fileNamePattern, ImportFileDefinition.ImportFileSeparator separator, ConfigurationTableDefinitionGUI configurationTableDefinitionGUI) {
        super("Save");
        this.fileToSave = fileToSave;
        this.fileNamePattern = fileNamePattern;
        this.separator = separator;
        this.configurationTableDefinitionGUI = configurationTableDefinitionGUI;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Leading and trailing blanks are trimmed, inner spaces become underscores and letters are
        // upper-cased, so " my table " becomes "MY_TABLE" before the REGEX check.
        String tableName = configurationTableDefinitionGUI.getTableName().trim().replaceAll(" ", "_").toUpperCase();
        if (!Pattern.matches(REGEX, tableName)) {
            JOptionPane.showMessageDialog(configurationTableDefinitionGUI, "Custom directory name '" + tableName + "' is not valid", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Loops until the name is neither in RESERVED_NAMES nor an existing table definition. Each
        // failed round shows an input dialog preset to the rejected name, and Cancel returns null,
        // which ends the action with nothing saved.
        do {
            if (!DataManagerUtil.RESERVED_NAMES.contains(tableName.toUpperCase()) &&
                tableDefinitionService.getTableDefinition(tableName) == null) {
                break;
            }
        
            tableName = JOptionPane.showInputDialog(null, "Table name '" + tableName + "' is not valid", tableName);
            if (tableName == null) {
                return;
            }

            // A retyped name gets the same normalization; if it then fails REGEX, the action ends
            // instead of asking again.
            tableName = tableName.toUpperCase().trim().replaceAll(" ", "_");
            if (!Pattern.matches(REGEX, tableName)) {
                JOptionPane.showMessageDialog(configurationTableDefinitionGUI, "Custom directory name '" + tableName + "' is not valid", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        
        } while(true);
        
        // Holds the aliases seen so far. Set.add returns false for a duplicate, compared
        // case-sensitively.
        Set<String> labels = new HashSet<>();

        boolean hasPk = false;
        boolean hasColumns = false;
        for (CustomColumnDefinition customColumnDefinition : configurationTableDefinitionGUI.getCustomColumnDefinitions()) {
            if (!customColumnDefinition.getImportCheck().isSelected()) {
                log.info("Skip column {}", customColumnDefinition.getColumnName());
                continue;
            }
            
            // Aliases are checked as typed, without the trimming and upper-casing applied to the
            // table name, so "name" fails REGEX and so does " NAME".
            String alias = customColumnDefinition.getColumnNameField().getText();
            if (DataManagerUtil.RESERVED_NAMES.contains(alias)) {
                JOptionPane.showMessageDialog(configurationTableDefinitionGUI, "Incorrect column name: '" + alias + "' (reserved name)", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (!Pattern.matches(REGEX, alias)) {
                JOptionPane.showMessageDialog(configurationTableDefinitionGUI, "Incorrect column name: '" + alias + "' (syntax)", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            if (!labels.add(alias)) {
                JOptionPane.showMessageDialog(configurationTableDefinitionGUI, "Duplicate column value: '" + alias + "'", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            hasPk |= customColumnDefinition.getPk().isSelected();
            hasColumns = true;
        }
        
        if (!hasColumns) {
            JOptionPane.showMessageDialog(configurationTableDefinitionGUI, "Select at least a column to import", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Only an explicit No stops here; Yes or closing the prompt carries on without a key
        // column.
        if (!hasPk) {
            int result = JOptionPane.showConfirmDialog(configurationTableDefinitionGUI, "You did no select any column as unique identifier.\nFile comparison will not be possible.\nDo you want to continue?", "No unique identifier", JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.NO_OPTION) {
                return;
            }
        }

        // Nothing has been written before this point, so each earlier return leaves the stored
        // data untouched.
        configurationTableDefinitionGUI.setStatus(ApplicationStatus.PROCESSING);
        TableDefinition tableDefinition = new TableDefinition(tableName, 1);
        tableDefinition.setCustomTableFlag(FlagType.Y.name());

        // The instance returned by persist replaces the local one, and the later definitions
        // reference that returned instance.
        tableDefinition = tableDefinitionService.persist(tableDefinition);

        // The importer is named after the table with an _IMPORTER suffix, uses the stored
        // fileNamePattern and the chosen separator's name, and records the file type as TXT.
        ImportFileDefinition importFileDefinition = importFileDefinitionService.persist(
                new ImportFileDefinition(tableName + "_IMPORTER", 1, fileNamePattern, "TXT", separator.name(), FlagType.Y.name(), tableDefinition));
        if (importFileDefinition != null) {
            importFileDefinitionService.refresh(importFileDefinition);
        }

        // Key columns get consecutive sequence numbers in row order: if the first and third
        // selected columns are keys, they get 1 and 2, and non-key columns get null.
        int pkSequence = 1;
        for (CustomColumnDefinition customColumnDefinition : configurationTableDefinitionGUI.getCustomColumnDefinitions()) {
            if (!customColumnDefinition.getImportCheck().isSelected()) {
                log.info("Skip column {}", customColumnDefinition.getColumnName());
                continue;
            }

            DataType selectedType = (DataType) customColumnDefinition.getColumnDataType().getSelectedItem();
            // Values derived for each column: a NUMBER type is stored as "Int". A max length is
            // passed only for STRING with a non-empty length field, parsed with Integer.parseInt.
            // The seventh argument is Y for T_BIC_8, T_BIC_11, T_COUNTRY_CODE, T_CURRENCY_CODE or
            // any key column, and null otherwise. The eighth is N for T_MODIFICATION_FLAG or any
            // key column, and Y otherwise.
            ColumnDefinition columnDefinition = new ColumnDefinition(customColumnDefinition.getColumnNameField().getText(), tableDefinition,
                    "NUMBER".equalsIgnoreCase(selectedType.getName()) ? "Int" : selectedType.getName(),
                            "STRING".equalsIgnoreCase(selectedType.getName()) && !"".equals(customColumnDefinition.getMaxLength().getText()) ?
                                    Integer.parseInt(customColumnDefinition.getMaxLength().getText()) : null,
                                            (customColumnDefinition.getPk().isSelected() ? pkSequence++ : null), null,
                                            (Arrays.asList(new String[] {"T_BIC_8", "T_BIC_11", "T_COUNTRY_CODE", "T_CURRENCY_CODE"}).contains(selectedType.getName()) ||
                                                    customColumnDefinition.getPk().isSelected() ? FlagType.Y.name() : null),
                                                    (Arrays.asList(new String[] {"T_MODIFICATION_FLAG"}).contains(selectedType.getName()) ||
                                                            customColumnDefinition.getPk().isSelected() ? FlagType.N.name() : FlagType.Y.name()));
            // Each column is persisted and refreshed, and then the table definition is refreshed,
            // so the table is reloaded after each added column.
            columnDefinitionService.persist(columnDefinition);
            columnDefinitionService.refresh(columnDefinition);
            tableDefinitionService.refresh(tableDefinition);


            // The field links the source column name from the file, getColumnName, to the stored
            // column named by the user's alias. The transformation comes from the selected
            // DateFormat.
            ImportFieldDefinition importFieldDefinition = new ImportFieldDefinition(customColumnDefinition.getColumnName(), importFileDefinition, columnDefinition,
                    ((DateFormat)customColumnDefinition.getFormat().getSelectedItem()).getTransformation());
            importFieldDefinitionService.persist(importFieldDefinition);

            if (importFileDefinition != null) {
                importFileDefinitionService.refresh(importFileDefinition);
            }
        }

        // For custom tables, import the file after the configuration has been saved
        ImportFileAction importFileAction = new ImportFileAction(configurationTableDefinitionGUI.getConfigurationFilePatternGUI().getViewFileGUI());
        // The import runs only after all definitions are persisted, using the main view reached
        // through the pattern dialog; the table definition dialog is closed afterwards.
        importFileAction.processFile(fileToSave);

        configurationTableDefinitionGUI.dispose();
    }
}
