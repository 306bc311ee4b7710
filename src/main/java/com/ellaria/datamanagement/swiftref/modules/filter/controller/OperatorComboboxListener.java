package com.ellaria.datamanagement.swiftref.modules.filter.controller;

import com.ellaria.datamanagement.swiftref.modules.filter.FilterColumnDefinitionRow;
import com.ellaria.datamanagement.util.FilterOperators;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * This listener class is used for operator combo boxes available in <code>FilterColumnDefinitionRow</code>. At any state change,
 * it checks whether the operator selected in the combo box has a text value or not and consequently sets whether the text field
 * in the <code>FilterColumnDefinitionRow</code> should be enabled or not.
 *
 */
public class OperatorComboboxListener implements ItemListener {

	/** The instance of the <code>FilterColumnDefinitionRow</code> which this is listening for. */
	private FilterColumnDefinitionRow filterColumnDefinitionRow;

	/**
	 * Class constructor
	 *
	 * @param filterColumnDefinitionRow
	 *            the <code>FilterColumnDefinitionRow</code> instance which this will handle
	 */
	public OperatorComboboxListener(FilterColumnDefinitionRow filterColumnDefinitionRow) {
		super();
		this.filterColumnDefinitionRow = filterColumnDefinitionRow;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			FilterOperators selectedOperator = (FilterOperators) evt.getItem();
			// NO_VALUE clears the operator but leaves the text field as it is.
			if (!FilterOperators.NO_VALUE.equals(selectedOperator)) {
				this.filterColumnDefinitionRow.getTextField().setEnabled(selectedOperator.isHasTextValue());
				// For operators without a value, the text and the stored value are cleared so an
				// earlier value does not remain.
				if (!selectedOperator.isHasTextValue()) {
					this.filterColumnDefinitionRow.getTextField().setText(null);
					this.filterColumnDefinitionRow.getFilterColumnDefinition().setValue(null);
				}
				this.filterColumnDefinitionRow.getFilterColumnDefinition().setOperator(selectedOperator.name());
			} else {
				this.filterColumnDefinitionRow.getFilterColumnDefinition().setOperator(null);
			}
			// Every operator change invalidates the save-filter menu.
			filterColumnDefinitionRow.getFilterGUI().resetSaveFilterMenu();
		}
	}
}
