/*
 * Draws table header cells by delegating to the header's original renderer, then adds the sort
 * direction icon and, when several columns are sorted, each column's sort priority number. Both
 * icons are built once in the constructor from scaled images passed through a shared image filter.
 * The sort state comes from the DataManagerTableModel's orderBy map; with any other model the
 * default rendering is returned unchanged.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * TableCellRenderer implementation for the table's header.
 */
public class HeaderCellRenderer implements TableCellRenderer {

	/**
	 * Width and height in pixels of the scaled sort icons.
	 */
	private static final int ORDER_IMG_SIZE = 20;

	private ImageIcon iconAsc;
	private ImageIcon iconDesc;

	private TableCellRenderer defaultRenderer;

	public HeaderCellRenderer(JTable t) {
		// Captured at construction so the header keeps its look-and-feel rendering beneath the
		// added icon and number.
		defaultRenderer = t.getTableHeader().getDefaultRenderer();

		ImageProducer filterOrderAsc = new FilteredImageSource(
				DataManagerUtil.ORDER_DOWN.getScaledInstance(ORDER_IMG_SIZE, ORDER_IMG_SIZE, Image.SCALE_SMOOTH).getSource(),
				DataManagerUtil.imageFilter);
		iconAsc = new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterOrderAsc));

		ImageProducer filterOrderDesc = new FilteredImageSource(
				DataManagerUtil.ORDER_UP.getScaledInstance(ORDER_IMG_SIZE, ORDER_IMG_SIZE, Image.SCALE_SMOOTH).getSource(),
				DataManagerUtil.imageFilter);
		iconDesc = new ImageIcon(Toolkit.getDefaultToolkit().createImage(filterOrderDesc));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col) {
		// get default renderer
		Component c = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

		DefaultTableModel tm = (DefaultTableModel) table.getModel();

		if (tm instanceof DataManagerTableModel) {
			DataManagerTableModel tableModel = ((DataManagerTableModel) tm);

			Boolean isAsc = null;
			if (!tableModel.getHeader().isEmpty()) {
				// col is a view index, so it is converted to the model index; otherwise a column
				// the user has moved would show another column's sort state.
				isAsc = tableModel.getOrderBy().get(tableModel.getHeader().get(table.convertColumnIndexToModel(col)));
			}

			int order = 0;
			// Numbering is used only when more than one column is sorted.
			if (tableModel.getOrderBy().size() > 1) {
				List<String> orderedColumns = new ArrayList<>();
				orderedColumns.addAll(tableModel.getOrderBy().keySet());
				// indexOf gives -1 for a column that is not sorted, which the increment below
				// turns into 0, so no number is shown for it. Sorted columns show their 1-based
				// priority. Example: orderBy keys [NAME, ID] label NAME "(1)" and ID "(2)".
				order = orderedColumns.indexOf(tableModel.getHeader().get(table.convertColumnIndexToModel(col)));
			}

			// true selects the ascending icon, false the descending one; null leaves the icon as
			// the delegate set it.
			if (isAsc != null && isAsc) {
				((JLabel) c).setIcon(iconAsc);
			} else if (isAsc != null && !isAsc) {
				((JLabel) c).setIcon(iconDesc);
			}
			((JLabel) c).setHorizontalTextPosition(SwingConstants.RIGHT);
			if (!tableModel.getOrderBy().isEmpty() && tableModel.getOrderBy().size() > 1) {
				if (++order != 0) {
					((JLabel) c).setText(((JLabel) c).getText() + " (" + order + ")");
				}
			}
		}

		return c;
	}
}
