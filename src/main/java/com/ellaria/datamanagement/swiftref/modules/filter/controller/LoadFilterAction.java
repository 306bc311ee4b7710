/*
 * Shows the saved filter names of a table when the load menu is selected and loads the chosen
 * filter into the filter dialog. The chosen name is looked up through the filter definition
 * service for this table definition. The result is passed to the filter GUI, which then redraws
 * its rows. Cancelling the dialog returns null and leaves the current filter unchanged.
 */
package com.ellaria.datamanagement.swiftref.modules.filter.controller;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.filter.FilterGUI;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * <code>Action</code> to load a filter from the database.
 *
 */
public class LoadFilterAction implements MenuListener {

	private FilterDefinitionService filterDefinitionService = new FilterDefinitionServiceImpl();

	private TableDefinition tableDefinition;
	private FilterGUI filterGUI;

	/**
	 * Class constructor
	 *
	 * @param tableDefinition
	 * @param filterGUI
	 */
	public LoadFilterAction(TableDefinition tableDefinition, FilterGUI filterGUI) {
		this.tableDefinition = tableDefinition;
		this.filterGUI = filterGUI;
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	/**
	 * brings up a list of Filter Names on selection (click) of menu.
	 *
	 * @param e
	 *            The menu event
	 */
	@Override
	public void menuSelected(MenuEvent e) {
		// When the menu component is not valid, no dialog is shown.
		if (!((JMenu) e.getSource()).isValid()) {
			return;
		}
		JFrame frame = new JFrame();
		List<String> filterNames = tableDefinition.getFilterNames();
		// The placeholder entry is removed so it is not offered as a filter name.
		filterNames.remove("-- Filter Name --");
		// The temporary frame only parents the modal dialog and is disposed right after the
		// choice.
		String selectedFilter = (String) JOptionPane.showInputDialog(frame, "Select a filter", "Load Filter",
		        JOptionPane.QUESTION_MESSAGE, null, filterNames.toArray(), null);
		frame.dispose();
		if (selectedFilter != null) {
			// setFilterDefinition must come before draw so that the redraw shows the loaded
			// filter.
			filterGUI.setFilterDefinition(filterDefinitionService.getFilterDefinitionByName(selectedFilter, tableDefinition));
			filterGUI.draw();
		}
	}
}
