/*
 * Keeps a filter row consistent when its column combobox changes. Picking the placeholder disables
 * and empties the operator box and the value field, and clears the column, operator and value of
 * the shared ViewWhereClauseDefinition. Picking a column looks it up in the table, refills the
 * operator box with the operators for that column's data type, and stores the column. The
 * remembered data type decides whether the operator list and the entered value survive a column
 * switch.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.merge.constants.ViewConstants;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class FilterFieldComboboxListener implements ItemListener {

	private ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();
	private JComboBox<ViewWhereClauseOperators> operatorBox;
	private JTextField textField;
	private TableDefinition tableDefinition;
	/**
	 * Data type of the column currently chosen, or null after the placeholder; null makes the next
	 * real column always rebuild the operators.
	 */
	private DataTypes currentDataType;
	private ViewWhereClauseDefinition viewWhereClauseDefinition;

	public FilterFieldComboboxListener(DataTypes currentDataType,
			JComboBox<ViewWhereClauseOperators> operatorBox, JTextField textField,
			TableDefinition tableDefinition,
			ViewWhereClauseDefinition viewWhereClauseDefinition) {
		this.currentDataType = currentDataType;
		this.operatorBox = operatorBox;
		this.textField = textField;
		this.tableDefinition = tableDefinition;
		this.viewWhereClauseDefinition = viewWhereClauseDefinition;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Only SELECTED events are handled; the DESELECTED event for the previous item is ignored.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (ViewConstants.NO_VALUE.equals(evt.getItem().toString())) {
				operatorBox.removeAllItems();
				operatorBox.addItem(ViewWhereClauseOperators.NO_VALUE);
				operatorBox.setEnabled(false);
				textField.setEnabled(false);
				textField.setText(null);
				this.currentDataType = null;
				viewWhereClauseDefinition.setColumnDefinition1(null);
				viewWhereClauseDefinition.setOperator(null);
				viewWhereClauseDefinition.setValue(null);
			} else {
				// The item text is the column name, resolved against this row's table definition.
				ColumnDefinition columnDefinition = columnDefinitionService.getColumnDefinition(evt.getItem().toString(), tableDefinition);
				// Operators depend on the column's data type, so rebuild them only when it changes
				if (!columnDefinition.getDataTypeValue().equals(currentDataType)) {
					operatorBox.removeAllItems();
					operatorBox.addItem(ViewWhereClauseOperators.NO_VALUE);
					for (ViewWhereClauseOperators filterOperator : ViewWhereClauseOperators.getFilterOperatorsByClass(columnDefinition.getDataTypeValue())) {
						operatorBox.addItem(filterOperator);
					}
					viewWhereClauseDefinition.setOperator(null);
					textField.setText(null);
					viewWhereClauseDefinition.setValue(null);
				}
				// Example: switching between two STRING columns skips the rebuild, so the chosen
				// operator and value are kept and only the stored column changes.
				currentDataType = columnDefinition.getDataTypeValue();
				ViewWhereClauseOperators selectedOperator = (ViewWhereClauseOperators) operatorBox.getSelectedItem();
				// After a rebuild the selected item is the NO_VALUE entry added first to the
				// emptied box, so the field follows that entry's text-value flag.
				textField.setEnabled(selectedOperator.isHasTextValue());
				operatorBox.setEnabled(true);
				viewWhereClauseDefinition.setColumnDefinition1(columnDefinition);
			}
		}
	}

}
