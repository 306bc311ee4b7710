/*
 * Responds to a menu action by asking the import file definition service for every definition and
 * copying each one into a row of a seven-column Swing table model. It then hands that model to
 * ImportFileDefinitionView and draws it. The service is called again on every trigger, so the
 * table reflects whatever the service returns at that moment.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.configuration.ImportFileDefinitionView;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableModel;

/**
 * Manage the listener of the "Import file definition configuration" menu item.
 * 
 * Display the list of all the import file definition configurations
 * 
 */
public class ViewImportFileDefinitionConfigurationAction extends AbstractAction {

	private static final long serialVersionUID = 3473294623196486060L;

	/**
	 * One service instance per action object; marked transient so serializing the action does not
	 * try to serialize the service.
	 */
	private final transient ImportFileDefinitionService importFileDefinitionService = new ImportFileDefinitionServiceImpl();

	@Override
	public void actionPerformed(final ActionEvent e) {

		// Retrieve the import file definitions
		final List<ImportFileDefinition> importFileDefinitions = importFileDefinitionService
				.getImportFileDefinitions();

		// Create the table
		final List<String> configurationHeader = Arrays.asList("NAME",
				"CONFIGURATION VERSION", "FILE NAME PATTERN",
				"TARGET TABLE DEFINITION", "TYPE", "SEPARATOR", "HEADERFLAG");
		// The model is pre-sized to one row per definition and one column per header, so
		// setValueAt below fills existing cells instead of appending rows; three definitions give
		// a 3 x 7 grid.
		final DefaultTableModel tableModel = new DefaultTableModel(
				importFileDefinitions.size(), configurationHeader.size());
		tableModel.setColumnIdentifiers(configurationHeader.toArray());

		int lineIndex = 0;
		for (final ImportFileDefinition importFileDefinition : importFileDefinitions) {
			// Column 0 stores the definition object itself rather than a string; the cell keeps
			// the whole object and its display text comes from the table's renderer.
			tableModel.setValueAt(importFileDefinition, lineIndex, 0);
			tableModel.setValueAt(importFileDefinition.getVersion(), lineIndex,
					1);
			tableModel.setValueAt(importFileDefinition.getFileNamePattern(),
					lineIndex, 2);
			// A definition with no target table shows an empty string here instead of failing on
			// getName.
			tableModel
					.setValueAt(
							importFileDefinition.getTableDefinition() != null ? importFileDefinition
									.getTableDefinition().getName() : "",
							lineIndex, 3);
			tableModel.setValueAt(importFileDefinition.getType(), lineIndex, 4);
			tableModel.setValueAt(importFileDefinition.getSeparator(),
					lineIndex, 5);
			tableModel.setValueAt(importFileDefinition.getHeaderFlag(),
					lineIndex, 6);

			// The for-each loop gives no index, so lineIndex keeps the row number in step with the
			// list order.
			lineIndex++;
		}

		final ImportFileDefinitionView importFileDefinitionView = new ImportFileDefinitionView(
				tableModel);
		importFileDefinitionView.draw();
	}

}
