/*
 * Menu action that opens the file-pattern step of table configuration. Each click builds a new
 * ConfigurationFilePatternGUI around the stored ViewSwiftRefGUI and draws it, so nothing from an
 * earlier dialog is reused.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.swiftref.modules.configuration.ConfigurationFilePatternGUI;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ConfigurationAction extends AbstractAction {

	private static final long serialVersionUID = -5700463324076939335L;

    private ViewSwiftRefGUI viewFileGUI;

    /**
	 * Constructor
	 */
	public ConfigurationAction(ViewSwiftRefGUI viewFileGUI) {
		super("Configure Table Definition...");
        this.viewFileGUI = viewFileGUI;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
	    ConfigurationFilePatternGUI configurationGUI = new ConfigurationFilePatternGUI(viewFileGUI);
	    configurationGUI.draw();
	}
}
