/*
 * Adds or removes the component at this listener's index when a table is picked or unpicked in its
 * combo box. On select it loads the table definition, resolves each column's data type, gives the
 * component an alias and redraws. On deselect it removes the component together with every where
 * clause naming its alias and its selected column rows. JComboBox fires the deselect for the old
 * item before the select for the new one, so switching tables removes, then inserts at the same
 * index. The placeholder item is ignored in both cases.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;
import com.ellaria.datamanagement.util.DataTypes;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TableDefinitionPanelComboboxListener implements ItemListener {

  /**
   * Shared by every listener and window in the JVM, it holds the last alias handed out for each
   * table definition; deselecting a component never removes or lowers its entry.
   */
  private static final Map<TableDefinition, String> tableDefinitionAlias = new HashMap<TableDefinition, String>();

  /**
   * @return the tableDefinitionAlias
   */
  public static Map<TableDefinition, String> getTabledefinitionalias() {
    return tableDefinitionAlias;
  }
  
  private TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
  private DataTypeService dataTypeService = new DataTypeServiceImpl();
  private ViewGUI viewGUI;
  private int index;

  /**
   * Creates a new TableDefinitionPanelComboboxListener.
   * 
   * @param viewGUI view GUI
   * @param index table index
   */
  public TableDefinitionPanelComboboxListener(ViewGUI viewGUI, int index) {
    this.viewGUI = viewGUI;
    this.index = index;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void itemStateChanged(ItemEvent evt) {
    if (evt.getStateChange() == ItemEvent.SELECTED
        && !"-- Select --                                            ".equals(evt.getItem().toString())) {
      TableDefinition tableDefinition = tableDefinitionService.getTableDefinition((evt.getItem()
          .toString()));
      for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
        try {
          // A type name that is a DataTypes constant is used directly with the column's own
          // length; otherwise valueOf throws, and the name is looked up as a data type whose base
          // type and length are used instead.
          columnDefinition.setDataTypeValue(DataTypes.valueOf(columnDefinition.getDataType().toUpperCase()));
          columnDefinition.setDataTypeLength(columnDefinition.getLength());
        } catch (IllegalArgumentException e) {
          DataType type = dataTypeService.getDataType(columnDefinition.getDataType());
          columnDefinition.setDataTypeValue(DataTypes.valueOf(type.getType().toUpperCase()));
          columnDefinition.setDataTypeLength(type.getLength());
        }
      }
      String alias;
      if ((alias = tableDefinitionAlias.get(tableDefinition)) != null) {
        // The counter is the text after the table name: stored alias CUSTOMER3 for table CUSTOMER
        // gives 3 + 1, so the new alias is CUSTOMER4, and the first use of a table gets CUSTOMER1.
        int occurence = Integer.parseInt(alias.substring(tableDefinition.getName().length())) + 1;
        alias = tableDefinition.getName() + occurence;
        tableDefinitionAlias.put(tableDefinition, alias);
      } else {
        alias = tableDefinition.getName() + "1";
        tableDefinitionAlias.put(tableDefinition, alias);
      }
      viewGUI.getViewComponents().add(index,
          new ViewComponent(tableDefinition, new HashSet<ColumnDefinition>(),
              new ArrayList<ViewWhereClauseDefinition>(), alias));

      viewGUI.draw();
    }

    if (evt.getStateChange() == ItemEvent.DESELECTED
        && !"-- Select --                                            ".equals(evt.getItem().toString())) {
      ViewComponent viewComponent = viewGUI.getViewComponents().remove(index);
      // A null element from the list is skipped, but the redraw below still runs.
      if (viewComponent != null) {
        List<ViewWhereClauseDefinition> toRemove = new ArrayList<ViewWhereClauseDefinition>();
        for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewGUI.getViewWhereClauseDefinitions()) {
          if (viewComponent.getAlias().equals(viewWhereClauseDefinition.getAliasTableDefinition1())
              || viewComponent.getAlias().equals(viewWhereClauseDefinition.getAliasTableDefinition2())) {
            toRemove.add(viewWhereClauseDefinition);
          }
        }
        viewGUI.getViewWhereClauseDefinitions().removeAll(toRemove);
        viewGUI.getSelectedColumns().removeRowObjects(viewComponent);
      }
      viewGUI.draw();
    }
  }
}
