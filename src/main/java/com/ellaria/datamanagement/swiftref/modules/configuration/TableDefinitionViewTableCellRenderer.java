/*
 * Renders table definition cells as text: Timestamps as date and time, other Dates as date only,
 * and TableDefinition values by name. Cells in column 5 also get an HTML tooltip built from the
 * row's column-0 table definition, showing its name in bold followed by each of its column names.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.awt.Component;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableDefinitionViewTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 7533451072998789583L;
	
	private final java.text.DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private final java.text.DateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Timestamp is tested first because it is also a Date; once formatted the value is a
		// String, so the Date branch below skips it.
		if (value instanceof Timestamp) {
			value = tf.format(value);
		}
		if (value instanceof Date) {
			value = df.format(value);
		}
		if (value instanceof TableDefinition) {
			value = ((TableDefinition)value).getName();
		}
		JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (column ==  5) {
			StringBuffer sb = new StringBuffer();
			if (table.getValueAt(row, 0) instanceof TableDefinition) {
				TableDefinition tableDefinition = (TableDefinition)table.getValueAt(row, 0);
				if (tableDefinition != null) {
					sb.append("<HTML><B>");
					sb.append(tableDefinition.getName());
					sb.append("</B><BR/>");
					Iterator<ColumnDefinition> iterator = tableDefinition.getColumnDefinitions().iterator();
					while (iterator.hasNext()) {
						ColumnDefinition columnDefinition = iterator.next();
						sb.append(columnDefinition.getName());
						sb.append("<BR/>");
					}
				}
			}
			label.setToolTipText(sb.toString());
		} else {
			// The renderer label is reused for every cell, so the tooltip must be cleared outside
			// column 5.
			label.setToolTipText(null);
		}
		return label;
	}
}
