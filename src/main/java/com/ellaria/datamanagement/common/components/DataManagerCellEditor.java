package com.ellaria.datamanagement.common.components;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor of the data tables. Their content is read-only, so no cell is ever edited.
 */
public class DataManagerCellEditor extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = -2411860154416853069L;

	@Override
	public boolean isCellEditable(EventObject e) {
		return false;
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Never asked for: isCellEditable refuses every edit.
		return null;
	}
}
