/*
 * Renders table cells for the application's tables. Dates are shown as year-month-day text. A
 * two-element list becomes a two-line panel: the database value above the file value, used by
 * comparison tables. Any other value uses the default label. That label gets an HTML tooltip for
 * BIC, country-code and currency-code columns, looked up by the cell's text in the static maps of
 * TableDefinitionServiceImpl. The icons are built once per class, and one renderer instance is
 * reused for every cell.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Custom cell renderer for Table in this particular application. Highlight
 * specific cell content based on type definition.
 * 
 */
public class DataManagerCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -3427507892543015158L;

	/**
	 * Both status icons are scaled to this many pixels square.
	 */
	private static final Integer IMG_LABEL_SIZE = 15;
	private static final ImageIcon iconDb;
	private static final ImageIcon iconFile;

	static {
		// DB image
		ImageProducer imageDbProducer = new FilteredImageSource(DataManagerUtil.DB
				.getScaledInstance(IMG_LABEL_SIZE, IMG_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(),
				DataManagerUtil.imageFilter);
		// Each image is scaled smoothly to 15x15 and passed through DataManagerUtil.imageFilter.
		// The result is kept in a static field, so every renderer shares one database icon and one
		// file icon.
		iconDb = new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageDbProducer));

		// FILE image
		ImageProducer imageFileProducer = new FilteredImageSource(DataManagerUtil.FILE
				.getScaledInstance(IMG_LABEL_SIZE, IMG_LABEL_SIZE, Image.SCALE_SMOOTH).getSource(),
				DataManagerUtil.imageFilter);
		iconFile = new ImageIcon(Toolkit.getDefaultToolkit().createImage(imageFileProducer));
	}

	/**
	 * Marked transient, so the service is left out of the renderer's serialized form.
	 */
	private transient ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();

	// date format
	private final DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// A Date is turned into text before any other branch. The default label, and the tooltip
		// lookup keyed on that label's text, therefore see the formatted string.
		if (value instanceof Date) {
			value = df.format(value);
		}

		// A list value marks a comparison cell. Element 0 is the database value, shown in dark
		// green beside the database icon. Element 1 is the file value, shown in red beside the
		// file icon. The list needs at least two elements.
		if (value instanceof List<?>) {
			@SuppressWarnings("unchecked")
			List<Object> list = (List<Object>) value;
			// Custom layout for the compare table
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBackground(Color.WHITE);
			JLabel labelDb = new JLabel(iconDb);
			labelDb.setForeground(DataManagerUtil.DARK_GREEN);
			JLabel labelFile = new JLabel(iconFile);
			labelFile.setForeground(Color.RED);
			// Set value
			if ((list.get(0) != null && list.get(0) instanceof Date)
					|| (list.get(1) != null && list.get(1) instanceof Date)) {
				// If either side is a Date, both sides go through the date format, so any non-null
				// value must then also be a Date. A null side shows "[EMPTY]" on its line.
				labelDb.setText(list.get(0) != null ? df.format(list.get(0)) : "[EMPTY]");
				labelFile.setText(list.get(1) != null ? df.format(list.get(1)) : "[EMPTY]");
			} else {
				labelDb.setText(list.get(0) != null ? list.get(0).toString() : "[EMPTY]");
				labelFile.setText(list.get(1) != null ? list.get(1).toString() : "[EMPTY]");
			}
			// GridBag places both labels in column 0, at rows 0 and 1, anchored left. Equal
			// weights split the cell height between them, which is why comparison tables use a
			// taller row.
			GridBagConstraints layoutConstraints = new GridBagConstraints();
			layoutConstraints.fill = GridBagConstraints.VERTICAL;
			layoutConstraints.anchor = GridBagConstraints.WEST;
			layoutConstraints.insets = new Insets(0, 0, 0, 0);
			layoutConstraints.gridx = 0;
			layoutConstraints.gridy = 0;
			layoutConstraints.weightx = 1.0;
			layoutConstraints.weighty = 1.0;
			panel.add(labelDb, layoutConstraints);
			layoutConstraints.gridy = 1;
			panel.add(labelFile, layoutConstraints);

			// The panel is returned as is, so the selection and focus arguments have no effect on
			// comparison cells.
			return panel;
		}

		// DefaultTableCellRenderer hands back the renderer itself. The tooltip and the background
		// set below therefore apply to this same component.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// TOOL TIP TEXT
		if (table.getModel() instanceof DataManagerTableModel) {
			DataManagerTableModel tableModel = (DataManagerTableModel) table.getModel();
			// The column definition is found by the header name at the rendered column index,
			// within the model's table definition. Its data type picks which tooltip map is read.
			if (tableModel.getTableDefinition() != null) {
				ColumnDefinition columnDefinition = columnDefinitionService
						.getColumnDefinition(tableModel.getHeader().get(column), tableModel.getTableDefinition());

				StringBuffer sb = new StringBuffer();

				if (columnDefinition.getDataType().equals("T_BIC_11")) {
					// Show detail for data type BIC
					List<Object> tips = TableDefinitionServiceImpl.getBicRecords().get(label.getText());
					// A BIC entry holds five values: BIC, institution name, city heading, country
					// name and value-added services. Only the fifth is replaced by an empty string
					// when null.
					if (tips != null) {
						sb.append("<HTML><B>BIC: </B>");
						sb.append(tips.get(0)); // BIC
						sb.append("<BR/><B>Institution Name: </B>");
						sb.append(tips.get(1)); // Institution Name
						sb.append("<BR/><B>City Heading: </B>");
						sb.append(tips.get(2)); // CityHeading
						sb.append("<BR/><B>Country Name: </B>");
						sb.append(tips.get(3)); // CountryName
						sb.append("<BR/><B>Value Added Services: </B>");
						sb.append(tips.get(4) != null ? tips.get(4) : ""); // ValueAddedServices
						sb.append("</HTML>");
					}
				} else if (columnDefinition.getDataType().equals("T_COUNTRY_CODE")) {
					// Show detail for data type Country code
					List<Object> tips = TableDefinitionServiceImpl.getCountryRecords()
							.get(label.getText());
					if (tips != null) {
						sb.append("<HTML><B>Country Code: </B>");
						sb.append(tips.get(0)); // Code
						sb.append("<BR/><B>Country Name: </B>");
						sb.append(tips.get(1)); // CountryName
						sb.append("</HTML>");
					}
				} else if (columnDefinition.getDataType().equals("T_CURRENCY_CODE")) {
					// Show detail for data type Currency code
					List<Object> tips = TableDefinitionServiceImpl.getCurrencyRecords()
							.get(label.getText());
					if (tips != null) {
						sb.append("<HTML><B>Currency Code: </B>");
						sb.append(tips.get(0)); // Code
						sb.append("<BR/><B>Currency Name: </B>");
						sb.append(tips.get(1)); // CurrencyName
						sb.append("</HTML>");
					}
				}

				// For any other data type, or when the cell text has no map entry, the buffer is
				// empty and the tooltip is set to an empty string.
				label.setToolTipText(sb.toString());
			}
		} else {
			// Because the renderer is reused, the tooltip is cleared here. Otherwise a tooltip
			// from an earlier cell would carry over to a table with a different model.
			label.setToolTipText(null);
		}

		// Selection is read from the table, not from the isSelected argument. The background is
		// reset on every call so that a colour from an earlier selected cell does not stay on the
		// shared renderer.
		if (table.isCellSelected(row, column)) {
			setBackground(table.getSelectionBackground());
		} else {
			setBackground(null);
		}

		return label;
	}
}
