/*
 * Drives the first step of a two-step dialog: choosing a sample data file, building a file name
 * pattern from its underscore-separated parts, picking a delimiter and previewing the parsed rows.
 * prepareConfiguration stores the file, marks the pattern panel for rebuilding, parses the file
 * with getFirstRecords and then calls draw(). generateMainPanel builds the dialog content from
 * several fields that persist across redraws. refresh decides whether the pattern panel is
 * rebuilt, and the delimiter box is created once. nextStepAction is reused until a rebuild or a
 * delimiter change clears it, and tableModel decides whether the preview appears, how tall the
 * dialog is and whether Next is enabled.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.common.components.CancelAction;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerNewDefinitionFrame;
import com.ellaria.datamanagement.common.components.DataManagerTable;
import com.ellaria.datamanagement.common.components.SeparatorPanel;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition.ImportFileSeparator;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.modules.configuration.controller.ConfigurationNextStepAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Stream;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationFilePatternGUI extends DataManagerJDialog implements DataManagerNewDefinitionFrame {
	private static final Logger log = LoggerFactory.getLogger(ConfigurationFilePatternGUI.class);

	private static final long serialVersionUID = 4658892718788545840L;
	/**
	 * Null until a file is chosen; while it is null the pattern panel shows only its label and a
	 * delimiter change parses nothing.
	 */
	private File fileToImport;
	private ViewSwiftRefGUI viewFileGUI;
	/**
	 * Kept across redraws: its children are rebuilt only while refresh is true, otherwise the
	 * previous pattern controls are added again as they are.
	 */
	private JPanel filePatternPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private JComboBox<ImportFileSeparator> delimiterComboBox;
	private ConfigurationNextStepAction nextStepAction;
	/**
	 * Starts at TAB and follows the combo box selection; prepareConfiguration parses with whatever
	 * value it holds.
	 */
	private ImportFileSeparator selectedDelimiter = ImportFileSeparator.TAB;
	private JButton nextButton;
	private ConfigurationTableModel tableModel;
	/**
	 * When true, the next generateMainPanel rebuilds the pattern panel and drops nextStepAction,
	 * then sets this back to false.
	 */
	private boolean refresh;

	public ConfigurationFilePatternGUI(ViewSwiftRefGUI viewFileGUI) throws HeadlessException {
		setTitle("Create custom directory");
		this.viewFileGUI = viewFileGUI;

		// Makes the first generateMainPanel build the pattern panel.
		refresh = true;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	@Override
	protected Container generateMainPanel() {
		Font titleFont = new Font("Helvetica", Font.BOLD, 14);
		Insets titleInsets = new Insets(0, 10, 20, 0);

		Insets componentInsets = new Insets(0, 5, 0, 0);

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;

		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBackground(Color.WHITE);

		// file structure specification
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = titleInsets;
		JLabel fileStructure = new JLabel("Step 1 of 2: Select sample data file");
		fileStructure.setFont(titleFont);
		mainPanel.add(fileStructure, constraints);

		// Choose sample data file
		JPanel fileLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileLabelPanel.setBackground(Color.WHITE);
		JLabel fLabel = new JLabel("Sample data file:");
		fLabel.setPreferredSize(new Dimension(130, fLabel.getPreferredSize().height));
		fLabel.setBackground(Color.WHITE);
		fileLabelPanel.add(fLabel);
		// Shows the chosen file's absolute path, or a placeholder when none is chosen; it is
		// read-only, so the path changes only through Browse.
		JTextField fileLabel = new JTextField(fileToImport == null ? "--- select a file ---" : fileToImport.getAbsolutePath());
		fileLabel.setEditable(false);
		fileLabel.setPreferredSize(new Dimension(500, fileLabel.getPreferredSize().height));
		fileLabel.setBackground(Color.WHITE);
		fileLabelPanel.add(fileLabel);
		final ImportFileAction importAction = new ImportFileAction(this);
		JButton importButton = new JButton(new AbstractAction() {
			private static final long serialVersionUID = -6544734746374560089L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The status is reset to DONE in finally, so a failing import does not leave the
				// dialog showing PROCESSING.
				setStatus(ApplicationStatus.PROCESSING);
				try {
					importAction.actionPerformed(e);
				} finally {
					setStatus(ApplicationStatus.DONE);
				}
			}
		});
		importButton.setText("Browse");
		importButton.setBackground(Color.WHITE);
		fileLabelPanel.add(importButton);
		constraints.gridy++;
		constraints.gridx = 0;
		constraints.insets = componentInsets;
		mainPanel.add(fileLabelPanel, constraints);

		// filePattern
		if (refresh) {
			// Dropping the action makes getSubmitPanel create a new one for the rebuilt pattern.
			nextStepAction = null;
			refresh = false;
			filePatternPanel.removeAll();
			filePatternPanel.setBackground(Color.WHITE);
			JLabel formatLabel = new JLabel("File name pattern:");
			formatLabel.setPreferredSize(new Dimension(130, formatLabel.getPreferredSize().height));
			formatLabel.setBackground(Color.WHITE);
			filePatternPanel.add(formatLabel);
			if (fileToImport != null) {
				// The first name part and the extension become fixed labels; every other part
				// becomes a combo box of candidate patterns.
				List<Map.Entry<String, PossibleType>> tokens = getFileNameTokens();
				for (int i = 0; i < tokens.size(); i++) {
					String token = tokens.get(i).getKey();
					if (tokens.get(i).getValue() == null) {
						JLabel label = new JLabel(token);
						label.setBackground(Color.WHITE);
						filePatternPanel.add(label);
					} else {
						PossibleType possibleType = tokens.get(i).getValue();
						// Choices come in this order: each date format that matched, an 'N digits'
						// entry when the analysis marks the part as integer (a 5-character part
						// gives '5 digits'), a '*' wildcard, and the literal text.
						List<Object> values = new ArrayList<>();
						for (DateFormat dateFormat : possibleType.getPossibleFormats()) {
							values.add(dateFormat);
						}
						if (possibleType.isInteger()) {
							values.add(token.length() + " digits");
						}
						values.add("*");
						values.add(token);
						JComboBox<Object> combobox = new JComboBox<>(values.toArray());
						combobox.setBackground(Color.WHITE);
						filePatternPanel.add(combobox);
					}
					// Underscores go between name parts but not before the extension: AB_12_X.txt
					// gives the tokens AB, 12, X and .txt (size 4), so separators follow indexes 0
					// and 1 only, showing AB _ [12] _ [X] .txt.
					if (i < tokens.size() - 2) {
						JLabel label = new JLabel("_");
						label.setBackground(Color.WHITE);
						filePatternPanel.add(label);
					}
				}
			}
		}
		constraints.gridy++;
		constraints.gridx = 0;
		mainPanel.add(filePatternPanel, constraints);

		// create the delimiter JComboBox
		JPanel delimiterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		delimiterPanel.setBackground(Color.WHITE);
		JLabel delimiterLabel = new JLabel("Delimiter:");
		delimiterLabel.setToolTipText("If you select another value from TAB, your values have to be between double quotes \"");
		delimiterLabel.setPreferredSize(new Dimension(130, delimiterLabel.getPreferredSize().height));
		delimiterLabel.setBackground(Color.WHITE);
		constraints.gridy++;
		constraints.gridx = 0;
		delimiterLabel.setBackground(Color.WHITE);
		delimiterPanel.add(delimiterLabel);

		// Reusing the box keeps its selection and its single item listener across redraws.
		if (delimiterComboBox == null) {
			// do not create delimiter box again if already created
			delimiterComboBox = new JComboBox<>(ImportFileSeparator.values());
			delimiterComboBox.setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 5839988850478015258L;

				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					String label;
					// TAB is shown by its name and every other separator by its pattern text.
					switch ((ImportFileSeparator) value) {
					case TAB:
						label = ((ImportFileSeparator) value).name();
						break;
					default:
						label = ((ImportFileSeparator) value).getPattern();
						break;
					}
					JLabel choice = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					choice.setText(label);
					return choice;
				}
			});
			delimiterComboBox.setBackground(Color.WHITE);
			delimiterComboBox.addItemListener(new ItemListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void itemStateChanged(ItemEvent evt) {
					if (evt.getStateChange() == ItemEvent.SELECTED) {
						JComboBox<ImportFileSeparator> source = (JComboBox<ImportFileSeparator>) evt.getSource();

						selectedDelimiter = (ImportFileSeparator) source.getSelectedItem();

						// Without a file, the new choice is only stored for a later parse.
						if (fileToImport != null) {
							setStatus(ApplicationStatus.PROCESSING);

							// recalculate the table model. A header the delimiter cannot read
							// leaves no preview, so the next step stays disabled.
							ConfigurationTableModel firstRecords = null;
							try {
								firstRecords = getFirstRecords(fileToImport, (ImportFileSeparator) source.getSelectedItem());
							} finally {
								tableModel = firstRecords;
								// refresh stays false, so the pattern choices already made are
								// kept; nextStepAction is cleared so a new action is built for the
								// new table.
								refresh = false;
								nextStepAction = null;
								setStatus(ApplicationStatus.DONE);
								draw();
							}
						}
					}
				}
			});
		}
		delimiterPanel.add(delimiterComboBox);
		mainPanel.add(delimiterPanel, constraints);

		// add table
		if (tableModel != null) {
			constraints.gridy++;
			constraints.gridx = 0;
			SeparatorPanel separatorPanel = new SeparatorPanel(Color.GRAY, Color.WHITE, SeparatorPanel.Orientation.HORIZONTAL);
			separatorPanel.setPreferredSize(new Dimension(getDimension().width - 20, 10));
			mainPanel.add(separatorPanel, constraints);
			constraints.gridy++;
			constraints.gridx = 0;

			JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			tablePanel.setBackground(Color.WHITE);
			JLabel tableLabel = new JLabel("Preview:");
			tableLabel.setPreferredSize(new Dimension(130, tableLabel.getPreferredSize().height));
			tablePanel.add(tableLabel);
			DataManagerTable dataTable = new DataManagerTable(tableModel);
			dataTable.resize();
			// 160 pixels are left beside the table, so with the 750-wide preview dialog the limit
			// is 590. A narrower table is stretched across all its columns, and a wider one keeps
			// its widths and scrolls horizontally.
			if (dataTable.getPreferredSize().width < getDimension().width - 160) {
				dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else {
				dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}

			JScrollPane scrollPane = new JScrollPane(dataTable, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

			// The preview is display-only, with no selection, column reordering or resizing.
			dataTable.setEnabled(false);
			dataTable.getTableHeader().setReorderingAllowed(false);
			dataTable.getTableHeader().setResizingAllowed(false);
			// With a table the dialog is 750 by 555, so the scroll area is 590 by 205.
			scrollPane.setPreferredSize(new Dimension(getDimension().width - 160, getDimension().height - 350));
			tablePanel.add(scrollPane);
			mainPanel.add(tablePanel, constraints);
		}

		constraints.gridy++;
		constraints.gridx = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		mainPanel.add(getSubmitPanel(), constraints);

		// nextButton was just created by getSubmitPanel; without a parsed table, Next stays
		// disabled.
		if (tableModel == null) {
			nextButton.setEnabled(false);
		}

		return mainPanel;
	}

	@Override
	protected JMenuBar generateMenu() {
		return null;
	}

	@Override
	protected Dimension getDimension() {
		// The taller size makes room for the preview table.
		if (tableModel != null)
			return new Dimension(750, 555);
		else
			return new Dimension(750, 250);
	}

	private List<Map.Entry<String, PossibleType>> getFileNameTokens() {
		// The name must contain a dot, otherwise lastIndexOf returns -1 and substring throws; the
		// extension keeps its dot, as in .txt.
		String fileExtn = fileToImport.getName().substring(fileToImport.getName().lastIndexOf("."));
		String fileName = fileToImport.getName().substring(0, fileToImport.getName().lastIndexOf("."));
		List<Map.Entry<String, PossibleType>> tokens = new ArrayList<>();
		// StringTokenizer skips empty parts, so "A__B" yields A and B. A repeated part keeps each
		// of its positions.
		StringTokenizer st = new StringTokenizer(fileName, "_");
		while (st.hasMoreElements()) {
			String token = st.nextElement().toString();
			// The first part stays literal with a null type; each later part is analysed by
			// ConfigurationTableModel.processItem into its own PossibleType.
			if (tokens.isEmpty()) {
				tokens.add(new AbstractMap.SimpleEntry<String, PossibleType>(token, null));
			} else {
				PossibleType possibleType = new PossibleType();
				ConfigurationTableModel.processItem(token, possibleType);
				tokens.add(new AbstractMap.SimpleEntry<String, PossibleType>(token, possibleType));
			}
		}
		tokens.add(new AbstractMap.SimpleEntry<String, PossibleType>(fileExtn, null));
		return tokens;
	}

	private JPanel getSubmitPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (nextStepAction == null) {
			// reuse the next step action if already created
			nextStepAction = new ConfigurationNextStepAction(this);
		}
		// A new button is built on every redraw, so the nextButton field points at the one most
		// recently added.
		nextButton = new JButton(nextStepAction);
		JButton cancelButton = new JButton(new CancelAction(this));
		nextButton.setBackground(Color.WHITE);
		cancelButton.setBackground(Color.WHITE);
		panel.add(cancelButton);
		panel.add(nextButton);
		panel.setBackground(Color.WHITE);
		nextButton.setBackground(Color.WHITE);
		cancelButton.setBackground(Color.WHITE);

		return panel;
	}

	public File getFileToImport() {
		return fileToImport;
	}

	public void setFileToImport(File fileToImport) {
		this.fileToImport = fileToImport;
	}

	public JPanel getFilePatternPanel() {
		return filePatternPanel;
	}

	public ViewSwiftRefGUI getViewFileGUI() {
		return viewFileGUI;
	}

	public void setTableModel(ConfigurationTableModel tableModel) {
		this.tableModel = tableModel;
	}

	public ConfigurationTableModel getTableModel() {
		return tableModel;
	}

	ImportFileSeparator getSelectedDelimiter() {
		return selectedDelimiter;
	}

	@Override
	public void prepareConfiguration(File file) {
		// refresh makes the next redraw rebuild the pattern panel from this file's name. If
		// parsing throws, the file is already stored but the table model is unchanged and no
		// redraw happens.
		setFileToImport(file);
		setRefresh(true);
		setTableModel(getFirstRecords(file, selectedDelimiter));

		draw();
	}

	/**
	 * Reads the header of the given file and analyses all its rows, keeping the
	 * first 10 rows as preview
	 */
	public static ConfigurationTableModel getFirstRecords(File file, ImportFileSeparator importFileSeparator) {
		ConfigurationTableModel tableModel = new ConfigurationTableModel();

		Stream<String> stream = null;

		String pattern;
		// TAB's pattern is used bare, and any other separator is wrapped in escaped quotes. For a
		// separator whose pattern is ',', lines split on "," after the quote at each end is
		// stripped, so "a","b" gives a and b.
		switch (importFileSeparator) {
		case TAB:
			pattern = importFileSeparator.getPattern();
			break;
		default:
			pattern = "\\\"" + importFileSeparator.getPattern() + "\\\"";
			break;
		}

		Iterator<String> lines = null;
		try {
			// The file is read in the platform default charset; an I/O failure is only logged and
			// returns the model as filled so far.
			stream = Files.lines(Paths.get(file.toURI()), Charset.defaultCharset());
			lines = stream.iterator();
			// An empty file is rejected with an IllegalArgumentException that leaves this method,
			// and so is a duplicate header name below.
			if (!lines.hasNext()) {
				throw new IllegalArgumentException("File " + file.getName() + " is empty!");
			}

			// This strips a byte order mark, either as U+FEFF or as the three characters it
			// becomes at the start of the line when UTF-8 is read in a single-byte charset. Limit
			// -1 keeps trailing empty names.
			String[] columnNames = lines.next().replaceAll("\ufeff", "").replaceAll("^ï»¿", "").replaceAll("^\"", "").replaceAll("\"$", "").split(pattern, -1);

			// Every name counts, including empty ones, so two blank header cells also throw.
			Set<String> columnNamesSet = new HashSet<>();
			for (String columnName : columnNames) {
				if (!columnNamesSet.add(columnName)) {
					throw new IllegalArgumentException("Duplicate column name " + columnName);
				}
			}

			tableModel.setHeader(Arrays.asList(columnNames));
			tableModel.setColumnIdentifiers(columnNames);

			while (lines.hasNext()) {
				String line = lines.next();
				Object[] lineArray = line.replaceAll("^\"", "").replaceAll("\"$", "").split(pattern, -1);

				// A row whose field count differs from the header's is logged and skipped, and
				// reading goes on. Limit -1 keeps trailing empty fields, so a line ending in a
				// separator gets a final empty field.
				if (lineArray.length == tableModel.getColumnCount()) {
					// Only the first 10 matching rows are stored for the preview, but every
					// matching row is passed to analyseRow.
					if (tableModel.getRowCount() < 10) {
						tableModel.addRow(Arrays.asList(lineArray));
					}
					tableModel.analyseRow(lineArray);
				} else {
					log.error("Structure incorrect: Row Structure does not match Header structure\n{}", line);
					log.error("Failed loading {} entirely", file.getName());
				}
			}
		} catch (IOException | UncheckedIOException e) {
			log.error("Cannot open file {}", file.getName(), e);
		} finally {
			// Closing the stream releases the file opened by Files.lines, also when an exception
			// is leaving the method.
			if (stream != null) {
				stream.close();
			}
		}
		return tableModel;
	}
}
