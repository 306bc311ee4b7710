/*
 * A dialog for building a merged directory: the user picks several directories, chooses and
 * renames columns from them, links each later directory to the first through a shared field, and
 * adds filter rows before naming and submitting the result. The chosen directories, the join and
 * filter clauses and the selected-column model live in fields here and are handed out through
 * getters to the controller actions, which change them. generateMainPanel builds every panel again
 * from that state, keeping the scroll positions of the previous build. joinComboBoxs only reflects
 * the current screen after getJoinPanel has run during that build. Results are shown through the
 * owning ViewSwiftRefGUI window.
 */
package com.ellaria.datamanagement.swiftref.modules.merge;

import com.ellaria.datamanagement.common.components.CancelAction;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.common.components.MultiBorderLayout;
import com.ellaria.datamanagement.common.components.ShowDirectoryActionListener;
import com.ellaria.datamanagement.common.components.TableRowTransferHandler;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.AddWhereClauseAction;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.JoinListener;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.LoadViewAction;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.ResetActionListener;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.SelectColumnAction;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.SubmitViewAction;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.TableDefinitionPanelColumnListener;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.TableDefinitionPanelComboboxListener;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.UnSelectColumnAction;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.UnselectTableDefinitionAction;
import com.ellaria.datamanagement.swiftref.modules.merge.model.JoinComboboxItem;
import com.ellaria.datamanagement.swiftref.modules.merge.model.SelectedColumnObject;
import com.ellaria.datamanagement.swiftref.modules.merge.model.SelectedColumnsTableModel;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewWhereClauseDefinitionRow;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.DataManagerUtil;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * For editing and creating views.
 */
public class ViewGUI extends DataManagerJDialog {

	private static final long serialVersionUID = 6389878195157534599L;

	/**
	 * Pixel size the add-filter icon is scaled to; it sits inside a 24x24 button, which leaves a
	 * small margin.
	 */
	private static final int IMG_BUTTON_SIZE = 20;

	/**
	 * Owning main window; applyView, clearMainTable and refreshMainPanel pass their work on to it.
	 */
	private ViewSwiftRefGUI viewFileGUI;
	/**
	 * Supplies the directory labels for the pickers and the existing views that decide whether
	 * Load is enabled.
	 */
	private transient TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
	/**
	 * Only stored here through setTableModel and read back through getTableModel.
	 */
	private DataManagerTableModel tableModel;
	/**
	 * One entry per chosen directory, in picker order; the entry at index 0 is the one every join
	 * is made against, and the index passed to the panel listeners is a position in this list.
	 */
	private transient List<ViewComponent> viewComponents;
	/**
	 * Holds both join clauses and filter clauses; the operator tells them apart, with the join
	 * operators shown in the Relationship section and everything else, including a null operator,
	 * shown as a filter row.
	 */
	private transient List<ViewWhereClauseDefinition> viewWhereClauseDefinitions;

	/**
	 * Created once and reused by every rebuild, so a typed name survives when the panels are built
	 * again.
	 */
	private JTextField viewNameField = new JTextField(20);
	/**
	 * Refilled by getJoinPanel, one combo for each directory after the first, in viewComponents
	 * order.
	 */
	private List<JComboBox<JoinComboboxItem>> joinComboBoxs = new ArrayList<>();

	/**
	 * One model kept across rebuilds; only the JTable that shows it is created again in
	 * getColumnSelectionPanel.
	 */
	private SelectedColumnsTableModel selectedColumns;

	/**
	 * Kept so the next generateMainPanel call can read their scrollbar values before replacing
	 * them.
	 */
	private JScrollPane tableDefinitionScrollPane;
	private JScrollPane filterScrollPane;

	private JTable selectedColumnsTable;

	public ViewGUI(ViewSwiftRefGUI viewFileGUI) throws HeadlessException {
		// For creating new views.
		super();
		setTitle("Create merged directory");
		this.viewFileGUI = viewFileGUI;
		viewComponents = new ArrayList<>();
		viewWhereClauseDefinitions = new ArrayList<>();
		// Column 0 shows the source column and column 1 the editable header; the cell renderer
		// checks duplicates only outside column 0.
		List<String> header = Arrays.asList("Selected Column",
				"Column Header (Editable)");
		// Starts with zero rows; rows are added by the column selection actions.
		selectedColumns = new SelectedColumnsTableModel(header.toArray(), 0);
	}

