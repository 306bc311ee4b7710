package com.ellaria.datamanagement.modules.fileimport;

import javax.swing.table.DefaultTableModel;

/**
 * Model of the Table used to display import state
 */
public class ImportTableModel extends DefaultTableModel {

	private static final long serialVersionUID = -6316922321747367819L;

	@Override
	public boolean isCellEditable(int row, int col) {
		boolean res;
		// The Status column holds the progress bar and is never editable.
		if (col == 1) {
			res = false;
		} else {
			res = super.isCellEditable(row, col);
		}
		return res;
	}
}
