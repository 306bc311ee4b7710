package com.ellaria.datamanagement.modules.fileimport;

import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Editor of the import table: the values are never changed.
 */
public class ImportFileViewCellEditor extends DefaultCellEditor {

	private static final long serialVersionUID = 1L;

	public ImportFileViewCellEditor() {
		super(new JTextField());
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		return false;
	}
}
