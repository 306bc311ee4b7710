/*
 * Keeps one where clause row consistent when its first table box changes. The chosen component's
 * alias becomes the clause's first table and its columns fill the field box, while the operator
 * and value are reset and disabled until a field is picked. Any other event, including the
 * deselect of the previous item, clears the clause and disables all three controls.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ViewWhereClauseTableDefinitionComboboxListener implements ItemListener {

  private JComboBox<String> fieldBox;
  private JComboBox<ViewWhereClauseOperators> operatorBox;
  private JTextField textField;
  private ViewWhereClauseDefinition viewWhereClauseDefinition;

  /**
   * Creates a new ViewWhereClauseTableDefinitionComboboxListener.
   * 
   * @param fieldBox field combo box
   * @param operatorBox operator combo box
   * @param textField value text field
   * @param viewWhereClauseDefinition view where clause definition
   */
  public ViewWhereClauseTableDefinitionComboboxListener(JComboBox<String> fieldBox,
      JComboBox<ViewWhereClauseOperators> operatorBox, JTextField textField,
      ViewWhereClauseDefinition viewWhereClauseDefinition) {
    this.fieldBox = fieldBox;
    this.operatorBox = operatorBox;
    this.textField = textField;
    this.viewWhereClauseDefinition = viewWhereClauseDefinition;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void itemStateChanged(ItemEvent evt) {
    if (evt.getStateChange() == ItemEvent.SELECTED
        && !"-- Select --                                            ".equals(evt.getItem().toString())) {
      // Every item in this box other than the placeholder must be a ViewComponent, or this cast
      // fails.
      ViewComponent component = (ViewComponent) evt.getItem();
      viewWhereClauseDefinition.setAliasTableDefinition1(component.getAlias());
      viewWhereClauseDefinition.setColumnDefinition1(null);
      
      fieldBox.removeAllItems();
      
      // Old listeners are detached before the placeholder and columns are added, so the selection
      // changes caused by filling the box reach none of them; the new listener is attached only
      // once the box is full.
      for (ItemListener itemListener : fieldBox.getItemListeners()) {
        fieldBox.removeItemListener(itemListener);
      }
      
      fieldBox.addItem("-- Select --                                            ");
      
      for (ColumnDefinition columnDefinition : component.getTableDefinition().getColumnDefinitions()) {
        fieldBox.addItem(columnDefinition.getName());
      }
      fieldBox.setEnabled(true);
      // The new listener receives this component's table definition and the same clause object, so
      // later field choices update this clause.
      fieldBox.addItemListener(new FilterFieldComboboxListener(null, operatorBox,
          textField, component.getTableDefinition(), viewWhereClauseDefinition));
      
      viewWhereClauseDefinition.setOperator(null);
      
      operatorBox.removeAllItems();
      operatorBox.addItem(ViewWhereClauseOperators.NO_VALUE);
      operatorBox.setEnabled(false);
     
      viewWhereClauseDefinition.setValue(null);
      
      textField.setText(null);
      textField.setEnabled(false); 

    } else {
      /* Not selected */
      viewWhereClauseDefinition.setAliasTableDefinition1(null);
      viewWhereClauseDefinition.setColumnDefinition1(null);
      
      // The field box is left holding only the placeholder and disabled, so no field can be picked
      // until a component is chosen again.
      fieldBox.removeAllItems();
      fieldBox.addItem("-- Select --                                            ");
      fieldBox.setEnabled(false);
       
      viewWhereClauseDefinition.setOperator(null);
      
      operatorBox.removeAllItems();
      operatorBox.addItem(ViewWhereClauseOperators.NO_VALUE);
      operatorBox.setEnabled(false);
     
      viewWhereClauseDefinition.setValue(null);
      
      textField.setText(null);
      textField.setEnabled(false);
    }
  }
}
