/*
 * Responds to a menu action by fetching every table definition from the service and filling a
 * six-column Swing table model, one row per definition. The model and the main window reference
 * are passed to TableDefinitionView, which draws them. The service is called again on each
 * trigger.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.configuration.TableDefinitionView;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.event.ActionEvent;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.table.DefaultTableModel;

/**
 * Manage the listener of the "Table definition configuration" menu item.
 * 
 * Display the list of all the table definition configurations
 * 
 */
public class ViewTableDefinitionConfigurationAction extends AbstractAction {

	private static final long serialVersionUID = -104236075928201793L;

	private final transient TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();

	/**
	 * Main window reference, set once by the constructor and passed through to the view on every
	 * action.
	 */
	private ViewSwiftRefGUI viewFileGUI;

	public ViewTableDefinitionConfigurationAction(
			final ViewSwiftRefGUI viewFileGUI) {
		this.viewFileGUI = viewFileGUI;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {

		// Retrieve the table definitions
		final List<TableDefinition> tableDefinitions = tableDefinitionService
				.getTableDefinitions();

		// Create the table
		final List<String> configurationHeader = Arrays.asList("NAME",
				"CONFIGURATION VERSION", "CREATION DATE",
				"LAST UPDATED DATE", "FILE NAME", "NUMBER OF COLUMNS");
		// The model is pre-sized to definitions × headers, so the loop only overwrites existing
		// cells; two definitions give a 2 x 6 grid.
		final DefaultTableModel tableModel = new DefaultTableModel(
				tableDefinitions.size(), configurationHeader.size());
		tableModel.setColumnIdentifiers(configurationHeader.toArray());

		int lineIndex = 0;
		for (final TableDefinition tableDefinition : tableDefinitions) {
			// Column 0 holds the definition object itself, so the cell keeps the whole object and
			// its text comes from the renderer.
			tableModel.setValueAt(tableDefinition, lineIndex, 0);
			tableModel.setValueAt(tableDefinition.getVersion(), lineIndex, 1);
			tableModel.setValueAt(tableDefinition.getCreationDate(), lineIndex,
					2);
			// Column 3 shows getLastLoadedDate converted to a java.sql.Timestamp built from its
			// millisecond value, or null when there is no date.
			tableModel
					.setValueAt(
							tableDefinition.getLastLoadedDate() != null ? new Timestamp(
									tableDefinition.getLastLoadedDate()
											.getTime())
									: null, lineIndex, 3);
			tableModel.setValueAt(tableDefinition.getFileName(), lineIndex, 4);
			// Column 5 is the count of column definitions; a null list from getColumnDefinitions
			// would throw here.
			tableModel.setValueAt(tableDefinition.getColumnDefinitions()
					.size(), lineIndex, 5);

			lineIndex++;
		}

		// The view gets both the filled model and the main window it was given at construction.
		final TableDefinitionView tableDefinitionView = new TableDefinitionView(
				tableModel, viewFileGUI);
		tableDefinitionView.draw();
	}

}
