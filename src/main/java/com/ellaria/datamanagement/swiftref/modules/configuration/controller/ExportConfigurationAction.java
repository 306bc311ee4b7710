/*
 * Menu action that saves the current configuration as an XML file. It picks a target with a save
 * dialog limited to .xml, adds the extension when it is missing, and asks before replacing an
 * existing file. The file is then handed to XMLConfigExporter, and success or failure is reported
 * in a message dialog.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.modules.configuration.handler.XMLConfigExporter;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportConfigurationAction extends AbstractAction {

    private static final long serialVersionUID = 733961894935727919L;

    private static Logger log = LoggerFactory.getLogger(ExportConfigurationAction.class);

    /**
     * Constructor
     */
    public ExportConfigurationAction() {
        super("Export configuration...");
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        File configurationDirectory = new File("configuration");

        JFileChooser fileChooser = new JFileChooser();
        // Starts in the "configuration" folder under the working directory when that exists as a
        // directory, and otherwise in the working directory itself.
        fileChooser.setCurrentDirectory(configurationDirectory.exists() && configurationDirectory.isDirectory() ? configurationDirectory
                : new File("."));
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setFileFilter(new FileNameExtensionFilter("XML", "xml"));

        if (fileChooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {

            // The existence check below uses the adjusted path, including any added .xml, while
            // the prompt shows the name as typed.
            File file = new File(getFileName(fileChooser));

            if (file.exists()) {
                int result = JOptionPane.showConfirmDialog(null, fileChooser.getSelectedFile().getName() + " already exists.\nDo you want to replace it?", "Confirm Save", JOptionPane.YES_NO_OPTION);
                // Answering No or closing the prompt writes nothing.
                if (result == JOptionPane.YES_OPTION) {
                    // YES
                    export(file);
                }
            } else {
                export(file);
            }
        }
    }

    /**
     * Writes the configuration to the file and tells the user whether it worked.
     */
    private void export(File file) {
        try {
            XMLConfigExporter.export(file);
            JOptionPane.showMessageDialog(null, "Configuration exported");
            log.info("Configuration exported");
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Configuration could not be exported", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds ".xml" unless the name already ends with it in any case, so "backup" becomes
     * "backup.xml" and "Backup.XML" stays as is. Folder and name are joined by File.
     */
    private String getFileName(JFileChooser fileChooser) {
        String fileName = fileChooser.getSelectedFile().getName();
        if (!fileName.toLowerCase().endsWith(".xml")) {
            fileName = fileName + ".xml";
        }
        return new File(fileChooser.getCurrentDirectory(), fileName).getPath();
    }
}
