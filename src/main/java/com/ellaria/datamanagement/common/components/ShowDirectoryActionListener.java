package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.modules.fileimport.controller.LoadFromDBWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a table definition in the main frame. The old table is cleared first, then a fresh model
 * is shown together with its definition and loaded in the background.
 */
public class ShowDirectoryActionListener implements ActionListener {

	private DataManagerMainFrame mainGui;
	private TableDefinition tableDefinition;

	public ShowDirectoryActionListener(DataManagerMainFrame mainGui,
			TableDefinition tableDefinition) {
		this.mainGui = mainGui;
		this.tableDefinition = tableDefinition;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		mainGui.clearTable();
		DataManagerMainTableModel tableModel = new DataManagerMainTableModel(tableDefinition, true);
		mainGui.setMasterTable(tableModel);
		LoadFromDBWorker worker = new LoadFromDBWorker(tableModel, mainGui);
		worker.execute();
		mainGui.showTableDefinition(tableDefinition);

	}

}
