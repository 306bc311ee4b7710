/*
 * Shows a confirm dialog with one radio button per table from the inherited
 * tableDefinitionService's getTablesOnly list. The buttons share a group, so only one can be
 * selected. Unless the dialog is cancelled, it logs the name of the last button clicked.
 */
package com.ellaria.datamanagement.modules.fileimport.controller;

import com.ellaria.datamanagement.common.components.DataManagerFrame;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportFolderAction extends AbstractImportAction {

    private static final long serialVersionUID = 2128587766985830297L;

    private static final Logger log = LoggerFactory.getLogger(ImportFolderAction.class);

    /**
     * Set by the radio listeners to the clicked button's text. It stays null if no button is
     * clicked and keeps its value across later runs of the action.
     */
    private String selectedTableDefinition;

    public ImportFolderAction(DataManagerFrame frame) {
        super(frame);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        JPanel radioPanel = new JPanel();
        final ButtonGroup buttonGroup = new ButtonGroup();

        for (final TableDefinition tableDefinition : tableDefinitionService.getTablesOnly()) {
            final JRadioButton radioButton = new JRadioButton(tableDefinition.getName());
            radioButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    selectedTableDefinition = radioButton.getText();

                }
            });
            buttonGroup.add(radioButton);
            radioPanel.add(radioButton);
        }

        int result = JOptionPane.showConfirmDialog(null, radioPanel, "Select the message type or action",
                JOptionPane.OK_CANCEL_OPTION);

        // Only CANCEL_OPTION returns early; closing the dialog yields CLOSED_OPTION, which falls
        // through to the log just as OK does.
        if (result == JOptionPane.CANCEL_OPTION) {
            return;
        }
        log.info("Selected item {}", selectedTableDefinition);
    }
}
