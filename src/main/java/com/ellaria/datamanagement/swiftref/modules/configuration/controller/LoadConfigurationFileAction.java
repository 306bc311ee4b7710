/*
 * Menu action that replaces the configuration with one read from an XML file. When a configuration
 * already exists, the user must confirm first. The view is then cleared and marked as processing,
 * a file is chosen, and a background thread validates and imports it. The status ends as DONE or
 * FAILED after the import, or as CANCELLED when no suitable file is chosen. Each view change from
 * the worker goes through SwingUtilities.invokeLater.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.modules.configuration.handler.XMLConfigLoader;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadConfigurationFileAction extends AbstractAction {

    private static final long serialVersionUID = -3018656270433462877L;

    private static final Logger log = LoggerFactory.getLogger(LoadConfigurationFileAction.class);

    private ViewSwiftRefGUI viewFileGUI;

    /**
     * Constructor
     */
    public LoadConfigurationFileAction(ViewSwiftRefGUI viewFileGUI) {
        super("Load Configuration File");
        this.viewFileGUI = viewFileGUI;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean configurationLoaded = ConfigurationUtil.hasConfigurationLoaded();

        // The warning appears only when a configuration is already loaded. Only OK goes on, so
        // Cancel or closing the dialog leaves everything untouched.
        if (!configurationLoaded || JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null, "Warning: This action will update your existing configuration and delete data! \nAre you sure?", "Update Configuration", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE)) {

            // The table is cleared and the table definition hidden before the chooser opens, so
            // cancelling the chooser still leaves the view empty, with status CANCELLED.
            viewFileGUI.setStatus(ApplicationStatus.PROCESSING);
            viewFileGUI.clearTable();
            viewFileGUI.showTableDefinition(null);

            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new File("."));
            fileChooser.setDialogTitle("Load Configuration File");
            FileFilter fileFilter = new FileNameExtensionFilter("Configuration File (XML)", "xml");
            fileChooser.setFileFilter(fileFilter);
            fileChooser.setApproveButtonText("Load");

            // showOpenDialog blocks until the user approves or cancels.
            int result = fileChooser.showOpenDialog(null);

            if (result == JFileChooser.APPROVE_OPTION) {
                // User selects a file
                final File importedFile = fileChooser.getSelectedFile();

                // The check uses the chooser's XML filter on the file's name. A file rejected here
                // ends with status CANCELLED, not FAILED.
                if (fileFilter.accept(importedFile)) {

                    // Running off the event thread keeps the window responsive. The status becomes
                    // DONE or FAILED on the event thread when the work ends.
                    Thread queryThread = new Thread() {
                        @Override
                        public void run() {
                            log.info("Loading Config File {}", importedFile.getName());
                            XMLConfigLoader xmlConfigLoader = new XMLConfigLoader();
                            try {
                                // importFromXML is reached only when validateConfigurationFile
                                // returns without throwing; an exception from either call ends in
                                // the catch below.
                                xmlConfigLoader.validateConfigurationFile(importedFile);
                                xmlConfigLoader.importFromXML(importedFile);
                                SwingUtilities.invokeLater(() -> viewFileGUI.setStatus(ApplicationStatus.DONE));
                            } catch (Exception e) {
                                // The status change and the error dialog are queued separately on
                                // the event thread, in that order, while the two log lines run
                                // right away on the worker.
                                SwingUtilities.invokeLater(() -> viewFileGUI.setStatus(ApplicationStatus.FAILED));
                                log.error("Failed to load configuration file", e);
                                log.error("Configuration file {} not valid", importedFile.getName());
                                SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, "Configuration file " + importedFile.getName() + " not valid", "Error", JOptionPane.ERROR_MESSAGE));
                            }
                        }
                    };

                    queryThread.start();
                } else {
                    log.error("The selected file '{}' is not a valid XML file and can not be loaded.", importedFile.getName());
                    viewFileGUI.setStatus(ApplicationStatus.CANCELLED);
                }
            } else {
                viewFileGUI.setStatus(ApplicationStatus.CANCELLED);
            }
        }
    }
}
