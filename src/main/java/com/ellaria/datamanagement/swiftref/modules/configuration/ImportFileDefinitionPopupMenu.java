/*
 * Builds a popup menu with a single Delete item for one import file definition. Choosing the item
 * asks for confirmation. On OK, the definition is passed to
 * ConfigurationUtil.removeImportFileDefinition, the given view is disposed, and a new
 * ViewImportFileDefinitionConfigurationAction runs with the clicked item as event source.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ViewImportFileDefinitionConfigurationAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class ImportFileDefinitionPopupMenu extends JPopupMenu {

    private static final long serialVersionUID = -6427972060895289716L;

    public ImportFileDefinitionPopupMenu(
            final ImportFileDefinition importFileDefinition,
            final ImportFileDefinitionView importFileDefinitionView) {

	addRemoveImportFileDefinitionActionListener(importFileDefinition,
		importFileDefinitionView);
    }

    private void addRemoveImportFileDefinitionActionListener(
	    final ImportFileDefinition importFileDefinition,
	    final ImportFileDefinitionView importFileDefinitionView) {
	// The label uses the definition's name as read when the menu is built.
	JMenuItem removeImportFileDefinition = new JMenuItem("Delete "
		+ importFileDefinition.getName());
	removeImportFileDefinition.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent evt) {
		// A null parent centres the dialog on screen; closing it returns CLOSED_OPTION, which
		// falls through like Cancel and changes nothing.
		int exit = JOptionPane.showConfirmDialog(null,
			"Warning: This action will delete "
				+ importFileDefinition.getName()
				+ " configuration! Are you sure?",
			"Delete Configuration", JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.WARNING_MESSAGE);
		if (exit == JOptionPane.OK_OPTION) {
		    // Removal comes before the view is disposed and the action is rerun, so that action
		    // runs only after the definition has been removed.
		    ConfigurationUtil
			    .removeImportFileDefinition(importFileDefinition);
		    importFileDefinitionView.dispose();
		    ViewImportFileDefinitionConfigurationAction action = new ViewImportFileDefinitionConfigurationAction();
		    action.actionPerformed(new ActionEvent(evt.getSource(),
			    ActionEvent.ACTION_PERFORMED, null));
		}
	    }
	});
	add(removeImportFileDefinition);
    }
}
