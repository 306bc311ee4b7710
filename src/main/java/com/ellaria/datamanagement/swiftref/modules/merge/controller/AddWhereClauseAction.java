/*
 * Appends a new, empty ViewWhereClauseDefinition to the where-clause list held by the ViewGUI,
 * then calls draw so the display is redrawn with the added clause.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class AddWhereClauseAction extends AbstractAction {

	private ViewGUI viewGUI;

	private static final long serialVersionUID = -7259154459362952736L;

	public AddWhereClauseAction(ViewGUI viewGUI) {
		this.viewGUI = viewGUI;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		ViewWhereClauseDefinition viewWhereClauseDefinition = new ViewWhereClauseDefinition();
		viewGUI.getViewWhereClauseDefinitions().add(viewWhereClauseDefinition);
		viewGUI.draw();
	}

}
