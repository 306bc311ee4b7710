/*
 * Shows a dialog table with one row per imported file and rolls each file's progress up into an
 * overall progress that is passed to the parent dialog. Column 1 of each row holds a JProgressBar
 * and column 3 holds the calculated digest. Callers register with addImporter and add their row
 * with addRow. They then report through setProgress, setValueAt and setStatus, using the row index
 * from getNextRowIndex. Each file gets an equal integer share of 100, and the counters
 * numberOfImporters, completedImporters and totalProgress are shared across these calls. Once the
 * cancel action has run, the cancelled flag limits setStatus to re-enabling Close on a terminal
 * status.
 */
package com.ellaria.datamanagement.modules.fileimport;

import com.ellaria.datamanagement.common.components.DataManagerImportFrame;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.common.components.ExcelAdapter;
import com.ellaria.datamanagement.datamodel.service.ImportFileService;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileServiceImpl;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View showing the import state of each file
 */
public class ImportFileView extends DataManagerJDialog implements DataManagerImportFrame {

	private static final long serialVersionUID = -312921597667924059L;
	private static Logger log = LoggerFactory.getLogger(ImportFileView.class);

	/**
	 * Static, so every instance shares it; the cancel action calls cancel() on this one service.
	 */
	private static transient ImportFileService importFileService = new ImportFileServiceImpl();

	private ImportTableModel tableModel;
	/**
	 * Divides 100 into per-file shares, so it must be non-zero before an IMPORTED or
	 * IMPORTING_FAILED status arrives.
	 */
	private int numberOfImporters;
	private int completedImporters;
	/**
	 * Overall percent already earned by finished files; for example, 3 importers with 2 finished
	 * gives 33*2 = 66.
	 */
	private int totalProgress;
	private JButton closeButton;
	private DataManagerMainFrame mainGUI;
	private boolean cancelled;

	/**
	 * CTOR
	 * 
	 * @param mainGUI
	 *            parent GUI
	 */
	public ImportFileView(DataManagerMainFrame mainGUI) {
		super();
		setTitle("Import File");
		this.mainGUI = mainGUI;
		this.closeButton = new JButton("Close");

		this.tableModel = new ImportTableModel();
		// Column order matters: other methods read column 1 as the progress bar and write the
		// calculated digest into column 3.
		List<String> zipTableHeader = Arrays.asList("Filename", "Status", "Digest", "Calculated Digest");
		this.tableModel.setColumnIdentifiers(zipTableHeader.toArray());
	}

	@Override
	protected JMenuBar generateMenu() {
		return null;
	}

	@Override
	protected Dimension getDimension() {
		return  new Dimension(700, 400);
	}

	@Override
	protected JPanel generateMainPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);

		JTable table = new JTable(tableModel);
		table.setDefaultRenderer(Object.class, new ImportTableCellRenderer());
		table.setDefaultEditor(Object.class, new ImportFileViewCellEditor());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		ExcelAdapter adapter = new ExcelAdapter();
		adapter.adapt(table);

		JScrollPane tablePane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tablePane.setPreferredSize(new Dimension(650, 350));

		panel.add(tablePane);
		panel.add(generateButtonPanel(), BorderLayout.SOUTH);
		return panel;
	}

	private JPanel generateButtonPanel() {
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		closeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		closeButton.setBackground(Color.WHITE);
		// Enabled at build time only if importers are already registered; otherwise it waits for
		// DONE, or for a terminal status after cancel.
		closeButton.setEnabled(numberOfImporters != 0);
		buttonPanel.add(closeButton);
		buttonPanel.setBackground(Color.WHITE);
		return buttonPanel;
	}

	/**
	 * Returns the model of the table used to display import state
	 * 
	 * @return the model of the table used to display import state
	 */
	public ImportTableModel getTableModel() {
		return tableModel;
	}

	@Override
	public void setProgress(int progress, int indexRow) {
		int intermediaire = 0;
		if (numberOfImporters != 0) {
			// This file's share of the whole, using integer division: with 3 importers and
			// progress 50, (33*50)/100 = 16, so with one file done the parent gets 33+16 = 49.
			intermediaire = ((100 / numberOfImporters) * progress) / 100;
		}

		// Relies on addRow having put a JProgressBar in column 1 of this row.
		JProgressBar progressBar = (JProgressBar) tableModel.getValueAt(indexRow, 1);
		progressBar.setValue(progress);
		progressBar.setString("Importing... " + progress + "% complete");
		tableModel.fireTableCellUpdated(indexRow, 1);
		super.setProgress(totalProgress + intermediaire, indexRow);
	}

	@Override
	public void setStatus(ApplicationStatus status) {
		// After cancel, only terminal statuses are handled: they free the Close button and reset
		// the cursor, and the parent status is not updated again.
		if (cancelled) {
			switch (status) {
			case DONE:
			case IMPORTED:
			case IMPORTING_FAILED:
				closeButton.setEnabled(true);
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				break;
			default:
				break;
			}
		} else {
			switch (status) {
			case IMPORTED:
			case IMPORTING_FAILED:
				// The pre-increment counts this file as finished before its share is added.
				totalProgress = (100 / numberOfImporters) * ++completedImporters;
				break;
			case DONE:
				closeButton.setEnabled(true);
				super.setStatus(status);
				break;
			case IMPORTING:
				// The cancel action reports CANCELLED while cancelled is still false, so that
				// status reaches the parent through the default branch; only after that is the
				// flag set.
				super.setCancelAction(new AbstractAction() {

					private static final long serialVersionUID = -7127223568959414126L;

					@Override
					public void actionPerformed(ActionEvent event) {
						log.info("Cancel import");
						setStatus(ApplicationStatus.CANCELLED);
						importFileService.cancel();
						cancelled = true;
					}
				});
				super.setStatus(status);
				break;
			default:
				super.setStatus(status);
				break;
			}
		}
	}

	@Override
	public synchronized void addImporter() {
		// Synchronized so that concurrent registrations are not lost from the count.
		numberOfImporters++;
	}

	@Override
	public void refreshFileLoaders() {
		mainGUI.refreshFileLoaders();
		mainGUI.showTableDefinition(null);
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Add a row in import FileTable 
	 */
	@Override
	public void addRow(List<Object> rowObjects) {
		tableModel.addRow(rowObjects.toArray());
	}

	
	@Override
	public JProgressBar getProgressBar(int row) {
		return (JProgressBar) tableModel.getValueAt(row, 1);
	}

	@Override
	public void refreshCell(int row, int col) {
		// Always refreshes the progress-bar column 1, whatever col is given.
		tableModel.fireTableCellUpdated(row, 1);
	}

	@Override
	public int getNextRowIndex() {
		// Index of the most recently added row, so callers use it right after addRow; returns -1
		// on an empty table.
		return tableModel.getRowCount() - 1;
	}

	@Override
	public void setValueAt(String value, int row, int col) {
		// Writes into the Calculated Digest column 3 regardless of col.
		tableModel.setValueAt(value, row, 3);
	}
}
