/*
 * A Swing action that imports an XSLT file as a new export format definition. The user picks an
 * .xsl file, and the service's loadTransformationFile builds a definition from it. The
 * definition's name and target file type fill two text fields, which are shown in a dialog for the
 * user to confirm or edit. If the user clicks OK and both fields have text, the edited values are
 * set on the definition and it is persisted through the service.
 */
package com.ellaria.datamanagement.modules.export;

import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;
import com.ellaria.datamanagement.datamodel.service.ExportFormatDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ExportFormatDefinitionServiceImpl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadExportFormat extends AbstractAction
{
	private static final long serialVersionUID = -5244481173804413386L;

	private static Logger log = LoggerFactory.getLogger(LoadExportFormat.class);

	private transient ExportFormatDefinitionService exportFormatDefinitionService = new ExportFormatDefinitionServiceImpl();

	public LoadExportFormat()
	{
		super("Load Export Format");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(new File("."));
		fileChooser.setAcceptAllFileFilterUsed(false);
		// With the all-files filter turned off, the open dialog lists only .xsl files and
		// directories.
		fileChooser.setFileFilter(new FileNameExtensionFilter("XSLT", "xsl"));

		GridBagConstraints infoPanelConstraints = new GridBagConstraints();

		JPanel inputPanel = new JPanel(new GridBagLayout());

		JLabel formatNameLabel = new JLabel("Format Name: ");
		JLabel formatTypeLabel = new JLabel("Format Type: ");

		JTextField formatNameTF = new JTextField(35);
		JTextField formatTypeTF = new JTextField(35);

		// A single constraints object is reused for all four cells; only gridx and gridy change,
		// which gives a two-by-two grid with each label to the left of its field.
		infoPanelConstraints.weightx = 0.0;
		infoPanelConstraints.weighty = 0.0;
		infoPanelConstraints.ipady = 0;
		infoPanelConstraints.insets = new Insets(0, 0, 0, 0);

		infoPanelConstraints.gridx = 0;
		infoPanelConstraints.gridy = 0;
		inputPanel.add(formatNameLabel, infoPanelConstraints);

		infoPanelConstraints.gridx = 1;
		infoPanelConstraints.gridy = 0;
		inputPanel.add(formatNameTF, infoPanelConstraints);

		infoPanelConstraints.gridx = 0;
		infoPanelConstraints.gridy = 1;
		inputPanel.add(formatTypeLabel, infoPanelConstraints);

		infoPanelConstraints.gridx = 1;
		infoPanelConstraints.gridy = 1;
		inputPanel.add(formatTypeTF, infoPanelConstraints);

		int dialogResult = fileChooser.showOpenDialog(null);
		if (dialogResult == JFileChooser.APPROVE_OPTION)
		{
			// The panel is built before the file dialog opens but is shown only after a file has
			// been chosen.
			ExportFormatDefinition exportFormatDefinition = exportFormatDefinitionService.loadTransformationFile(fileChooser.getSelectedFile());

			formatNameTF.setText(exportFormatDefinition.getName());
			formatTypeTF.setText(exportFormatDefinition.getTargetFileType());

			// The title only tells the user whether both values were found in the file; the same
			// editable panel is shown in both cases.
			if (exportFormatDefinition.getName() != null && !exportFormatDefinition.getName().isEmpty() && exportFormatDefinition.getTargetFileType() != null
					&& !exportFormatDefinition.getTargetFileType().isEmpty())
			{
				// DEFAULT_OPTION shows only an OK button; closing the window returns
				// CLOSED_OPTION, which skips saving.
				dialogResult = JOptionPane.showConfirmDialog(null, inputPanel, "Confirm Information", JOptionPane.DEFAULT_OPTION);
			} else
			{
				dialogResult = JOptionPane.showConfirmDialog(null, inputPanel, "Additional Information Required", JOptionPane.DEFAULT_OPTION);
			}

			if (dialogResult == JOptionPane.OK_OPTION)
			{
				// If either field is empty, the action stops after a log message and nothing is
				// persisted; text made only of spaces still passes this check.
				if (formatNameTF.getText().isEmpty() || formatTypeTF.getText().isEmpty())
				{
					log.error("Please specify a value for both input fields!");
					return;
				}
				// The user's edits replace the values read from the file before the definition is
				// persisted.
				exportFormatDefinition.setName(formatNameTF.getText());
				exportFormatDefinition.setTargetFileType(formatTypeTF.getText());

				exportFormatDefinitionService.persist(exportFormatDefinition);

				log.info("Export Format " + formatTypeTF.getText() + " loaded");
			}
		}
	}
}
