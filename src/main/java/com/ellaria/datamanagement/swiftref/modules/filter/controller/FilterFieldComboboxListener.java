package com.ellaria.datamanagement.swiftref.modules.filter.controller;

import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.filter.FilterColumnDefinitionRow;
import com.ellaria.datamanagement.swiftref.modules.filter.FilterGUI;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.FilterOperators;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Listens for a change to the selected column field in the filter pane. This handler will read the selected column
 * name.<br>
 * It will then call the <code>ColumnDefinitionService</code> object which extracts the underlying column definition object by
 * name and returns it.<br>
 * If the returned <code>ColumnDefinition</code> has the same <code>DataType</code> as the one before the change, the current
 * accepted operators list will be kept.<br>
 * Otherwise, the operators list will be changed by calling the <code>FilterOperators</code> class.
 *
 */
public class FilterFieldComboboxListener implements ItemListener {
	/** The <code>ColumnDefinitionService</code> object. */
	private ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();

	/** The operator combo box. */
	private JComboBox<FilterOperators> operatorBox;

	/** The text field. */
	private JTextField textField;

	/** The <code>TableModel</code> containing the initial data. */
	private DataManagerTableModel tableModel;

	/**
	 * the <code>DataType</code> associated with the currently selected column. If changes then the previous one is used to see
	 * if the operators have changed.
	 */
	private DataTypes currentDataType = null;

	/** The <code>FilterColumnDefinition</code> for the pane. */
	private FilterColumnDefinition filterColumnDefinition;

	/** The <code>FilterGUI</code> for the pane. */
	private FilterGUI filterGUI;

	/**
	 * Class constructor
	 *
	 * @param filterColumnDefinitionRow
	 * @param tableModel
	 */
	public FilterFieldComboboxListener(FilterColumnDefinitionRow filterColumnDefinitionRow, DataManagerTableModel tableModel) {
		this.operatorBox = filterColumnDefinitionRow.getOperatorBox();
		this.textField = filterColumnDefinitionRow.getTextField();
		this.tableModel = tableModel;
		this.filterColumnDefinition = filterColumnDefinitionRow.getFilterColumnDefinition();
		this.filterGUI = filterColumnDefinitionRow.getFilterGUI();
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events are handled. The paired DESELECTED event would otherwise trigger a
		// second reset.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The placeholder text, trailing spaces included, must match the combo item exactly.
			if ("-- Select --                    ".equals(e.getItem().toString())) {
				this.operatorBox.removeAllItems();
				this.operatorBox.addItem(FilterOperators.NO_VALUE);
				this.operatorBox.setEnabled(false);
				this.textField.setEnabled(false);
				// Clearing the definition leaves an unfinished row with no column, operator or
				// value.
				this.textField.setText(null);
				currentDataType = null;
				filterColumnDefinition.setColumnDefinition(null);
				filterColumnDefinition.setOperator(null);
				filterColumnDefinition.setValue(null);
			} else {
				// Database tables get operators by column type. Local tables always get the string
				// operators.
				if (tableModel.inDB()) {
					// retrieving the underlying column definition using the selected column name.
					ColumnDefinition columnDefinition = this.columnDefinitionService.getColumnDefinition(e.getItem()
					        .toString(), tableModel.getTableDefinition());
					// The operator list is rebuilt only when the data type changes, so picking
					// another column of the same type keeps the chosen operator.
					if (!columnDefinition.getDataTypeValue().equals(currentDataType)) {
						this.operatorBox.removeAllItems();
						// retrieving the list of operators from FilterOperators class using the
						// underlying column's data type and addding them in the operators combo box.
						for (FilterOperators filterOperator : FilterOperators.getFilterOperatorsByClass(columnDefinition
						        .getDataTypeValue())) {
							this.operatorBox.addItem(filterOperator);
						}
						switch (columnDefinition.getDataTypeValue()) {
						case STRING:
							this.operatorBox.setSelectedItem(FilterOperators.CONTAINS);
							filterColumnDefinition.setOperator(FilterOperators.CONTAINS.name());
							break;
						case DATE:
							this.operatorBox.setSelectedItem(FilterOperators.EQUALS_DATE);
							filterColumnDefinition.setOperator(FilterOperators.EQUALS_DATE.name());
							break;
						case NUMERIC:
						case INT:
							this.operatorBox.setSelectedItem(FilterOperators.EQUALS_INT);
							filterColumnDefinition.setOperator(FilterOperators.EQUALS_INT.name());
							break;
						default:
							break;
						}
						this.textField.setEnabled(true);
					}
					// This is stored after the comparison so the next selection is compared
					// against it.
					currentDataType = columnDefinition.getDataTypeValue();
					filterColumnDefinition.setColumnDefinition(columnDefinition);
				} else {
					// NO_VALUE is added first into the empty box, so it becomes the selected
					// operator.
					this.operatorBox.removeAllItems();
					this.operatorBox.addItem(FilterOperators.NO_VALUE);
					for (FilterOperators filterOperator : FilterOperators.getFilterOperatorsByClass(DataTypes.STRING)) {
						this.operatorBox.addItem(filterOperator);
					}
				}
				FilterOperators selectedOperator = (FilterOperators) this.operatorBox.getSelectedItem();
				this.textField.setEnabled(selectedOperator.isHasTextValue());

				this.operatorBox.setEnabled(true);
				this.textField.setText(null);
				// This stores whatever ends up selected, overriding the per-type default set above
				// when they differ.
				filterColumnDefinition.setOperator(((FilterOperators) operatorBox.getSelectedItem()).name());
				filterColumnDefinition.setValue(null);
			}
			// Any column change invalidates the save-filter menu.
			filterGUI.resetSaveFilterMenu();
		}
	}
}
