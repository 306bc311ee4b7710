/*
 * Builds the second step of a two-step dialog that defines a custom directory from a sample file.
 * The constructor takes the delimiter, the default name and the preview table model from the
 * step-1 ConfigurationFilePatternGUI. generateMainPanel then lays out a name field, one editable
 * definition box per column, and a read-only preview that scrolls horizontally with those boxes.
 * The submit, previous and cancel actions each receive this dialog, and they read the directory
 * name and column definitions back through the getters. Column definitions are created on the
 * first panel generation only, so a later generation reuses the user's edits.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.common.components.CancelAction;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerTable;
import com.ellaria.datamanagement.common.components.SeparatorPanel;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ConfigurationPreviousStepAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.SubmitNewConfigurationAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ConfigurationTableDefinitionGUI extends DataManagerJDialog {

	private static final long serialVersionUID = 6814390476416828115L;

	/**
	 * The step-1 dialog, which supplies the delimiter, the default name, the preview model and the
	 * file to import; the previous-step action also receives it.
	 */
	private ConfigurationFilePatternGUI configurationFilePatternGUI;

	private JTextField tableNameField = new JTextField();
	
	private ConfigurationTableModel tableModel;
	
	private DataManagerTable dataTable;
	
	/**
	 * Handed to the submit action when getSubmitPanel runs, so the action gets the value current
	 * at that moment.
	 */
	private String fileNamePattern;
	
	private ImportFileDefinition.ImportFileSeparator separator;
	
	/**
	 * Starts as the step-1 label text and is updated only when the name field loses focus, so
	 * getTableName returns the text as normalised at the last focus loss.
	 */
	private String tableName;
	
	/**
	 * Holds one entry per preview column in model order, filled lazily by generateMainPanel; the
	 * getter exposes this same list.
	 */
	private List<CustomColumnDefinition> customColumnDefinitions = new ArrayList<>();
	
	public ConfigurationTableDefinitionGUI(ConfigurationFilePatternGUI configurationFilePatternGUI, String fileNamePattern) throws HeadlessException {
		this.separator = configurationFilePatternGUI.getSelectedDelimiter();
		setTitle("Create custom directory");
		this.configurationFilePatternGUI = configurationFilePatternGUI;
		this.fileNamePattern = fileNamePattern;
		// The default name is read from the component at index 1 of the file-pattern panel, which
		// must be a JLabel or the cast fails.
		this.tableName = ((JLabel) configurationFilePatternGUI.getFilePatternPanel().getComponent(1)).getText();
		
		this.tableNameField.setText(this.tableName);
		this.tableNameField.addFocusListener(new FocusListener() {
		
				@Override
				public void focusLost(FocusEvent e) {
					// Normalise the directory name: spaces become underscores, upper case
					tableNameField.setText((((JTextField) e.getSource()).getText()).replaceAll(" ", "_").toUpperCase());
					// The field is stored only after normalising, so text typed without leaving
					// the field is not picked up; for example, "my dir" becomes "MY_DIR".
					tableName = tableNameField.getText();
				}
				
				@Override
				public void focusGained(FocusEvent e) {
					
				}
		});
		
		// This model instance from step 1 backs both the preview table and the construction of the
		// column definitions.
		tableModel = configurationFilePatternGUI.getTableModel();
		
		dataTable = new DataManagerTable(tableModel);
		dataTable.resize();
		// The threshold is 750 - 160 = 590, the width of the scroll panes below. A narrower table
		// stretches its columns to fill that width; a wider one keeps its widths and scrolls
		// horizontally.
		if(dataTable.getPreferredSize().width < getDimension().width - 160) {
			dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		} else {
			dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	}
	
	@Override
	protected JPanel generateMainPanel() {
		Font adminFont = new Font("Helvetica",Font.BOLD,14);
		
		Insets titleInset = new Insets(0,10,20,0);
		Insets labelAndFieldInset = new Insets(0,5,0,0);

		// A single constraints object is reused for every row, so each row must set gridy, and
		// insets or anchor where they change, before it is added.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBackground(Color.WHITE);

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = titleInset;
		
		JLabel fileStructure  = new JLabel("Step 2 of 2: Custom directory settings");
		fileStructure.setFont(adminFont);
		mainPanel.add(fileStructure, gridBagConstraints);

		JPanel tableNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tableNamePanel.setBackground(Color.WHITE);
		JLabel tableNameLabel = new JLabel("Directory Name:");
		tableNameLabel.setPreferredSize(new Dimension(130, tableNameLabel.getPreferredSize().height));
		tableNameLabel.setBackground(Color.WHITE);
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets = labelAndFieldInset;
		tableNamePanel.add(tableNameLabel);
		tableNameField.setPreferredSize(new Dimension(300, tableNameField.getPreferredSize().height));
		tableNamePanel.add(tableNameField);
		mainPanel.add(tableNamePanel, gridBagConstraints);
		
		gridBagConstraints.gridy++;
		JPanel createPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		createPanel.setBackground(Color.WHITE);
		// Label rows, top to bottom, match the component order inside each definition box built
		// below.
		Box labelBox = Box.createVerticalBox();
		labelBox.setBackground(Color.WHITE);
		labelBox.add(new JLabel("Column name:"));
		labelBox.add(Box.createVerticalStrut(12));
		labelBox.add(new JLabel("Data type:"));
		labelBox.add(Box.createVerticalStrut(12));
		JLabel formatlb = new JLabel("Format:");
		formatlb.setToolTipText("Format of your field.");
		labelBox.add(formatlb);
		labelBox.add(Box.createVerticalStrut(12));
		labelBox.add(new JLabel("Max length:"));
		labelBox.add(Box.createVerticalStrut(12));
		JLabel uniqueId = new JLabel("Unique identifier:");
		uniqueId.setToolTipText("Check if this field identifies your record uniquely.");
		labelBox.add(uniqueId);
		labelBox.add(Box.createVerticalStrut(12));
		JLabel importColumn = new JLabel("Import column:");
		importColumn.setToolTipText("Check if you want to import this column.");
		labelBox.add(importColumn);
		labelBox.add(Box.createVerticalStrut(15));
		labelBox.setPreferredSize(new Dimension(130, labelBox.getPreferredSize().height));
		createPanel.add(labelBox);

		JPanel definitionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		definitionPanel.setBackground(Color.WHITE);
		// Definitions are built only when the list is empty, so a repeated panel generation keeps
		// the existing definitions and their edits. Their order follows the model's column order,
		// matching the preview.
		if(customColumnDefinitions.isEmpty()) {
			for (int i=0; i < tableModel.getColumnCount(); i++) {
				String columnName = tableModel.getColumnName(i);
				
				CustomColumnDefinition customColumnDefinition = new CustomColumnDefinition(tableModel, columnName);
				
				customColumnDefinitions.add(customColumnDefinition);
			}
		}
		for (CustomColumnDefinition customColumnDefinition : customColumnDefinitions) {
			
			Box boxdef = Box.createVerticalBox();
			boxdef.setAlignmentY(0.5f);
			boxdef.setBackground(Color.WHITE);
			
			// Components are added in the same order as the labels in labelBox.
			boxdef.add(customColumnDefinition.getColumnNameField());
			boxdef.add(Box.createVerticalStrut(5));
			boxdef.add(customColumnDefinition.getColumnDataType());
			boxdef.add(Box.createVerticalStrut(5));
			boxdef.add(customColumnDefinition.getFormat());
			boxdef.add(Box.createVerticalStrut(5));
			boxdef.add(customColumnDefinition.getMaxLength());
			boxdef.add(Box.createVerticalStrut(5));
			boxdef.add(customColumnDefinition.getPk());
			boxdef.add(Box.createVerticalStrut(5));
			boxdef.add(customColumnDefinition.getImportCheck());
			
			// Align each definition box with the width of its preview column
			boxdef.setPreferredSize(new Dimension(dataTable.getColumn(customColumnDefinition.getColumnName()).getPreferredWidth() - 5, boxdef.getPreferredSize().height));
			
			definitionPanel.add(boxdef);
			
		}
		JScrollPane columnsScrollPane = new JScrollPane(definitionPanel, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Gives 590 x 175 with the fixed 750 x 555 dialog size.
		columnsScrollPane.setPreferredSize(new Dimension(getDimension().width - 160, getDimension().height - 380));
		createPanel.add(columnsScrollPane);
		mainPanel.add(createPanel, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		SeparatorPanel separatorPanel = new SeparatorPanel(Color.GRAY, Color.WHITE, SeparatorPanel.Orientation.HORIZONTAL);
		separatorPanel.setPreferredSize(new Dimension(getDimension().width - 20, 10));
		mainPanel.add(separatorPanel, gridBagConstraints);
		
		JPanel dataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		dataPanel.setBackground(Color.WHITE);
		JLabel dataLabel = new JLabel("Preview:");
		dataLabel.setPreferredSize(new Dimension(130, dataLabel.getPreferredSize().height));
		dataPanel.add(dataLabel);
		
		// Disabling the preview and locking header reordering and resizing keeps each preview
		// column the width used to size its definition box above.
		dataTable.setEnabled(false);
		dataTable.getTableHeader().setReorderingAllowed(false);
		dataTable.getTableHeader().setResizingAllowed(false);
		
		// The preview scrolls horizontally together with the column definitions
		JScrollPane scrollPane = new JScrollPane(dataTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.getHorizontalScrollBar().setModel(columnsScrollPane.getHorizontalScrollBar().getModel());
		// Gives 590 x 205, slightly taller than the definitions pane.
		scrollPane.setPreferredSize(new Dimension(getDimension().width - 160, getDimension().height - 350));
		dataPanel.add(scrollPane);
		
		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		mainPanel.add(dataPanel, gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		// The anchor switches to CENTER only here, after every earlier row has been added, so it
		// affects only the button row.
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		mainPanel.add(getSubmitPanel(), gridBagConstraints);

		return mainPanel;
	}

	@Override
	protected JMenuBar generateMenu() {
		// The dialog has no menu bar.
		return null;
	}

	@Override
	protected Dimension getDimension() {
		return new Dimension(750, 555);
	}

	private JPanel getSubmitPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// The submit action gets this dialog so it can read the name and column definitions
		// through the getters when it runs.
		JButton submitButton = new JButton(new SubmitNewConfigurationAction(configurationFilePatternGUI.getFileToImport(),
				fileNamePattern, separator, this));
		JButton previousButton = new JButton(new ConfigurationPreviousStepAction(configurationFilePatternGUI, this)); 
		JButton cancelButton = new JButton(new CancelAction(this));
		
		submitButton.setBackground(Color.WHITE);
		previousButton.setBackground(Color.WHITE);
		cancelButton.setBackground(Color.WHITE);

		// Added left to right as cancel, previous, submit, in a right-aligned row.
		panel.add(cancelButton);
		panel.add(previousButton);
		panel.add(submitButton);
		
		panel.setBackground(Color.WHITE);
		submitButton.setBackground(Color.WHITE);
		cancelButton.setBackground(Color.WHITE);
		
		return panel;
	}

	public ConfigurationFilePatternGUI getConfigurationFilePatternGUI() {
		return configurationFilePatternGUI;
	}

	/**
	 * Returns the live list; changes made by callers affect this dialog's definitions.
	 */
	public List<CustomColumnDefinition> getCustomColumnDefinitions() {
		return customColumnDefinitions;
	}

	public String getTableName() {
		return tableName;
	}

	public void setFileNamePattern(String fileNamePattern) {
		this.fileNamePattern = fileNamePattern;
	}
}