	/**
	 *
	 * @return null
	 */
	public TableDefinition getViewDefinition() {
		return null;
	}

	@Override
	protected Dimension getDimension() {

		return new Dimension(958, 820);
	}

	@Override
	/*
	 * Main Panel of View creation GUI
	 */
	protected JPanel generateMainPanel() {
		// The old panes still exist while the panel is being rebuilt, so their scroll offsets are
		// read here and restored on the new panes; on the first build both stay 0.
		int tablePaneHorizontalValue = 0;
		if (tableDefinitionScrollPane != null) {
			tablePaneHorizontalValue = tableDefinitionScrollPane
					.getHorizontalScrollBar().getValue();
		}
		int filterPaneVerticalValue = 0;
		if (filterScrollPane != null) {
			filterPaneVerticalValue = filterScrollPane.getVerticalScrollBar()
					.getValue();
		}
		Font titleFont = new Font("Helvetica", Font.BOLD, 14);
		Insets labelInset = new Insets(0, 20, 0, 0);
		Insets componentInset = new Insets(0, 5, 0, 0);
		JPanel tableDefinitionPanel = getTableDefinitionsPanel();
		tableDefinitionPanel.setBackground(Color.WHITE);
		JPanel columnSelectionPanel = getColumnSelectionPanel();
		columnSelectionPanel.setBackground(Color.WHITE);
		JPanel joinPanel = getJoinPanel();
		joinPanel.setBackground(Color.WHITE);
		JPanel whereClausePanel = getWhereClauseDefinitionPanel();
		whereClausePanel.setBackground(Color.WHITE);
		JPanel submitPanel = getSubmitPanel();
		submitPanel.setBackground(Color.WHITE);
		GridBagConstraints constraints = new GridBagConstraints();
		// Vertical fill and NORTHWEST anchor apply to every cell below; the submit row alone
		// changes the anchor.
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.weightx = 1;
		constraints.weighty = 1;
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBackground(Color.WHITE);

		// Table Panel selection title
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = labelInset;
		JLabel tableSelectionLabel = new JLabel("Directories");
		tableSelectionLabel.setFont(titleFont);
		mainPanel.add(tableSelectionLabel, constraints);

		// Table Panel selection
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.insets = componentInset;
		tableDefinitionScrollPane = new JScrollPane(tableDefinitionPanel);
		tableDefinitionScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		tableDefinitionScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		tableDefinitionScrollPane.setPreferredSize(new Dimension(430, 423));
		tableDefinitionScrollPane.setBorder(BorderFactory.createEmptyBorder());
		// The horizontal bar is first moved to its maximum, then set to the offset saved above, so
		// a rebuild keeps the user's scroll position.
		tableDefinitionScrollPane.getHorizontalScrollBar().setVisibleAmount(0);
		tableDefinitionScrollPane
				.getHorizontalScrollBar()
				.setValue(
						tableDefinitionScrollPane.getHorizontalScrollBar()
								.getMaximum());
		tableDefinitionScrollPane.getHorizontalScrollBar().setValue(
				tablePaneHorizontalValue);
		mainPanel.add(tableDefinitionScrollPane, constraints);

		// Column Selection title panel
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = labelInset;
		JLabel columnSelectionLabel = new JLabel("Merged Directory");
		columnSelectionLabel.setFont(titleFont);
		mainPanel.add(columnSelectionLabel, constraints);

		// Column Selection Panel
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.insets = componentInset;
		columnSelectionPanel.setPreferredSize(new Dimension(505, 423));
		mainPanel.add(columnSelectionPanel, constraints);

		// Table Join Clause section title
		constraints.gridwidth = 2;
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.insets = labelInset;
		JLabel clauseSectionLabel = new JLabel("Relationship");
		clauseSectionLabel.setToolTipText("Choose the field that the files have in common. This field links the files to be merged.");
		clauseSectionLabel.setFont(titleFont);
		mainPanel.add(clauseSectionLabel, constraints);

		// Table Join Clause section panel
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.insets = componentInset;
		// 943 wide matches the filter pane so both full-width sections line up under the two upper
		// panels.
		joinPanel.setPreferredSize(new Dimension(943, 45));
		mainPanel.add(joinPanel, constraints);

		// filter clause section title
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.insets = labelInset;
		JLabel filterLabel = new JLabel("Filter");
		filterLabel.setFont(titleFont);
		mainPanel.add(filterLabel, constraints);

		// filter clause section panel
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.insets = componentInset;
		filterScrollPane = new JScrollPane(whereClausePanel);
		filterScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		filterScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		filterScrollPane.setBorder(BorderFactory.createEmptyBorder());
		filterScrollPane.setPreferredSize(new Dimension(943, 100));
		filterScrollPane.getVerticalScrollBar().setVisibleAmount(0);
		filterScrollPane.getVerticalScrollBar().setValue(
				filterScrollPane.getVerticalScrollBar().getMaximum());
		// Same save-and-restore as the directories pane, but on the vertical bar, since the filter
		// list grows downwards.
		filterScrollPane.getVerticalScrollBar().setValue(filterPaneVerticalValue);
		filterScrollPane.setWheelScrollingEnabled(true);
		mainPanel.add(filterScrollPane, constraints);

		// Submit panel
		constraints.gridx = 0;
		constraints.gridy = 6;
		// gridwidth is still 2 from the Relationship row, so the right-aligned submit panel spans
		// the whole dialog.
		constraints.anchor = GridBagConstraints.PAGE_END;
		mainPanel.add(submitPanel, constraints);

		return mainPanel;
	}

