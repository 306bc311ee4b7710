/*
 * Checks the merge window's input and, only if every check passes, saves it as a view definition
 * and builds the view. The name is normalised and matched against the pattern, then asked for
 * again while it is reserved or found by getOnlyTableDefinition. The window must also have at
 * least two components, at least one selected column, valid and unique column labels, and a
 * relationship chosen in each join box. Any failure shows an error and returns before anything is
 * written. Saving runs in a fixed order: drop any existing definition, persist the definition,
 * persist its columns, persist its where clauses, then create the view and show it.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ViewWhereClauseDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ViewWhereClauseDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.model.JoinComboboxItem;
import com.ellaria.datamanagement.swiftref.modules.merge.model.SelectedColumnObject;
import com.ellaria.datamanagement.util.DataManagerUtil;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubmitViewAction extends AbstractAction {

  private static final long serialVersionUID = 761763476340031298L;

  private static Logger log = LoggerFactory.getLogger(SubmitViewAction.class);
  
  /**
   * Valid Table definition name regex
   */
  private static final String REGEX = "^[a-zA-Z][a-zA-Z0-9_]*";

  /**
   * Transient keeps these service objects out of the serialized form that AbstractAction makes
   * possible; each action builds its own instances.
   */
  private transient TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
  private transient ViewWhereClauseDefinitionService viewWhereClauseDefinitionService = new ViewWhereClauseDefinitionServiceImpl();
  private transient ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();
  
  private ViewGUI viewGUI;

  /**
   * Creates a new SubmitViewAction.
   * 
   * @param viewGUI view GUI
   */
  public SubmitViewAction(ViewGUI viewGUI) {
    super("Save");
    this.viewGUI = viewGUI;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void actionPerformed(ActionEvent evt) {

    // Upper-casing, trimming and turning each space into an underscore turns ' my view ' into
    // 'MY_VIEW'; tabs and other characters are not replaced, so they then fail the pattern.
    String viewName = viewGUI.getViewNameField().getText().toUpperCase().trim().replaceAll(" ", "_");

    /* Check if directory name is correct */
    if (!Pattern.matches(REGEX, viewName)) {
      JOptionPane.showMessageDialog(viewGUI, "Merged directory name '" + viewName + "' is not valid",
          "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Loops until the name is neither reserved nor already defined, normalising and
    // pattern-checking each new entry; cancelling the dialog returns null and aborts the save.
    while (DataManagerUtil.RESERVED_NAMES.contains(viewName.toUpperCase())
        || tableDefinitionService.getOnlyTableDefinition(viewName) != null) {
      viewName = JOptionPane.showInputDialog(viewGUI,
          "Merged directory name '" + viewName + "' is not valid", viewName);
      if (viewName == null) {
        return;
      }
      viewName = viewName.toUpperCase().trim().replaceAll(" ", "_");
      if (!Pattern.matches(REGEX, viewName)) {
        JOptionPane.showMessageDialog(viewGUI,
            "Merged directory name '" + viewName + "' is not valid", "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    
    if (viewGUI.getViewComponents().size() < 2) {
      JOptionPane.showMessageDialog(viewGUI, "Select at least two directories", "Error",
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    if (viewGUI.getSelectedColumns().getRowCount() == 0) {
      JOptionPane.showMessageDialog(viewGUI,
          "Select at least a column from the selected directories", "Error", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // Set.add returns false for a label already seen, so 'name' and ' name' both become 'name' and
    // are rejected, while 'Name' and 'name' pass because labels are not upper-cased.
    Set<String> labels = new HashSet<String>();
    for (SelectedColumnObject row : viewGUI.getSelectedColumns().getRows()) {
      // Each label is normalised exactly as when its column is created below, so these checks
      // apply to the stored column names.
      if (DataManagerUtil.RESERVED_NAMES.contains(row.getValue().trim().replaceAll(" ", "_"))) {
        JOptionPane.showMessageDialog(viewGUI,
            "Incorrect column name: '" + row.getValue().trim().replaceAll(" ", "_") + "' (reserved name)",
            "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!Pattern.matches(REGEX, row.getValue().trim().replaceAll(" ", "_"))) {
        JOptionPane.showMessageDialog(viewGUI,
            "Incorrect column name: '" + row.getValue().trim().replaceAll(" ", "_") + "' (syntax)",
            "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!labels.add(row.getValue().trim().replaceAll(" ", "_"))) {
        JOptionPane.showMessageDialog(viewGUI,
            "Duplicate column value: '" + row.getValue().trim().replaceAll(" ", "_") + "'", "Error",
            JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    /* Check that every join relationship has been chosen */
    for (JComboBox<JoinComboboxItem> comboBox : viewGUI.getJoinComboBoxs()) {
      // The placeholder is compared as the exact padded string, trailing spaces included, so it
      // must match the text the boxes are filled with.
      if ("-- Select --                                            ".equals(comboBox.getSelectedItem().toString())) {
        JOptionPane.showMessageDialog(viewGUI, "Choose a relationship", "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    // A non-null result means the name is reused: after confirmation the old definition is dropped
    // and replaced by a fresh one with the view flag set, so none of its old columns or clauses
    // carry over.
    TableDefinition tableDefinition = tableDefinitionService.getTableDefinition(viewName);
    if (tableDefinition != null) {
      int result = JOptionPane.showConfirmDialog(viewGUI,
          "Are you sure you want to modify " + viewName + "?");
      if (result != JOptionPane.YES_OPTION) {
        return;
      }
      viewGUI.clearMainTable();
      tableDefinitionService.dropTable(tableDefinition, false);
      viewGUI.refreshMainPanel();
      tableDefinition = new TableDefinition(viewName.trim(), null);
      tableDefinition.setViewFlag(FlagType.Y.name());
    } else {
      viewGUI.clearMainTable();
      tableDefinition = new TableDefinition(viewName.trim(), null);
      tableDefinition.setViewFlag(FlagType.Y.name());
    }
    
    // The window is disposed here, but its selected columns and where clauses are still read
    // below.
    viewGUI.dispose();
    TableDefinition viewDefinition = tableDefinitionService.persist(tableDefinition);
    viewGUI.refreshMainPanel();
    
    /* Create columns */

    for (SelectedColumnObject rowObject : viewGUI.getSelectedColumns().getRows()) {
      ColumnDefinition columnDefinitionReference = rowObject.getColumnDefinition();
      // The name comes from the row label, while the data type, length and check constraint are
      // copied from the source column. The reference and the component alias record which source
      // table instance feeds the column, which keeps two uses of the same table apart.
      ColumnDefinition columnDefinition = new ColumnDefinition(
          rowObject.getValue().trim().replaceAll(" ", "_"), viewDefinition, columnDefinitionReference
          .getDataType(), columnDefinitionReference.getLength(), null, columnDefinitionReference
          .getCheckConstraint(), null, null);
      columnDefinition.setColumnDefinitionReference(columnDefinitionReference);
      columnDefinition.setTableDefinitionAlias(rowObject.getViewComponent().getAlias());
      columnDefinitionService.persist(columnDefinition);
    }
    
    /* -- Create where clause definitions -- */
    viewDefinition = tableDefinitionService.refresh(viewDefinition);
    
    for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewGUI.getViewWhereClauseDefinitions()) {
      // The copy returned by clone() gets the view as its parent and is persisted, so the window's
      // own clause objects are not given that parent.
      ViewWhereClauseDefinition clonedDefinition = viewWhereClauseDefinition.clone();
      if (clonedDefinition.getOperator() != null) {
        /* Check for correct join */
        ViewWhereClauseOperators operator = ViewWhereClauseOperators.valueOf(clonedDefinition.getOperator());
        // Clauses with no operator never reach this point. Join operators are always kept; any
        // other operator is skipped when its first column is missing or when it needs a text value
        // and has none.
        switch (operator) {
          case OUTER_JOIN_STRING:
          case OUTER_JOIN_INT:
          case OUTER_JOIN_DATE:
          case JOIN_STRING:
          case JOIN_INT:
          case JOIN_DATE:
            break;
          default:
            if (clonedDefinition.getColumnDefinition1() == null
                || (operator.isHasTextValue() && clonedDefinition.getValue() == null)) {
              continue;
            }
            break;
        }
        clonedDefinition.setViewDefinition(viewDefinition);
        viewWhereClauseDefinitionService.persist(clonedDefinition);
        log.info("Persist {}", viewWhereClauseDefinition.toString());
      }
    }

    // The definition passed to createView and to the table model is the one the service returns
    // after all clauses are persisted.
    viewDefinition = tableDefinitionService.refresh(viewDefinition);
    tableDefinitionService.createView(viewDefinition);
    viewGUI.applyView(new DataManagerTableModel(viewDefinition, false));
    return;
  }
}
