package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.util.ComparisonType;

import java.awt.FontMetrics;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.hibernate.LazyInitializationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Override of standard JTable, for resize policy.
 * 
 * 
 */
public class DataManagerTable extends JTable {

	/**
	 * Sizes columns from the header text and picks a row height and auto-resize mode after each
	 * load.
	 */
	private static final long serialVersionUID = 1L;
	private static final Logger log = LoggerFactory.getLogger(DataManagerTable.class);

	private ComparisonType comparisonType;


	
	public void setComparisonType(ComparisonType comparisonType) {
		this.comparisonType = comparisonType;
	}

	/**
	 * Constructs a default <code>JTable</code> that is initialized with a
	 * default data model, a default column model, and a default selection
	 * model.
	 * 
	 * @see #createDefaultDataModel
	 * @see #createDefaultColumnModel
	 * @see #createDefaultSelectionModel
	 */
	public DataManagerTable() {
		super();
	}

	/**
	 * Constructs a <code>JTable</code> that is initialized with
	 * <code>dm</code> as the data model, a default column model, and a
	 * default selection model.
	 * 
	 * @param dm
	 *            the data model for the table
	 * @see #createDefaultColumnModel
	 * @see #createDefaultSelectionModel
	 */
	public DataManagerTable(TableModel dm) {
		super(dm);
	}

	/**
	 * Constructs a <code>JTable</code> that is initialized with
	 * <code>dm</code> as the data model, <code>cm</code> as the column
	 * model, and a default selection model.
	 * 
	 * @param dm
	 *            the data model for the table
	 * @param cm
	 *            the column model for the table
	 * @see #createDefaultSelectionModel
	 */
	public DataManagerTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
	}

	/**
	 * Constructs a default <code>JTable</code> with <code>numRows</code> and
	 * <code>numColumns</code> of empty cells using
	 * <code>DefaultTableModel</code>. The columns will have names of the
	 * form "A", "B", "C", etc.
	 * 
	 * @param numRows
	 *            the number of rows the table holds
	 * @param numColumns
	 *            the number of columns the table holds
	 * @see javax.swing.table.DefaultTableModel
	 */
	public DataManagerTable(int numRows, int numColumns) {
		super(numRows, numColumns);
	}

	/**
	 * Constructs a <code>JTable</code> to display the values in the two
	 * dimensional array, <code>rowData</code>, with column names,
	 * <code>columnNames</code>. <code>rowData</code> is an array of rows,
	 * so the value of the cell at row 1, column 4 can be obtained with the
	 * following code:
	 * 
	 * <pre>
	 * rowData[1][4];
	 * </pre>
	 * 
	 * All rows must be of the same length as <code>columnNames</code>. <p>
	 * The values in the cells are rendered according to their type. The
	 * default rendering for numbers is right aligned. Aligment properties can
	 * be changed by calling the <code>setAlignment</code> method in
	 * <code>DefaultTableCellRenderer</code>
	 * 
	 * @param rowData
	 *            the data for the new table
	 * @param columnNames
	 *            names of each column
	 */
	public DataManagerTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
	}

	/**
	 * Constructs a <code>JTable</code> that is initialized with
	 * <code>dm</code> as the data model, <code>cm</code> as the column
	 * model, and the selection model <code>sm</code>. Any of the parameters
	 * may be <code>null</code> in which case a default model of that type
	 * is created and used.
	 * 
	 * @param dm
	 *            the data model for the table
	 * @param cm
	 *            the column model for the table
	 * @param sm
	 *            the row selection model for the table
	 */
	public DataManagerTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
	}

	/**
	 * Resize call
	 */
	public void resize() {
		// Starts at attempt 0; a lazy-load failure retries up to attempt 5, six tries in all.
		resize(0);
	}

	/**
	 * Resize method
	 * 
	 * @param retry
	 */
	private void resize(int retry) {

		try {
			TableDefinition tableDefinition = null;
			if (getModel() instanceof DataManagerTableModel) {
				tableDefinition = ((DataManagerTableModel) getModel()).getTableDefinition();
			}
			int calculatedWidth;
			FontMetrics metrics = getFontMetrics(getFont());
			// Set the smallest possible size for each column header to display
			// everything.
			if (tableDefinition != null) {
				// With a definition, the minimum is the header width plus 55 px; an 80 px header
				// gives a 135 px minimum and a preferred width of 140 unless the definition sets
				// one.
				for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
					try {
						// JTable.getColumn throws when the name is not among the shown columns;
						// that column is then skipped.
						TableColumn column = getColumn(columnDefinition.getName());
						calculatedWidth = metrics.stringWidth(column.getHeaderValue().toString())+55;
						column.setMinWidth(calculatedWidth);
						if (columnDefinition.getColumnWidth() != null) {
							column.setPreferredWidth(columnDefinition.getColumnWidth());
						}else{
							column.setPreferredWidth(Math.max(calculatedWidth, 140));
						}
					} catch (Exception e) {
						// Happened in few cases when column hidden
						log.info("Column {} hidden", columnDefinition.getName());
					}
				}
			} else {
				// Without a definition, only the preferred width is set: header width plus 50 px,
				// at least 140.
				for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
					TableColumn column = getColumnModel().getColumn(i);
					calculatedWidth = metrics.stringWidth(column.getHeaderValue().toString())+50;
					column.setPreferredWidth(Math.max(calculatedWidth, 140));
				}
			}

			// Comparison tables show two values per cell
			if (comparisonType != null) {
				switch (comparisonType) {
				case MODIFIED:
				case ALL:
					// 30 px fits the two stacked labels the renderer draws in each compare cell.
					setRowHeight(30);
					break;
				default:
					break;
				}
			} else if (getPreferredSize() != null && getParent() != null && getPreferredSize().width >= getParent().getWidth()) {
				// Wider than its container: auto-resize stops and the columns keep their widths,
				// scrolling sideways.
				setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			} else {
				// Otherwise the columns stretch to fill the available width.
				setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			}
		} catch (LazyInitializationException e) {
			log.warn("{} retries", retry, e);
			// Counts the retry before the check, so the last retry runs with a value of 5.
			if (retry++ < 5) {
				resize(retry);
			}
		}
	}
}
