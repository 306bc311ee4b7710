/*
 * Shows the results of comparing a table against a file in a dialog with an "All Records" tab and
 * one optional tab for each comparison outcome: added, deleted, modified and identical. The
 * constructor asks the table definition service for a row count for each requested outcome, builds
 * a separate table model for each one and starts a LoadComparisonResultsWorker per model, handing
 * it this dialog. It then combines the four models in a CompareTableModel, which backs the All tab
 * and the export action. generateMainPanel builds the tabs from the same flags and sizes each
 * table. As outcomes complete, updateTitle marks them finished and puts live row counts in the tab
 * titles, and resetCursors switches the status to DONE and rewrites the titles with the
 * precomputed counts once all four finished flags are set.
 */
package com.ellaria.datamanagement.swiftref.modules.compare;

import com.ellaria.datamanagement.common.components.DataManagerCellRenderer;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerTable;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.common.components.TablePanelAdjustmentListener;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.export.ExportTableAction;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.BackButtonAction;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.CompareResultGUIWindowListener;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.LoadComparisonResultsWorker;
import com.ellaria.datamanagement.swiftref.modules.compare.model.CompareTableModel;
import com.ellaria.datamanagement.util.ApplicationStatus;
import com.ellaria.datamanagement.util.ComparisonType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * The base dialog supplies the menu, main panel and size hooks overridden below. The flags and
 * models set in the constructor must be in place before generateMainPanel runs, because it reads
 * them.
 */
public class CompareResultGUI extends DataManagerJDialog {

	private static final long serialVersionUID = 4124218351368590028L;

	/**
	 * Created per dialog and used only in the constructor to compute the calculated record counts.
	 */
	private transient TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
	private transient TableDefinition tableDefinition;
	/**
	 * Null until generateMainPanel runs, so updateTitle, finishUpdateTitle and callers of
	 * getTabbedPanel need the tabs built first.
	 */
	private JTabbedPane tabbedPanel;

	/**
	 * The caller's model supplies the table definition, the filter columns copied into every
	 * outcome model and the filter label shown above the tabs.
	 */
	private DataManagerTableModel tableModel;

	/**
	 * Each outcome has the same five fields: a flag choosing whether its tab and loader exist, its
	 * model (null when the flag is false), its table (null until its tab is built), a finished
	 * flag, and the row count precomputed by the service, which stays 0 when the outcome is not
	 * shown.
	 */
	private boolean showAddedTab;
	private DataManagerTableModel addedTableModel;
	private DataManagerTable addedTable;
	private boolean addedTabFinished;
	private int calculatedAddedRecords;

	private boolean showDeletedTab;
	private DataManagerTableModel deletedTableModel;
	private DataManagerTable deletedTable;
	private boolean deletedTabFinished;
	private int calculatedDeletedRecords;

	private boolean showModifiedTab;
	private DataManagerTableModel modifiedTableModel;
	private DataManagerTable modifiedTable;
	private boolean modifiedTabFinished;
	private int calculatedModifiedRecords;

	private boolean showIdenticTab;
	private DataManagerTableModel identicTableModel;
	private DataManagerTable identicTable;
	private boolean identicTabFinished;
	private int calculatedIdenticRecords;

	/**
	 * Combines an empty base model with the four outcome models and backs the All Records table,
	 * the export action and the All count in updateTitle.
	 */
	private CompareTableModel compareTableModel;

	/**
	 * The columns the comparison is limited to, passed to every count query and every loader.
	 */
	private transient List<ColumnDefinition> selectedColumns;
	/**
	 * Created by generateRecordPanel(ALL), which runs before the sizing code in generateMainPanel
	 * dereferences it.
	 */
	private DataManagerTable allTable;

	/**
	 * The dialog that opened this one, disposed when the main panel is built and handed to the
	 * Back button.
	 */
	private CompareGUI compareGui;

