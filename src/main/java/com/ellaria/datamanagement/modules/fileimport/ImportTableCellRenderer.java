/*
 * Lets a table show a progress bar stored as a cell value, falling back to the default text
 * renderer for every other value.
 */
package com.ellaria.datamanagement.modules.fileimport;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the progress bar held by the status column, and plain text elsewhere.
 */
public class ImportTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The bar is returned as is, so selection and focus do not change its look.
		if (value instanceof JProgressBar) {
			return (JProgressBar) value;
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
