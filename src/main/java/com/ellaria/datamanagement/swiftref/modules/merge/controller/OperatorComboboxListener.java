/*
 * Stores the operator picked in a filter row and enables the value field only for operators that
 * take a text value.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

public class OperatorComboboxListener implements ItemListener {

	private JTextField textField;
	private ViewWhereClauseDefinition viewWhereClauseDefinition;

	public OperatorComboboxListener(JTextField textField, ViewWhereClauseDefinition viewWhereClauseDefinition) {
		this.textField = textField;
		this.viewWhereClauseDefinition = viewWhereClauseDefinition;
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			ViewWhereClauseOperators selectedOperator = (ViewWhereClauseOperators) evt.getItem();
			// Choosing the NO_VALUE placeholder leaves the stored operator and value unchanged.
			if (!ViewWhereClauseOperators.NO_VALUE.equals(selectedOperator)) {
				viewWhereClauseDefinition.setOperator(selectedOperator.name());
				this.textField.setEnabled(selectedOperator.isHasTextValue());
				// For operators without a text value, the field and the stored value are cleared
				// so no stale value stays with the clause.
				if (!selectedOperator.isHasTextValue()) {
					this.textField.setText(null);
					viewWhereClauseDefinition.setValue(null);
				}
			}
		}
	}

}