	/**
	 * Sets the status to PROCESSING before any loading starts; only resetCursors sets it to DONE.
	 * The four outcome blocks follow one pattern and run in the order identical, added, deleted,
	 * modified.
	 */
	public CompareResultGUI(DataManagerTableModel tableModel, boolean showIdenticTab, boolean showAddedTab,
			boolean showDeletedTab, boolean showModifiedTab, List<ColumnDefinition> selectedColumns,
			CompareGUI compareGui) throws HeadlessException {
		super();
		super.setStatus(ApplicationStatus.PROCESSING);
		setTitle("Compare with file");

		this.tableModel = tableModel;
		tableDefinition = tableModel.getTableDefinition();
		this.selectedColumns = selectedColumns;

		this.showIdenticTab = showIdenticTab;
		// Marking an unused outcome finished up front lets the four-way check in resetCursors pass
		// without it. For example, with only added and deleted shown, the modified and identical
		// flags start true and DONE waits on the two remaining outcomes.
		identicTabFinished = !showIdenticTab;
		if (showIdenticTab) {
			// The count is taken from the service up front, under the caller's filter and selected
			// columns. finishUpdateTitle shows this count in the end, whatever number of rows has
			// reached the model.
			calculatedIdenticRecords = tableDefinitionService.getIdenticRowCount(tableDefinition,
					tableModel.getFilterColumnDefinitions(), selectedColumns);
			// Each outcome gets a fresh model with the same definition and filter as the caller's,
			// so each loader fills its own model.
			identicTableModel = new DataManagerTableModel(tableModel.getTableDefinition(), false);
			identicTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
			// The loader is given this dialog along with the comparison type, so it can reach the
			// public methods below such as updateTitle and resetCursors.
			LoadComparisonResultsWorker worker = new LoadComparisonResultsWorker(identicTableModel, this,
					ComparisonType.IDENTICAL, selectedColumns);
			worker.execute();
		}

		this.showAddedTab = showAddedTab;
		addedTabFinished = !showAddedTab;
		if (showAddedTab) {
			calculatedAddedRecords = tableDefinitionService.getAddedRowCount(tableDefinition,
					tableModel.getFilterColumnDefinitions(), selectedColumns);
			addedTableModel = new DataManagerTableModel(tableModel.getTableDefinition(), false);
			addedTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
			LoadComparisonResultsWorker worker = new LoadComparisonResultsWorker(addedTableModel, this,
					ComparisonType.ADDED, selectedColumns);
			worker.execute();
		}

		this.showDeletedTab = showDeletedTab;
		deletedTabFinished = !showDeletedTab;
		if (showDeletedTab) {
			calculatedDeletedRecords = tableDefinitionService.getDeletedRowCount(tableDefinition,
					tableModel.getFilterColumnDefinitions(), selectedColumns);
			deletedTableModel = new DataManagerTableModel(tableModel.getTableDefinition(), false);
			deletedTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
			LoadComparisonResultsWorker worker = new LoadComparisonResultsWorker(deletedTableModel, this,
					ComparisonType.DELETED, selectedColumns);
			worker.execute();
		}

		this.showModifiedTab = showModifiedTab;
		modifiedTabFinished = !showModifiedTab;
		if (showModifiedTab) {
			calculatedModifiedRecords = tableDefinitionService.getModifiedRowCount(tableDefinition,
					tableModel.getFilterColumnDefinitions(), selectedColumns);
			modifiedTableModel = new DataManagerTableModel(tableModel.getTableDefinition(), false);
			modifiedTableModel.setFilterColumnDefinitions(tableModel.getFilterColumnDefinitions());
			LoadComparisonResultsWorker worker = new LoadComparisonResultsWorker(modifiedTableModel, this,
					ComparisonType.MODIFIED, selectedColumns);
			worker.execute();
		}

		// Models for unshown outcomes are still null here and are passed as null; updateTitle
		// null-checks them when it sums the All count.
		compareTableModel = new CompareTableModel(
				new DataManagerTableModel(tableModel.getTableDefinition(), false), addedTableModel, deletedTableModel,
				modifiedTableModel, identicTableModel, selectedColumns);

		this.compareGui = compareGui;
	}

