/*
 * Handles the Next button of the file-pattern step. It turns the pattern panel's components, in
 * panel order, into one regular expression and checks that the name of the file being imported
 * matches it. Only on a match does it close the pattern dialog and move on to the table definition
 * step.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.swiftref.modules.configuration.ConfigurationFilePatternGUI;
import com.ellaria.datamanagement.swiftref.modules.configuration.ConfigurationTableDefinitionGUI;
import com.ellaria.datamanagement.swiftref.modules.configuration.DateFormat;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationNextStepAction extends AbstractAction {

    private static final long serialVersionUID = -7892218530498948163L;

    private static Logger log = LoggerFactory.getLogger(ConfigurationNextStepAction.class);

    private ConfigurationFilePatternGUI configurationFilePatternGUI;
    private ConfigurationTableDefinitionGUI configurationTableDefinitionGUI;

    /**
     * Constructor
     *
     * @param configurationFilePatternGUI
     */
    public ConfigurationNextStepAction(ConfigurationFilePatternGUI configurationFilePatternGUI) {
        super("Next >");
        this.configurationFilePatternGUI = configurationFilePatternGUI;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String calculatedPattern = calculatePattern(configurationFilePatternGUI.getFilePatternPanel().getComponents());
        log.info("Calculated pattern {}", calculatedPattern);

        // Pattern.matches needs the whole file name to match, not just a part of it. On a mismatch
        // the pattern dialog stays open so the user can change the pieces.
        if(!Pattern.matches(calculatedPattern, configurationFilePatternGUI.getFileToImport().getName())) {
            JOptionPane.showMessageDialog(null, "File " + configurationFilePatternGUI.getFileToImport().getName() + " does not match the pattern you specified!", "Pattern not correct", JOptionPane.ERROR_MESSAGE);
        } else {
            // The pattern dialog is disposed before the next step is built, so the error branch
            // below runs with the pattern dialog already closed.
            configurationFilePatternGUI.dispose();

            try {
                // The dialog is created on the first successful Next only. Later clicks on this
                // action redraw that same instance with the pattern just checked.
                if(configurationTableDefinitionGUI == null) {
                    configurationTableDefinitionGUI = new ConfigurationTableDefinitionGUI(configurationFilePatternGUI, calculatedPattern);
                } else {
                    configurationTableDefinitionGUI.setFileNamePattern(calculatedPattern);
                }

                configurationTableDefinitionGUI.draw();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Cannot create table definition from " + configurationFilePatternGUI.getFileToImport().getName()
                        + "\n" + e.getMessage(), "Cannot create table definition", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Appends one regex fragment for each label or combo box and ignores any other component type.
     * Example: label "BIC_", combo "8 digits" and label ".txt" give "BIC_[0-9]{8}.(TXT|txt)". Any
     * other label text is appended verbatim, so it is read as regex syntax and not as literal
     * text.
     */
    private String calculatePattern(Component[] components) {
        StringBuffer patternsb = new StringBuffer();
        for(Component component : components) {
            if(component instanceof JLabel) {
                if(".txt".equals(((JLabel)component).getText())) {
                    patternsb.append(".(TXT|txt)");
                } else if(".csv".equals(((JLabel)component).getText())) {
                    patternsb.append(".(CSV|csv)");
                } else if(!"file name pattern:".equalsIgnoreCase(((JLabel)component).getText())) {
                    patternsb.append(((JLabel)component).getText());
                }
            } else if(component instanceof JComboBox) {
                JComboBox<DateFormat> combobox = (JComboBox<DateFormat>)component;

                if(combobox.getSelectedItem() instanceof DateFormat) {
                    patternsb.append(((DateFormat)combobox.getSelectedItem()).getPattern());
                } else if(combobox.getSelectedItem().toString().endsWith("digits")) {
                    // The count is the text before the first space, so "8 digits" yields 8 and the
                    // fragment [0-9]{8}. If there is no space, indexOf returns -1 and substring
                    // throws.
                    int numberDigits = Integer.parseInt(combobox.getSelectedItem().toString().substring
                            (0, combobox.getSelectedItem().toString().indexOf(" ")));
                    log.debug("{} digits", numberDigits);
                    patternsb.append("[0-9]{");
                    patternsb.append(numberDigits);
                    patternsb.append("}");
                } else if(combobox.getSelectedItem().toString().equals("*")) {
                    // A "*" selection becomes a run of any length, including none, of letters,
                    // digits and non-word characters.
                    patternsb.append("[0-9a-zA-Z\\W]*");
                } else {
                    patternsb.append(combobox.getSelectedItem().toString());
                }
            }
        }

        return patternsb.toString();
    }
}
