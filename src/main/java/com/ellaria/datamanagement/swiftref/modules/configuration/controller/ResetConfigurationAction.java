/*
 * Menu action that wipes all configuration and stored data after an OK on a warning prompt. The
 * work runs on the calling thread, and the status goes from PROCESSING to DONE around it.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ResetConfigurationAction extends AbstractAction {

	private static final long serialVersionUID = 5147123031358282560L;

	private DataManagerMainFrame mainGui;

	/**
	 * Constructor
	 */
	public ResetConfigurationAction(DataManagerMainFrame mainGui) {
		super("Reset Configuration");
		this.mainGui = mainGui;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int exit = JOptionPane.showConfirmDialog(null, "Warning: This action will delete all configuration and stored data! Are you sure?", "Delete Data and Configuration", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		// Any other answer than OK leaves data and configuration as they are.
		if (exit == JOptionPane.OK_OPTION) {
		    mainGui.setStatus(ApplicationStatus.PROCESSING);

		    // The table is cleared before the configuration is deleted. Afterwards the file
		    // loaders are refreshed and no table definition is shown, so the frame reflects the
		    // empty configuration.
		    mainGui.clearTable();
			ConfigurationUtil.deleteConfig();

			mainGui.setStatus(ApplicationStatus.DONE);
			mainGui.refreshFileLoaders();
            mainGui.showTableDefinition(null);

        }
	}
}
