package com.ellaria.datamanagement.common.components;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * ExcelAdapter enables Copy Clipboard functionality on JTables. The
 * clipboard data format used by the adapter is compatible with the clipboard
 * format used by Excel (tab separated columns, newline separated rows).
 */
public class ExcelAdapter implements ActionListener {

	private Clipboard system;
	private StringSelection stsel;
	private JTable table;

	/**
	 * Registers the Ctrl+C copy action on the given JTable.
	 */
	public void adapt(JTable myJTable) {
		table = myJTable;

		// Ctrl+C acts only while the table itself has focus.
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);

		table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);

		system = Toolkit.getDefaultToolkit().getSystemClipboard();

	}

	/**
	 * Public Accessor methods for the Table on which this adapter acts.
	 */
	public JTable getJTable() {
		return table;
	}

	public void setJTable(JTable jTable1) {
		this.table = jTable1;
	}

	/**
	 * Copies the header and the values of the selected cells to the system
	 * clipboard.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuffer sbf = new StringBuffer();
		int[] selectedColumns = table.getSelectedColumns();
		for (int j : selectedColumns) {
			sbf.append(table.getColumnName(j));
			// The tab is skipped after the last selected column. This relies on the selected
			// column indices being distinct.
			if (j != selectedColumns[selectedColumns.length - 1]) {
				sbf.append("\t");
			}
		}
		sbf.append("\n");
		// The clipboard text is the header line first, then one line per selected row. Null cells
		// are written as empty text.
		for (int i : table.getSelectedRows()) {
			for (int j : selectedColumns) {
				sbf.append(table.getValueAt(i, j) != null ? table.getValueAt(i, j) : "");
				if (j != selectedColumns[selectedColumns.length - 1]) {
					sbf.append("\t");
				}
			}
			sbf.append("\n");
		}
		stsel = new StringSelection(sbf.toString());
		system = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection serves as both the contents and the owner of the clipboard.
		system.setContents(stsel, stsel);
	}
}
