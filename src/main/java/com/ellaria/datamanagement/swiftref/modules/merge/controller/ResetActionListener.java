/*
 * Returns the view builder to an empty state by clearing the static alias map, components, where
 * clauses, selected-column rows and view name, then redrawing; LoadViewAction runs it before
 * loading a view.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ResetActionListener implements ActionListener {

	private ViewGUI viewGUI;

	public ResetActionListener(ViewGUI viewGUI) {
		this.viewGUI = viewGUI;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		TableDefinitionPanelComboboxListener.getTabledefinitionalias().clear();
		viewGUI.getViewComponents().clear();
		viewGUI.getViewWhereClauseDefinitions().clear();
		viewGUI.getSelectedColumns().clearRows();
		viewGUI.getViewNameField().setText("");
		viewGUI.draw();
	}

}
