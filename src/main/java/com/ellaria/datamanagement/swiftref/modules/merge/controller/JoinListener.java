/*
 * Maintains the join clauses in the view's shared where-clause list for one join combobox and its
 * outer-join checkbox. Changing the combobox removes the join of the deselected item and adds one
 * for the newly selected item, redrawing after each. An action event rebuilds the current item's
 * join so its operator matches the checkbox. Joins are stored as ViewWhereClauseDefinitions whose
 * operator name is one of six join operators, and they are found again by comparing the item with
 * one built from the stored column pair.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.constants.ViewConstants;
import com.ellaria.datamanagement.swiftref.modules.merge.model.JoinComboboxItem;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

public class JoinListener implements ItemListener, ActionListener {

	private ViewGUI viewGUI;
	private JCheckBox outer;
	private JComboBox<JoinComboboxItem> joinCombobox;

	public JoinListener(
	        ViewGUI viewGUI,
	        JCheckBox outer,
	        JComboBox<JoinComboboxItem> joinCombobox) {
		super();
		this.viewGUI = viewGUI;
		this.outer = outer;
		this.joinCombobox = joinCombobox;
	}
	
	@Override
	public void itemStateChanged(ItemEvent evt) {
		// Swing sends DESELECTED for the old item before SELECTED for the new one; both branches
		// skip the placeholder, which has no join.
		if (evt.getStateChange() == ItemEvent.SELECTED 
				&& !ViewConstants.NO_VALUE.equals(evt.getItem().toString())) {
			JoinComboboxItem item = (JoinComboboxItem) evt.getItem();
			addJoin(item);
			viewGUI.draw();
		}
		if (evt.getStateChange() == ItemEvent.DESELECTED 
				&& !ViewConstants.NO_VALUE.equals(evt.getItem().toString())) {
			JoinComboboxItem item = (JoinComboboxItem) evt.getItem();
			removeJoin(item);
			viewGUI.draw();
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Re-create the join so it picks up the current outer join setting; the placeholder
		// carries no join.
		Object item = this.joinCombobox.getSelectedItem();
		if (ViewConstants.NO_VALUE.equals(item.toString())) {
			return;
		}
		removeJoin((JoinComboboxItem) item);
		addJoin((JoinComboboxItem) item);
	}
	
	private void addJoin(JoinComboboxItem item) {
		ViewWhereClauseOperators operator;
		// The checkbox state at the moment of the call picks between the plain and the outer
		// variant of the operator.
		boolean selected = this.outer.getModel().isSelected();
		
		// Example: an INT column with the checkbox ticked gives OUTER_JOIN_INT; any type other
		// than STRING, INT or DATE falls back to the string operators.
		switch (item.getColumnDefinition().getDataTypeValue()) {
		case STRING:
			operator = (selected) ? ViewWhereClauseOperators.OUTER_JOIN_STRING : ViewWhereClauseOperators.JOIN_STRING;
			break;
			
		case INT:
			operator = (selected) ? ViewWhereClauseOperators.OUTER_JOIN_INT : ViewWhereClauseOperators.JOIN_INT;
			break;
			
		case DATE:
			operator = (selected) ? ViewWhereClauseOperators.OUTER_JOIN_DATE : ViewWhereClauseOperators.JOIN_DATE;
			break;
			
		default:
			operator = (selected) ? ViewWhereClauseOperators.OUTER_JOIN_STRING : ViewWhereClauseOperators.JOIN_STRING;
			break;
		}
		
		// The clause links the item's first column under the first component's alias to its second
		// column under the view component's alias; the operator is stored by enum name so valueOf
		// can read it back.
		ViewWhereClauseDefinition whereClauseDefinition = new ViewWhereClauseDefinition(
				null,
				item.getColumnDefinition(),
				item.getFirstComponent().getAlias(),
				operator.name(),
				item.getColumnDefinition2(),
				item.getViewComponent().getAlias(),
				null);
		viewGUI.getViewWhereClauseDefinitions().add(whereClauseDefinition);
	}
	
	private void removeJoin(JoinComboboxItem item) {
		ViewWhereClauseDefinition whereClauseDefinitionToBeRemoved = null;
		// Only the first clause that both uses a join operator and matches the item's column pair
		// is removed.
		for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewGUI.getViewWhereClauseDefinitions()) {
			// Filter rows without a chosen operator are not joins
			if (viewWhereClauseDefinition.getOperator() == null) {
				continue;
			}
			// valueOf throws for a name that is not a constant, so every stored operator must be a
			// ViewWhereClauseOperators name.
			ViewWhereClauseOperators operator = ViewWhereClauseOperators.valueOf(viewWhereClauseDefinition.getOperator());
			if ((operator.equals(ViewWhereClauseOperators.JOIN_STRING)
					|| operator.equals(ViewWhereClauseOperators.JOIN_INT)
					|| operator.equals(ViewWhereClauseOperators.JOIN_DATE)
					|| operator.equals(ViewWhereClauseOperators.OUTER_JOIN_STRING)
					|| operator.equals(ViewWhereClauseOperators.OUTER_JOIN_INT)
					|| operator.equals(ViewWhereClauseOperators.OUTER_JOIN_DATE))
					&& item.equals(new JoinComboboxItem(viewWhereClauseDefinition.getColumnDefinition1(), viewWhereClauseDefinition.getColumnDefinition2()))) {
				whereClauseDefinitionToBeRemoved = viewWhereClauseDefinition;
				break;
			}
		}
		viewGUI.getViewWhereClauseDefinitions().remove(whereClauseDefinitionToBeRemoved);
	}
}