	/**
	 * Builds a File menu with Export and Close. Export is bound to compareTableModel, so the
	 * constructor must already have created that model when this hook runs.
	 */
	@Override
	protected JMenuBar generateMenu() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);
		JMenuItem exportComparisonFile = new JMenuItem("Export to File...");
		exportComparisonFile.setMnemonic(KeyEvent.VK_E);
		ExportTableAction exportTableAction = new ExportTableAction(this, compareTableModel);
		exportTableAction.setLoadAllFormats(false);
		exportComparisonFile.addActionListener(exportTableAction);
		menu.add(exportComparisonFile);

		JMenuItem closeMenuItem = new JMenuItem("Close");
		closeMenuItem.setMnemonic(KeyEvent.VK_C);
		// The same CompareResultGUIWindowListener type serves here as the menu item's action
		// listener and in generateButtonPanel as the Close button's Action.
		closeMenuItem.addActionListener(new CompareResultGUIWindowListener(this));
		menu.add(closeMenuItem);

		menuBar.add(menu);

		menuBar.setBackground(Color.WHITE);

		return menuBar;
	}

	/**
	 * Stacks the filter line, the tabs and the buttons in the main panel. The All tab is always
	 * added first, then the outcome tabs in the order added, deleted, modified, identical, each
	 * only if its flag is set. This order differs from the constructor's load order, but titles
	 * are later matched by prefix, not by index.
	 */
	@Override
	protected JPanel generateMainPanel() {

		// The originating compare dialog is closed as soon as the results panel is built.
		compareGui.dispose();

		JPanel mainPanel = new JPanel();
		tabbedPanel = new JTabbedPane();
		tabbedPanel.addTab("All Records", generateRecordPanel(ComparisonType.ALL));
		if (showAddedTab) {
			tabbedPanel.addTab("Added Records", generateRecordPanel(ComparisonType.ADDED));
		}
		if (showDeletedTab) {
			tabbedPanel.addTab("Deleted Records", generateRecordPanel(ComparisonType.DELETED));
		}
		if (showModifiedTab) {
			tabbedPanel.addTab("Modified Records", generateRecordPanel(ComparisonType.MODIFIED));
		}
		if (showIdenticTab) {
			tabbedPanel.addTab("Identical Records", generateRecordPanel(ComparisonType.IDENTICAL));
		}

		// Each table is sized to its content, then compared with the usable width of 800 - 45 =
		// 755 pixels from getDimension. A table preferring, say, 600 pixels gets
		// AUTO_RESIZE_ALL_COLUMNS and is stretched to fill the view. One preferring 900 keeps its
		// widths with AUTO_RESIZE_OFF and relies on the horizontal scrollbar. The outcome tables
		// are null-checked because they exist only for shown tabs.
		allTable.resize();
		if (allTable.getPreferredSize().width < getDimension().width - 45) {
			allTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		} else {
			allTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
		if (addedTable != null) {
			addedTable.resize();
			if (addedTable.getPreferredSize().width < getDimension().width - 45) {
				addedTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else {
				addedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
		}
		if (deletedTable != null) {
			deletedTable.resize();
			if (deletedTable.getPreferredSize().width < getDimension().width - 45) {
				deletedTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else {
				deletedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
		}
		if (identicTable != null) {
			identicTable.resize();
			if (identicTable.getPreferredSize().width < getDimension().width - 45) {
				identicTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else {
				identicTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
		}
		if (modifiedTable != null) {
			modifiedTable.resize();
			if (modifiedTable.getPreferredSize().width < getDimension().width - 45) {
				modifiedTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			} else {
				modifiedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			}
		}

		JPanel filterInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		filterInfoPanel.setBackground(Color.WHITE);
		filterInfoPanel.add(new JLabel("<HTML><B>Active Filter:</B></HTML>"));
		String filterString = tableModel.getFilterLabel();
		// A null or empty filter label is shown as None.
		JLabel filterLabel = new JLabel(filterString == null || filterString.isEmpty() ? "None" : filterString);
		filterInfoPanel.add(filterLabel);
		mainPanel.add(filterInfoPanel);

		mainPanel.add(tabbedPanel);
		mainPanel.add(generateButtonPanel());

		mainPanel.setBackground(Color.WHITE);

		return mainPanel;
	}

	/**
	 * Back gets both this dialog and the compare dialog; Close reuses the window listener type as
	 * its Action.
	 */
	private JPanel generateButtonPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton backButton = new JButton(new BackButtonAction(this, compareGui));
		backButton.setBackground(Color.WHITE);
		buttonPanel.add(backButton);
		JButton closeButton = new JButton(new CompareResultGUIWindowListener(this));
		closeButton.setBackground(Color.WHITE);
		buttonPanel.add(closeButton);
		buttonPanel.setBackground(Color.WHITE);
		return buttonPanel;
	}

	/**
	 * Builds one tab's scroll pane for the given outcome and stores the new table in the matching
	 * field, which generateMainPanel reads afterwards. The comparison type is expected to be one
	 * of ALL, ADDED, DELETED, MODIFIED or IDENTICAL.
	 */
	private JPanel generateRecordPanel(ComparisonType comparisonType) {
		JPanel panel = new JPanel(new GridBagLayout());
		JScrollPane scrollPane = null;

		switch (comparisonType) {
		case ALL:
			allTable = new DataManagerTable(compareTableModel);
			allTable.setComparisonType(comparisonType);
			allTable.setDefaultRenderer(Object.class, new DataManagerCellRenderer());
			allTable.setFillsViewportHeight(true);
			scrollPane = new JScrollPane(allTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Any adjustment listeners already on the new vertical scrollbar are removed first, so
			// only the TablePanelAdjustmentListener instances added below react to its scrolling.
			for (AdjustmentListener adjustmentListener : scrollPane.getVerticalScrollBar().getAdjustmentListeners()) {
				scrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			}
			// The All table gets one listener per outcome model, each also given
			// compareTableModel; models of unshown outcomes are passed as null.
			TablePanelAdjustmentListener modifiedListener = new TablePanelAdjustmentListener(modifiedTableModel, null,
					scrollPane.getVerticalScrollBar(), compareTableModel);
			TablePanelAdjustmentListener identicListener = new TablePanelAdjustmentListener(identicTableModel, null,
					scrollPane.getVerticalScrollBar(), compareTableModel);
			TablePanelAdjustmentListener deletedListener = new TablePanelAdjustmentListener(deletedTableModel, null,
					scrollPane.getVerticalScrollBar(), compareTableModel);
			TablePanelAdjustmentListener addedListener = new TablePanelAdjustmentListener(addedTableModel, null,
					scrollPane.getVerticalScrollBar(), compareTableModel);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(modifiedListener);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(identicListener);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(deletedListener);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(addedListener);
			// The same listeners are registered as key listeners, so key presses on the table
			// reach them as well as scrollbar movement.
			allTable.addKeyListener(modifiedListener);
			allTable.addKeyListener(identicListener);
			allTable.addKeyListener(deletedListener);
			allTable.addKeyListener(addedListener);
			break;
		case ADDED:
			addedTable = new DataManagerTable(addedTableModel);
			addedTable.setComparisonType(comparisonType);
			addedTable.setDefaultRenderer(Object.class, new DataManagerCellRenderer());
			addedTable.setFillsViewportHeight(true);
			scrollPane = new JScrollPane(addedTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			for (AdjustmentListener adjustmentListener : scrollPane.getVerticalScrollBar().getAdjustmentListeners()) {
				scrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			}
			// A single-outcome tab gets one listener for its own model and no combined model.
			TablePanelAdjustmentListener addedTablePanelAdjustmentListener = new TablePanelAdjustmentListener(
					addedTableModel, null, scrollPane.getVerticalScrollBar(), null);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(addedTablePanelAdjustmentListener);
			addedTable.addKeyListener(addedTablePanelAdjustmentListener);
			break;
		case DELETED:
			deletedTable = new DataManagerTable(deletedTableModel);
			deletedTable.setComparisonType(comparisonType);
			deletedTable.setDefaultRenderer(Object.class, new DataManagerCellRenderer());
			deletedTable.setFillsViewportHeight(true);
			scrollPane = new JScrollPane(deletedTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			for (AdjustmentListener adjustmentListener : scrollPane.getVerticalScrollBar().getAdjustmentListeners()) {
				scrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			}
			TablePanelAdjustmentListener deletedTablePanelAdjustmentListener = new TablePanelAdjustmentListener(
					deletedTableModel, null, scrollPane.getVerticalScrollBar(), null);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(deletedTablePanelAdjustmentListener);
			deletedTable.addKeyListener(deletedTablePanelAdjustmentListener);
			break;
		case MODIFIED:
			modifiedTable = new DataManagerTable(modifiedTableModel);
			modifiedTable.setComparisonType(comparisonType);
			modifiedTable.setDefaultRenderer(Object.class, new DataManagerCellRenderer());
			modifiedTable.setFillsViewportHeight(true);
			scrollPane = new JScrollPane(modifiedTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			for (AdjustmentListener adjustmentListener : scrollPane.getVerticalScrollBar().getAdjustmentListeners()) {
				scrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			}
			TablePanelAdjustmentListener modifiedTablePanelAdjustmentListener = new TablePanelAdjustmentListener(
					modifiedTableModel, null, scrollPane.getVerticalScrollBar(), null);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(modifiedTablePanelAdjustmentListener);
			modifiedTable.addKeyListener(modifiedTablePanelAdjustmentListener);
			break;
		case IDENTICAL:
			identicTable = new DataManagerTable(identicTableModel);
			identicTable.setComparisonType(comparisonType);
			identicTable.setDefaultRenderer(Object.class, new DataManagerCellRenderer());
			identicTable.setFillsViewportHeight(true);
			scrollPane = new JScrollPane(identicTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			for (AdjustmentListener adjustmentListener : scrollPane.getVerticalScrollBar().getAdjustmentListeners()) {
				scrollPane.getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			}
			TablePanelAdjustmentListener identicTablePanelAdjustmentListener = new TablePanelAdjustmentListener(
					identicTableModel, null, scrollPane.getVerticalScrollBar(), null);
			scrollPane.getVerticalScrollBar().addAdjustmentListener(identicTablePanelAdjustmentListener);
			identicTable.addKeyListener(identicTablePanelAdjustmentListener);
			break;
		default:
			break;
		}

		// Sized from getDimension, 800 x 600 gives a 755 x 470 pixel viewport; GridBag fill BOTH
		// lets it stretch with the panel.
		scrollPane.setPreferredSize(new Dimension(getDimension().width - 45, getDimension().height - 130));
		GridBagConstraints layoutConstraints = new GridBagConstraints();
		layoutConstraints.fill = GridBagConstraints.BOTH;
		panel.add(scrollPane, layoutConstraints);
		scrollPane.setBackground(Color.LIGHT_GRAY);
		panel.setBackground(Color.WHITE);

		return panel;
	}

	/**
	 * The finished flags are only ever set here, and setting one does not change the status by
	 * itself; the status waits for resetCursors.
	 */
	public void setAddedTabFinished(boolean addedTabFinished) {
		this.addedTabFinished = addedTabFinished;
	}

	public void setDeletedTabFinished(boolean deletedTabFinished) {
		this.deletedTabFinished = deletedTabFinished;
	}

	public void setModifiedTabFinished(boolean modifiedTabFinished) {
		this.modifiedTabFinished = modifiedTabFinished;
	}

	public void setIdenticTabFinished(boolean identicTabFinished) {
		this.identicTabFinished = identicTabFinished;
	}

	public CompareTableModel getCompareTableModel() {
		return compareTableModel;
	}

	/**
	 * Sets DONE and rewrites the titles only when all four finished flags are true, with unshown
	 * outcomes counted as finished from the constructor. Otherwise it does nothing, so it can be
	 * called after each outcome completes and acts only once the last one is in.
	 */
	public void resetCursors() {
		if (addedTabFinished == true && deletedTabFinished == true && modifiedTabFinished == true
				&& identicTabFinished == true) {
			setStatus(ApplicationStatus.DONE);
			finishUpdateTitle();
		}
	}

	/**
	 * Marks the given outcome finished and retitles its tab with the passed model's current row
	 * count, then recomputes the All tab as the sum of the non-null outcome models' row counts.
	 * Titles are matched with startsWith, so a tab already showing a count is found again: "Added
	 * Records (12)" still starts with "Added Records" and becomes, say, "Added Records (40)".
	 * Requires generateMainPanel to have built the tabbed pane. ALL or any other value skips the
	 * outcome step and only refreshes the All count.
	 */
	public void updateTitle(ComparisonType comparisonType, DataManagerTableModel tableModel) {
		switch (comparisonType) {
		case ADDED:
			setAddedTabFinished(true);
			for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
				if (getTabbedPanel().getTitleAt(index).startsWith("Added Records")) {
					getTabbedPanel().setTitleAt(index, "Added Records (" + tableModel.getRowCount() + ")");
				}
			}
			break;
		case DELETED:
			setDeletedTabFinished(true);
			for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
				if (getTabbedPanel().getTitleAt(index).startsWith("Deleted Records")) {
					getTabbedPanel().setTitleAt(index, "Deleted Records (" + tableModel.getRowCount() + ")");
				}
			}
			break;
		case IDENTICAL:
			setIdenticTabFinished(true);
			for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
				if (getTabbedPanel().getTitleAt(index).startsWith("Identical Records")) {
					getTabbedPanel().setTitleAt(index, "Identical Records (" + tableModel.getRowCount() + ")");
				}
			}
			break;
		case MODIFIED:
			setModifiedTabFinished(true);
			for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
				if (getTabbedPanel().getTitleAt(index).startsWith("Modified Records")) {
					getTabbedPanel().setTitleAt(index, "Modified Records (" + tableModel.getRowCount() + ")");
				}
			}
			break;
		default:
			break;
		}
		// Example: with 3 added, 2 deleted and 5 identical rows loaded and modified not shown
		// (null model), the tab reads All Records (10).
		for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
			if (getTabbedPanel().getTitleAt(index).startsWith("All Records")) {
				int rowCount = 0;
				if (getCompareTableModel().getAddedTableModel() != null) {
					rowCount += getCompareTableModel().getAddedTableModel().getRowCount();
				}
				if (getCompareTableModel().getDeletedTableModel() != null) {
					rowCount += getCompareTableModel().getDeletedTableModel().getRowCount();
				}
				if (getCompareTableModel().getModifiedTableModel() != null) {
					rowCount += getCompareTableModel().getModifiedTableModel().getRowCount();
				}
				if (getCompareTableModel().getIdenticTableModel() != null) {
					rowCount += getCompareTableModel().getIdenticTableModel().getRowCount();
				}
				getTabbedPanel().setTitleAt(index, "All Records" + " (" + rowCount + ")");
			}
		}
	}

	/**
	 * Replaces the live row counts with the service counts captured in the constructor. Unshown
	 * outcomes add 0 to the All total because their calculated fields were never assigned; with 3
	 * added, 2 deleted, 0 modified and 5 identical, All Records shows 10. A loop whose tab is not
	 * present finds no match and changes nothing.
	 */
	private void finishUpdateTitle() {
		for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
			if (getTabbedPanel().getTitleAt(index).startsWith("Added Records")) {
				getTabbedPanel().setTitleAt(index, "Added Records (" + calculatedAddedRecords + ")");
			}
		}
		for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
			if (getTabbedPanel().getTitleAt(index).startsWith("Deleted Records")) {
				getTabbedPanel().setTitleAt(index, "Deleted Records (" + calculatedDeletedRecords + ")");
			}
		}
		for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
			if (getTabbedPanel().getTitleAt(index).startsWith("Modified Records")) {
				getTabbedPanel().setTitleAt(index, "Modified Records (" + calculatedModifiedRecords + ")");
			}
		}
		for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
			if (getTabbedPanel().getTitleAt(index).startsWith("Identical Records")) {
				getTabbedPanel().setTitleAt(index, "Identical Records (" + calculatedIdenticRecords + ")");
			}
		}
		for (int index = 0; index < getTabbedPanel().getTabCount(); index++) {
			if (getTabbedPanel().getTitleAt(index).startsWith("All Records")) {
				int rowCount = calculatedIdenticRecords + calculatedAddedRecords + calculatedDeletedRecords
						+ calculatedModifiedRecords;
				getTabbedPanel().setTitleAt(index, "All Records (" + rowCount + ")");
			}
		}
	}

	/**
	 * Returns null when the added tab was not requested; the other outcome getters behave the same
	 * way.
	 */
	public DataManagerTableModel getAddedTableModel() {
		return addedTableModel;
	}

	public DataManagerTableModel getDeletedTableModel() {
		return deletedTableModel;
	}

	public DataManagerTableModel getModifiedTableModel() {
		return modifiedTableModel;
	}

	public DataManagerTableModel getIdenticTableModel() {
		return identicTableModel;
	}

	public TableDefinition getTableDefinition() {
		return tableDefinition;
	}

	public List<ColumnDefinition> getSelectedColumns() {
		return selectedColumns;
	}

	public JTabbedPane getTabbedPanel() {
		return tabbedPanel;
	}

	/**
	 * A fixed size that drives both the table-width threshold and the scroll pane size computed
	 * above.
	 */
	@Override
	protected Dimension getDimension() {
		return new Dimension(800, 600);
	}

}