	@Override
	/*
	 * Menu to load existing views and reset the GUI
	 */
	protected JMenuBar generateMenu() {
		JMenuBar menuBar = new JMenuBar();

		JMenu menu = new JMenu("Edit");
		JMenuItem loadViewMenu = new JMenuItem("Load...");
		loadViewMenu.setMnemonic(KeyEvent.VK_L);
		loadViewMenu.addActionListener(new LoadViewAction(this));
		// Checked once when the menu is built, so it only reflects the views that existed at that
		// moment.
		loadViewMenu.setEnabled(!tableDefinitionService.getExistingViews()
				.isEmpty());
		JMenuItem resetViewMenu = new JMenuItem("Reset");
		resetViewMenu.setMnemonic(KeyEvent.VK_R);
		resetViewMenu.addActionListener(new ResetActionListener(this));

		menu.add(loadViewMenu);
		menu.add(resetViewMenu);
		menuBar.add(menu);
		menuBar.setBackground(Color.WHITE);
		return menuBar;
	}

	/*
	 * Panel for selecting tables and columns
	 */
	private JPanel getTableDefinitionsPanel() {
		// Panel with columns for each table.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.insets = new Insets(0, 0, 10, 0);
		// Position of the current component in viewComponents; the combo, select and unselect
		// controls all carry it so their actions know which directory they belong to.
		int index = 0;
		for (ViewComponent viewComponent : viewComponents) {
			TableDefinition tableDefinition = viewComponent
					.getTableDefinition();
			JPanel tablePanel = new JPanel(new GridBagLayout());
			JComboBox<String> comboBox = new JComboBox<>();
			// The trailing spaces widen the combo's preferred size, and the column list below
			// takes its width from that.
			comboBox.addItem("-- Select --                                            ");
			for (String label : tableDefinitionService.getLabelsTableOnly()) {
				comboBox.addItem(label);
			}
			// Runs before the item listener is attached, so restoring the stored name does not
			// fire a selection change; if the name is not among the labels the non-editable combo
			// keeps the placeholder.
			comboBox.setSelectedItem(tableDefinition.getName());
			comboBox.addItemListener(new TableDefinitionPanelComboboxListener(
					this, index));
			constraints.gridx = 0;
			constraints.gridy = 0;
			comboBox.setBackground(Color.WHITE);
			tablePanel.add(comboBox, constraints);
			List<String> colNames = tableDefinition.getColumnDefinitions()
					.stream().map(ColumnDefinition::getName)
					.collect(Collectors.toList());
			JList<String> columnNamesList = new JList<>(
					colNames.toArray(new String[0]));
			// Names already picked for this directory, captured at build time; the renderer below
			// uses them to colour those entries.
			final List<String> selectedLabels = new ArrayList<>();
			for (ColumnDefinition selectedColumnDefinition : viewComponent
					.getSelectedColumnDefinitions()) {
				selectedLabels.add(selectedColumnDefinition.getName());
			}
			columnNamesList.setCellRenderer(new DefaultListCellRenderer() {

				private static final long serialVersionUID = -3090756507553389313L;

				@Override
				public Component getListCellRendererComponent(JList<?> list,
						Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
					// Already selected columns are drawn green; everything else keeps the list's
					// normal colour.
					setForeground((selectedLabels.contains(value.toString())) ? Color.GREEN
							: (list.getForeground()));
					return this;
				}
			});
			columnNamesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			JScrollPane columnNames = new JScrollPane(columnNamesList);
			// Copies the combo's preferred size so the list is exactly as wide as its picker, with
			// a fixed height of 342.
			Dimension dimension = new Dimension(comboBox.getPreferredSize());
			dimension.height = 342;
			columnNames.setPreferredSize(dimension);
			columnNames
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			constraints.gridy = 1;
			columnNames.setBackground(Color.WHITE);
			tablePanel.add(columnNames, constraints);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JButton selectColumnButton = new JButton(
					new SelectColumnAction(this, columnNamesList, index));
			// Starts disabled; the button is handed to the column selection listener registered
			// further down along with this index.
			selectColumnButton.setEnabled(false);
			selectColumnButton.setBackground(Color.WHITE);
			buttonPanel.add(selectColumnButton);
			JButton selectAllColumnButton = new JButton(new SelectColumnAction(
					this, columnNamesList, index, true));
			selectAllColumnButton.setBackground(Color.WHITE);
			buttonPanel.add(selectAllColumnButton);
			// Only directories that are already part of the view get an unselect button; the
			// trailing empty picker has none.
			JButton unselect = new JButton(
					new UnselectTableDefinitionAction(this, index));
			unselect.setBackground(Color.WHITE);
			buttonPanel.add(unselect);
			constraints.gridy = 2;
			buttonPanel.setBackground(Color.WHITE);
			tablePanel.add(buttonPanel, constraints);
			columnNamesList.addListSelectionListener(new TableDefinitionPanelColumnListener(
					this, index, selectColumnButton));
			tablePanel.setBackground(Color.WHITE);
			panel.add(tablePanel);
			index++;
		}
		// With three or more directories no further empty picker is offered, so at most three
		// directories can be chosen here.
		if (viewComponents.size() > 2) {
			return panel;
		}
		// Add an "empty" panel while there are at most two tables.
		JPanel tablePanel = new JPanel(new GridBagLayout());
		// Trailing empty picker for adding a directory; after the loop, index equals
		// viewComponents.size(), e.g. 2 when two directories are chosen, so its listener points at
		// the next free slot.
		JComboBox<String> comboBox = new JComboBox<>();
		comboBox.addItem("-- Select --                                            ");
		for (String label : tableDefinitionService.getLabelsTableOnly()) {
			comboBox.addItem(label);
		}
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 0, 10, 0);
		comboBox.setBackground(Color.WHITE);
		tablePanel.add(comboBox, constraints);
		// Has no items and stays disabled until a directory is picked.
		JList<String> columnNamesList = new JList<>();
		JScrollPane columnNames = new JScrollPane(columnNamesList);
		Dimension dimension = new Dimension(comboBox.getPreferredSize());
		dimension.height = 342;
		columnNames.setPreferredSize(dimension);
		columnNamesList.setEnabled(false);
		columnNames
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		constraints.gridy = 1;
		columnNames.setBackground(Color.WHITE);
		tablePanel.add(columnNames, constraints);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton selectColumnButton = new JButton(new SelectColumnAction(this,
				columnNamesList, index));
		selectColumnButton.setEnabled(false);
		selectColumnButton.setBackground(Color.WHITE);
		buttonPanel.add(selectColumnButton);
		JButton selectAllColumnButton = new JButton(new SelectColumnAction(
				this, columnNamesList, index, true));
		// Unlike the per-directory panels, Select All is also disabled here since there is nothing
		// to select yet.
		selectAllColumnButton.setEnabled(false);
		selectAllColumnButton.setBackground(Color.WHITE);
		buttonPanel.add(selectAllColumnButton);
		constraints.gridy = 2;
		buttonPanel.setBackground(Color.WHITE);
		tablePanel.add(buttonPanel, constraints);
		// Attached after the items are added, so filling the combo does not trigger it; only a
		// user choice does.
		comboBox.addItemListener(new TableDefinitionPanelComboboxListener(this,
				index));
		tablePanel.setBackground(Color.WHITE);
		panel.add(tablePanel, BorderLayout.NORTH);
		return panel;
	}

	/*
	 * Panel in which the names of the selected columns can be edited and the
	 * order changed. View name is set here.
	 */
	private JPanel getColumnSelectionPanel() {
		JPanel columnSelectionPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.VERTICAL;
		constraints.insets = new Insets(0, 50, 10, 0);
		constraints.weighty = 1;

		// View Name Label
		constraints.gridx = 0;
		constraints.gridy = 0;
		JLabel nameLabel = new JLabel("Name");
		nameLabel.setToolTipText("Type the name of the merged file (no spaces allowed).");
		Dimension nameLabelDimension = nameLabel.getPreferredSize();
		// Label and field both get a height of 13 so the name row stays compact.
		nameLabelDimension.height = 13;
		nameLabel.setPreferredSize(nameLabelDimension);
		columnSelectionPanel.add(nameLabel, constraints);

		// View Name Text Input Field
		constraints.gridx = 1;
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 0, 10, 0);
		Dimension viewNameFieldDimension = viewNameField.getPreferredSize();
		viewNameFieldDimension.height = 13;
		viewNameField.setPreferredSize(viewNameFieldDimension);
		columnSelectionPanel.add(viewNameField, constraints);

		// Set up the table to display selected columns
		selectedColumnsTable = new JTable(selectedColumns);
		selectedColumnsTable.setDefaultRenderer(Object.class,
				new DefaultTableCellRenderer() {
					private static final long serialVersionUID = 7899144278553541266L;

					@Override
					public Component getTableCellRendererComponent(
							JTable table, Object value, boolean isSelected,
							boolean hasFocus, int row, int column) {
						Component component = super
								.getTableCellRendererComponent(table, value,
										isSelected, hasFocus, row, column);
						// Counts how many rows carry the same header text as this cell; with two
						// rows both headed "NAME" the count is 2 and both header cells are drawn
						// red.
						int numberOccurenceLabel = 0;
						for (SelectedColumnObject rowObject : selectedColumns
								.getRows()) {
							if (rowObject.getValue().equals(value.toString())) {
								numberOccurenceLabel++;
							}
						}
						// Duplicate column headers are shown in red.
						component
								.setForeground(column != 0 && numberOccurenceLabel > 1 ? Color.RED
										: Color.BLACK);
						table.repaint();
						return component;
					}
				});

		// Dragging rows with TableRowTransferHandler and inserting between rows is how the user
		// reorders the merged columns.
		selectedColumnsTable.setDragEnabled(true);
		selectedColumnsTable.setDropMode(DropMode.INSERT_ROWS);
		selectedColumnsTable
				.setTransferHandler(new TableRowTransferHandler(
						selectedColumnsTable));
		// Swing client property that ends cell editing when the table loses focus, so a typed
		// header is committed before, for instance, Submit is clicked.
		selectedColumnsTable.putClientProperty("terminateEditOnFocusLost", true);
		selectedColumnsTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.weightx = 1;
		constraints.gridwidth = 2;
		JScrollPane scrollPane = new JScrollPane(selectedColumnsTable);
		Dimension dimension = new Dimension(500, 330);
		scrollPane.setPreferredSize(dimension);
		columnSelectionPanel.add(scrollPane, constraints);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// The action given the table works on its selected row; the one built without a table is
		// the Unselect All button.
		JButton unselect = new JButton(new UnSelectColumnAction(this,
				selectedColumnsTable));
		JButton unselectAll = new JButton(new UnSelectColumnAction(this));
		unselect.setBackground(Color.WHITE);
		unselectAll.setBackground(Color.WHITE);
		buttonPanel.add(unselect);
		buttonPanel.add(unselectAll);
		constraints.gridx = 0;
		constraints.gridy = 2;
		buttonPanel.setBackground(Color.WHITE);
		columnSelectionPanel.add(buttonPanel, constraints);
		return columnSelectionPanel;
	}

	/*
	 * Components for joining tables
	 */
	private JPanel getJoinPanel() {
		// Emptied first so the list never keeps combos from an earlier build.
		joinComboBoxs.clear();
		JPanel joinPanel = new JPanel(new MultiBorderLayout(0, 0));
		// Joins only make sense with at least two directories; otherwise the panel stays empty.
		if (viewComponents.size() > 1) {
			ViewComponent firstComponent = viewComponents.get(0);
			if (firstComponent != null) {
				for (ViewComponent viewComponent : viewComponents) {
					JComboBox<JoinComboboxItem> joinComboBox = new JComboBox<>();
					// Placeholder at index 0 with no columns; a combo left on it has no
					// relationship chosen.
					joinComboBox.addItem(new JoinComboboxItem(null, null) {
						@Override
						public String toString() {
							return "-- Select --                                            ";
						}
					});
					// The first directory is the join anchor and gets no row of its own; the combo
					// built for it above is dropped.
					if (viewComponent.equals(firstComponent)) {
						continue;
					}
					// Names of every DataTypes constant; column types whose upper-cased name is
					// among them are never offered as join fields.
					List<String> regularDataTypes = new ArrayList<>();
					for (DataTypes datatype : DataTypes.values()) {
						regularDataTypes.add(datatype.name());
					}
					// Every column pair with equal data type strings becomes a choice, so a
					// 3-column first directory and a 4-column second one give at most 12 items
					// besides the placeholder.
					for (ColumnDefinition columnDefinition : firstComponent
							.getTableDefinition().getColumnDefinitions()) {
						for (ColumnDefinition columnDefinition2 : viewComponent
								.getTableDefinition().getColumnDefinitions()) {
							if (columnDefinition.getDataType().equals(
									columnDefinition2.getDataType())
									&& !regularDataTypes.contains(columnDefinition
											.getDataType().toUpperCase())) {
								joinComboBox.addItem(new JoinComboboxItem(
										columnDefinition, columnDefinition2,
										firstComponent, viewComponent));
							}
						}
					}
					// Checked by default, which matches an outer join until a saved clause says
					// otherwise.
					JCheckBox outer = new JCheckBox();
					outer.setSelected(true);
					// Restores the saved relationship: each stored join clause selects the
					// matching item whose directory alias equals the clause's second alias.
					for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewWhereClauseDefinitions) {
						if (viewWhereClauseDefinition.getOperator() == null) {
							continue;
						}
						ViewWhereClauseOperators operator = ViewWhereClauseOperators
								.valueOf(viewWhereClauseDefinition.getOperator());
						switch (operator) {
						case OUTER_JOIN_STRING:
						case OUTER_JOIN_INT:
						case OUTER_JOIN_DATE:
						case JOIN_STRING:
						case JOIN_INT:
						case JOIN_DATE:
							JoinComboboxItem item = new JoinComboboxItem(
									viewWhereClauseDefinition
											.getColumnDefinition1(),
									viewWhereClauseDefinition
											.getColumnDefinition2());
							// Compares against every item, so if several match, the last match
							// decides the selection and the checkbox.
							for (int i = 0; i < joinComboBox.getItemCount(); i++) {
								if ((item
										.equals(joinComboBox.getItemAt(i)))
										&& joinComboBox.getItemAt(i)
												.getViewComponent()
												.getAlias()
												.equals(viewWhereClauseDefinition
														.getAliasTableDefinition2())) {
									joinComboBox.setSelectedIndex(i);
									// The checkbox ends up checked only for OUTER_JOIN_STRING,
									// OUTER_JOIN_INT or OUTER_JOIN_DATE; a saved JOIN_INT clause
									// clears it.
									outer.getModel()
											.setSelected(
													operator.equals(ViewWhereClauseOperators.OUTER_JOIN_STRING)
															|| operator
																	.equals(ViewWhereClauseOperators.OUTER_JOIN_INT)
															|| operator
																	.equals(ViewWhereClauseOperators.OUTER_JOIN_DATE));
								}
							}
							break;
						default:
							break;
						}
					}
					Dimension dimension = joinComboBox.getPreferredSize();
					// Combo and checkbox share a fixed width of 500 so the rows line up under each
					// other.
					dimension.width = 500;
					joinComboBox.setPreferredSize(dimension);
					joinComboBox.setBackground(Color.WHITE);
					outer.setText("Show row even when no matching " + viewComponent.getTableDefinition().getName() + " found.");
					outer.setPreferredSize(dimension);
					outer.setBackground(Color.WHITE);
					JPanel line = new JPanel(new FlowLayout(FlowLayout.LEFT));
					line.setBackground(Color.WHITE);
					line.add(joinComboBox);
					line.add(outer);
					joinPanel.add(line, BorderLayout.WEST);
					// The same listener type watches both the checkbox and the combo, so changing
					// either one reaches the join clause handling with both controls.
					outer.addActionListener(new JoinListener(this, outer,
							joinComboBox));
					joinComboBox.addItemListener(new JoinListener(this, outer,
							joinComboBox));
					joinComboBoxs.add(joinComboBox);
				}
			}
		}
		return joinPanel;
	}

	private JPanel getWhereClauseDefinitionPanel() {
		JPanel whereClausePanel = new JPanel(new MultiBorderLayout(0, 0));
		// Join clauses are skipped here because they belong to the Relationship section; a clause
		// with a null operator is still shown as a filter row.
		for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewWhereClauseDefinitions) {
			if (viewWhereClauseDefinition.getOperator() != null) {
				ViewWhereClauseOperators operator = ViewWhereClauseOperators
						.valueOf(viewWhereClauseDefinition.getOperator());
				switch (operator) {
				case OUTER_JOIN_STRING:
				case OUTER_JOIN_INT:
				case OUTER_JOIN_DATE:
				case JOIN_STRING:
				case JOIN_INT:
				case JOIN_DATE:
					continue;
				default:
					break;
				}
			}
			// Each filter row comes from ViewWhereClauseDefinitionRow and receives this dialog so
			// its controls can act on the shared state.
			whereClausePanel.add(ViewWhereClauseDefinitionRow.getRow(
					viewWhereClauseDefinition, this), BorderLayout.WEST);
		}
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton addButton = new JButton(new AddWhereClauseAction(this));
		addButton.setBorder(BorderFactory.createEmptyBorder());
		// The shared ADD image is scaled to the icon size and passed through
		// DataManagerUtil.imageFilter before being set on the button.
		ImageProducer filterAddIcon = new FilteredImageSource(DataManagerUtil.ADD.getScaledInstance(IMG_BUTTON_SIZE, IMG_BUTTON_SIZE, Image.SCALE_SMOOTH)
				.getSource(), DataManagerUtil.imageFilter);
		addButton.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterAddIcon)));
		addButton.setPreferredSize(new Dimension(24, 24));
		panel.add(addButton);
		panel.add(new JLabel("Click to add a new filter."));
		panel.setBackground(Color.WHITE);
		// Added after all filter rows, so the add button always sits below the last filter.
		whereClausePanel.add(panel, BorderLayout.WEST);
		return whereClausePanel;
	}

	private JPanel getSubmitPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Submit and Cancel both receive this dialog; what is saved or discarded comes from the
		// state held in the fields above.
		JButton submitButton = new JButton(new SubmitViewAction(this));
		JButton cancelButton = new JButton(new CancelAction(this));
		submitButton.setBackground(Color.WHITE);
		cancelButton.setBackground(Color.WHITE);
		panel.add(submitButton);
		panel.add(cancelButton);
		return panel;
	}

	public void applyView(DataManagerTableModel tableModel) {
		// With a null model nothing is refreshed or shown; otherwise the loaders are refreshed
		// first so the new directory can be opened straight away.
		if (tableModel != null) {
			viewFileGUI.refreshFileLoaders();
			// The listener is run directly with a null event, as if its menu entry had been
			// clicked.
			new ShowDirectoryActionListener(viewFileGUI, tableModel.getTableDefinition()).actionPerformed(null);
		}
	}

	/**
	 * Empties the main window's table and shows no table definition there.
	 */
	public void clearMainTable() {
		viewFileGUI.clearTable();
		viewFileGUI.showTableDefinition(null);
	}

	public void refreshMainPanel() {
		viewFileGUI.refreshFileLoaders();
	}

	/**
	 * Returns the list itself, so actions that change it change this dialog's state; the panels
	 * reflect the change once they are built again.
	 */
	public List<ViewComponent> getViewComponents() {
		return viewComponents;
	}

	public List<ViewWhereClauseDefinition> getViewWhereClauseDefinitions() {
		return viewWhereClauseDefinitions;
	}

	public SelectedColumnsTableModel getSelectedColumns() {
		return selectedColumns;
	}

	public void setTableModel(DataManagerTableModel tableModel) {
		this.tableModel = tableModel;
	}

	public DataManagerTableModel getTableModel() {
		return tableModel;
	}

	public JTextField getViewNameField() {
		return viewNameField;
	}

	/**
	 * Only matches the Relationship rows after getJoinPanel has run for the current state.
	 */
	public List<JComboBox<JoinComboboxItem>> getJoinComboBoxs() {
		return joinComboBoxs;
	}
}
