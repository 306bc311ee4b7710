/*
 * Opens the compare setup window for the table loaded in the main view, or tells the user to load
 * a database table first.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.controller;

import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.swiftref.modules.compare.CompareGUI;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class CompareAction extends AbstractAction {

	private static final long serialVersionUID = -7081779723704298079L;
	
	private DataManagerTableModel tableModel;
	
	private ViewSwiftRefGUI viewFileGUI;
	
	public CompareAction(DataManagerTableModel tableModel, ViewSwiftRefGUI viewFileGUI) {
		super("Compare...");
		this.tableModel = tableModel;
		this.viewFileGUI = viewFileGUI;
	}

	public void actionPerformed(ActionEvent evt) {

		// Short-circuit order matters here. A null model skips the other checks and falls through
		// to the message, and a model that is not from the database, or whose definition has the
		// view flag Y, is refused the same way.
		if (tableModel != null && tableModel.inDB() 
				&& !FlagType.Y.name().equals(tableModel.getTableDefinition().getViewFlag())
				){
			// Column definitions are prepared before CompareGUI is built from the same table
			// definition.
			ConfigurationUtil.prepareColumnDefinitions(tableModel.getTableDefinition());
			final CompareGUI compareGUI = new CompareGUI(tableModel, viewFileGUI);
			compareGUI.draw();
		}else{
			JOptionPane.showMessageDialog(null, "Please load a table from the database.");
		}
	}

}
