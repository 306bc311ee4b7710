/*
 * Handles the Back button of the table definition step. It closes the table definition dialog and
 * redraws the same ConfigurationFilePatternGUI instance it was given, so the user returns to the
 * pattern dialog they came from.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.swiftref.modules.configuration.ConfigurationFilePatternGUI;
import com.ellaria.datamanagement.swiftref.modules.configuration.ConfigurationTableDefinitionGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ConfigurationPreviousStepAction extends AbstractAction {

    private static final long serialVersionUID = 2353788025655404241L;

    private ConfigurationFilePatternGUI configurationFilePatternGUI;
    private ConfigurationTableDefinitionGUI configurationTableDefinitionGUI;

    /**
     * Constructor
     *
     * @param configurationFilePatternGUI
     */
    public ConfigurationPreviousStepAction(ConfigurationFilePatternGUI configurationFilePatternGUI,
                                           ConfigurationTableDefinitionGUI configurationTableDefinitionGUI) {
        super("< Back");
        this.configurationFilePatternGUI = configurationFilePatternGUI;
        this.configurationTableDefinitionGUI = configurationTableDefinitionGUI;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        configurationTableDefinitionGUI.dispose();
        // draw runs after setRefresh(false), so it sees the flag already cleared; what the flag
        // changes is decided inside ConfigurationFilePatternGUI.
        configurationFilePatternGUI.setRefresh(false);
        configurationFilePatternGUI.draw();
    }
}
