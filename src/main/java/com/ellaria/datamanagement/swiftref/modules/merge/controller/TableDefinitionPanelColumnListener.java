/*
 * Keeps a component's add button enabled only while the list selection holds a column not yet
 * chosen for that component.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TableDefinitionPanelColumnListener implements ListSelectionListener {

  private ViewGUI viewGUI;
  private int index;
  private JButton selectionButton;

  /**
   * Creates a new TableDefinitionPanelColumnListener.
   * 
   * @param viewGUI view GUI
   * @param index table component index
   * @param selectionButton select button
   */
  public TableDefinitionPanelColumnListener(ViewGUI viewGUI, int index, JButton selectionButton) {
    this.viewGUI = viewGUI;
    this.index = index;
    this.selectionButton = selectionButton;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void valueChanged(ListSelectionEvent evt) {
    List<String> alreadySelectedColumns = new ArrayList<String>();
    // index selects the component in viewGUI's list, so it must match this panel's position there.
    for (ColumnDefinition columnDefinition : viewGUI.getViewComponents().get(index)
        .getSelectedColumnDefinitions()) {
      alreadySelectedColumns.add(columnDefinition.getName());
    }
    List<String> selectedColumns = new ArrayList<String>();
    for (Object value : ((JList) evt.getSource()).getSelectedValuesList()) {
      selectedColumns.add(value.toString());
    }
    // Names are compared: with A and B already chosen, selecting A and C enables the button and
    // selecting only A disables it. An empty selection also disables it, since any list contains
    // every element of an empty one.
    selectionButton.setEnabled(!alreadySelectedColumns.containsAll(selectedColumns));
  }
}
