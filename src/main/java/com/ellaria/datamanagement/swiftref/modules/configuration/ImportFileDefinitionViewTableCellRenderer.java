/*
 * Table cell renderer that shows an import file definition by its name and passes any other value,
 * unchanged, to the default label rendering.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders import file definitions by name; other values as the default renderer does.
 */
public class ImportFileDefinitionViewTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -2056318466613947285L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Only the shown value is replaced; the table model still holds the definition object
		// itself.
		if (value instanceof ImportFileDefinition) {
			value = ((ImportFileDefinition)value).getName();
		}
		// Null and other values reach the superclass as they came, which sets text, colours and
		// focus border.
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
