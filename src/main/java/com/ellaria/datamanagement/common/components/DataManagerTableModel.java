/*
 * Swing table model that keeps its rows in its own list of row lists and its column names in a
 * header list, and overrides the row, column and cell accessors so the stored rows serve the table
 * in place of the parent's own storage. When built from a table definition, the header follows the
 * columns' display orders, missing orders are filled in and persisted, and the "DEFAULT" filter's
 * column filters are loaded. The layout operations (move, resize, hide, insert, unhide, reset)
 * edit display order or width on the column definitions and merge each change through the column
 * service. Rows come from either a scrollable result or a source file, and setting one closes or
 * clears the other. orderBy holds the sort columns in priority order, which the header renderer
 * reads to draw icons and numbers.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.util.ComparisonType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataManagerTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 8763173620044203088L;

	private static final Logger log = LoggerFactory.getLogger(DataManagerTableModel.class);

	/**
	 * Each inner list is one row, indexed by model column; in MODIFIED comparison mode a cell may
	 * itself be a two-element list.
	 */
	private List<List<Object>> data;
	
	/**
	 * Null when the model was built from a plain header; every layout method then does nothing,
	 * and inDB() reports false.
	 */
	private transient TableDefinition tableDefinition;

	private List<String> header;

	private transient FilterDefinition filterDefinition;

	private transient List<FilterColumnDefinition> filterColumnDefinitions;

	private transient TableRowSorter<DefaultTableModel> sorter;

	private transient ScrollableResults results;

	private File sourceFile;

	/**
	 * Key order is sort priority and the value is true for ascending; a LinkedHashMap keeps
	 * insertion order so the header numbering stays stable.
	 */
	private Map<String, Boolean> orderBy = new LinkedHashMap<>();

	private boolean showCustomLayout;

	private transient ColumnDefinition masterColumnDefinition;
	private transient ColumnDefinition detailsColumnDefinition;

	private transient ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();
	private transient FilterDefinitionService filterDefinitionService = new FilterDefinitionServiceImpl();

	public DataManagerTableModel() {
		this(new ArrayList<>());
	}

	public DataManagerTableModel(List<String> header) {
		data = new ArrayList<>();
		this.header = header;
		filterColumnDefinitions = new ArrayList<>();
	}

	/**
	 * With a custom layout, columns are placed into the array slot given by their display order;
	 * hidden columns (order -1) and those with no order leave their slots empty, and empty slots
	 * are skipped below. Example: orders A=1, B=-1, C=0 give the header [C, A].
	 */
	public DataManagerTableModel(TableDefinition tableDefinition, boolean showCustomLayout) {
		data = new ArrayList<>();
		this.tableDefinition = tableDefinition;
		this.header = new ArrayList<>();
		this.showCustomLayout = showCustomLayout;
		filterColumnDefinitions = new ArrayList<>();

		if (tableDefinition != null) {
			boolean reordered = false;

			ColumnDefinition[] columnDefinitions = new ColumnDefinition[tableDefinition.getColumnDefinitions().size()];
			if (showCustomLayout) {
				for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
					if (columnDefinition.getDisplayOrder() != null && -1 != columnDefinition.getDisplayOrder()) {
						columnDefinitions[columnDefinition.getDisplayOrder()] = columnDefinition;
						reordered = true;
					}
				}
			}

			// When no column had a usable order, or the custom layout is off, the definitions are
			// used in their stored order.
			if (!reordered) {
				columnDefinitions = tableDefinition.getColumnDefinitions()
						.toArray(new ColumnDefinition[tableDefinition.getColumnDefinitions().size()]);
				log.debug("No reoder done");
			}

			int index = 0;
			for (ColumnDefinition columnDefinition : columnDefinitions) {
				if (columnDefinition != null) {
					header.add(columnDefinition.getName());

					// A column with no display order gets its header position and is persisted, so
					// later layout operations find an order on it. Example: the third column in
					// the header with a null order is stored as 2.
					if (columnDefinition.getDisplayOrder() == null) {
						columnDefinition.setDisplayOrder(index);
						columnDefinitionService.merge(columnDefinition);
					}
					index++;
				}
			}

			FilterDefinition defaultFilterDefinition = filterDefinitionService.getFilterDefinitionByName("DEFAULT",
					tableDefinition);
			if (defaultFilterDefinition != null) {
				filterColumnDefinitions.addAll(defaultFilterDefinition.getFilterColumnDefinitions());
			}
		}
	}

	public TableDefinition getTableDefinition() {
		return tableDefinition;
	}

	public List<String> getHeader() {
		return header;
	}

	public void setHeader(List<String> header) {
		this.header = header;
	}

	public FilterDefinition getFilterDefinition() {
		return filterDefinition;
	}

	public void setFilterDefinition(FilterDefinition filterDefinition) {
		this.filterDefinition = filterDefinition;
		this.filterColumnDefinitions = filterDefinition.getFilterColumnDefinitions();
	}

	public List<FilterColumnDefinition> getFilterColumnDefinitions() {
		return filterColumnDefinitions;
	}

	public void setFilterColumnDefinitions(List<FilterColumnDefinition> filterColumnDefinitions) {
		this.filterColumnDefinitions = filterColumnDefinitions;
	}

	public TableRowSorter<DefaultTableModel> getSorter() {
		return sorter;
	}

	public void setSorter(TableRowSorter<DefaultTableModel> sorter) {
		this.sorter = sorter;
	}

	/**
	 * Returns 0 when data is null, for example after setData(null).
	 */
	@Override
	public int getRowCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return getHeader().get(columnIndex);
	}

	public int getColumnId(String columnName) {
		return getHeader().indexOf(columnName);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Only the upper bounds are checked, so a cell past the last row or header column reads as
		// null instead of throwing.
		if (rowIndex < data.size() && columnIndex < getHeader().size()) {
			return data.get(rowIndex).get(columnIndex);
		}
		return null;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Writes outside the rows or header are dropped without a table event.
		if (rowIndex < data.size() && columnIndex < getHeader().size()) {
			data.get(rowIndex).set(columnIndex, value);
		}
	}

	/**
	 * The table cannot edit cells; setValueAt still changes values when called from code.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public List<List<Object>> getData() {
		return data;
	}

	public void setData(List<List<Object>> dataToSet) {
		this.data = dataToSet;
	}

	/**
	 * The target index counts positions before the removal. A target below the row it moves keeps
	 * its index; a target past it is stepped back by one, since the removal shifted it down.
	 */
	public void reorder(int from, int to) {
		List<Object> row = data.remove(from);
		if (to <= from) {
			data.add(to, row);
		} else {
			data.add(to - 1, row);
		}
		fireTableDataChanged();
	}

	/**
	 * Also closes any open scrollable result through setResults.
	 */
	public void reinitializeData() {
		data = new ArrayList<>();
		setResults(null);
	}

	public ScrollableResults getResults() {
		return results;
	}

	/**
	 * A result and a source file are alternative row sources, so assigning a result clears the
	 * file and closes the previous result.
	 */
	public void setResults(ScrollableResults results) {
		sourceFile = null;
		if (this.results != null) {
			this.results.close();
		}
		this.results = results;
	}

	public File getSourceFile() {
		return sourceFile;
	}

	/**
	 * Closes and drops any open result so only the file remains as the source.
	 */
	public void setSourceFile(File sourceFile) {
		if (results != null) {
			results.close();
			results = null;
		}
		this.sourceFile = sourceFile;
	}

	public void exportTableModel() {
	}

	@Override
	public int getColumnCount() {
		return header.size();
	}

	/**
	 * The inserted range runs from the old row count to the new last row. Example: 5 rows plus 3
	 * added fires rows 5 to 7. Exceptions thrown by listeners are logged and do not undo the
	 * insert.
	 */
	public void addRows(Collection<List<Object>> rows) {
		int rowCount = getRowCount();
		data.addAll(rows);
		try{
			fireTableRowsInserted(rowCount, getRowCount()-1);
		} catch(Exception e){
			log.warn("Following error ignored",e);
		}
	}

	/**
	 * In MODIFIED mode each row is converted and added one by one; the first failure stops the
	 * remaining rows and is only logged. Any other comparison type adds the rows unchanged.
	 */
	public void addRows(Collection<List<Object>> rows, ComparisonType comparisonType,
			List<ColumnDefinition> columnDefinitions) {

		if (ComparisonType.MODIFIED.equals(comparisonType)) {
			try {

				for (List<Object> row : rows) {
					addRow(getModifiedRow(row, columnDefinitions));
				}
			} catch (Exception e) {
				log.error("", e);
			}
		} else {
			addRows(rows);
		}
	}

	/**
	 * The input row holds the shown values in its first getColumnCount() entries, followed by
	 * comparison values in the order of columnDefinitions. A cell whose header name matches a
	 * definition and whose value differs becomes a two-element list [shown, compared]. Example:
	 * header [ID, NAME], row [1, a, 1, b], definitions [ID, NAME] gives [1, [a, b]]. Two nulls
	 * count as equal.
	 */
	public List<Object> getModifiedRow(List<Object> row, List<ColumnDefinition> columnDefinitions) {
		List<Object> originalRow = row.subList(0, getColumnCount());
		List<Object> modifiedRow = row.subList(getColumnCount(), row.size());

		List<Object> rowToShow = new ArrayList<>();

		for (int index = 0; index < originalRow.size(); index++) {
			Object object = originalRow.get(index);
			String columnName = getColumnName(index);
			Object compareObject = null;
			boolean compare = false;

			for (ColumnDefinition columnDefinition : columnDefinitions) {
				if (columnName.equals(columnDefinition.getName())) {
					compareObject = modifiedRow.get(columnDefinitions.indexOf(columnDefinition));
					log.debug("Comparing {} and {}", object, compareObject);

					compare = ((object != null && !object.equals(compareObject))
							|| (object == null && compareObject != null));
				}
			}

			if (compare) {
				rowToShow.add(Arrays.asList(object, compareObject));
			} else {
				rowToShow.add(object);
			}
		}

		return rowToShow;
	}

	/**
	 * Fires a single-row insert at the new last index.
	 */
	public void addRow(List<Object> row) {
		int rowCount = getRowCount();
		data.add(row);
		fireTableRowsInserted(rowCount, getRowCount()-1);
	}

	/**
	 * Appends without firing a table event, so the view learns of the row only after a later
	 * notification.
	 */
	public void addData(List<Object> data) {
		this.data.add(data);
	}

	/**
	 * Joins the filter text of each valid column filter with " AND ". The separator is added only
	 * after non-blank text. Example: A=1, an invalid filter, then B=2 gives "A=1 AND B=2".
	 */
	public String getFilterLabel() {
		StringBuffer filtersb = new StringBuffer();
		if (filterColumnDefinitions != null) {
			for (FilterColumnDefinition filterColumnDefinition : filterColumnDefinitions) {
				if (filterColumnDefinition.isValid()) {
					if (!filtersb.toString().trim().isEmpty()) {
						filtersb.append(" AND ");
					}
					filtersb.append(filterColumnDefinition.getFilter());
				}
			}
		}
		return filtersb.toString();
	}

	public boolean inDB() {
		return tableDefinition != null;
	}

	public Map<String, Boolean> getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(Map<String, Boolean> orderBy) {
		this.orderBy = orderBy;
	}

	/**
	 * Moves one column's display order and shifts the columns between the old and new positions by
	 * one. Example: moving from 1 to 3 turns orders 2 and 3 into 1 and 2, and the moved column
	 * gets 3. Every definition is merged, changed or not.
	 */
	public void reorderColumns(String column, int fromIndex, int toIndex) {
		if (tableDefinition != null) {
			for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
				// The moved column takes its new position
				if (column.equals(columnDefinition.getName())) {
					columnDefinition.setDisplayOrder(toIndex);
				} else if ((fromIndex < toIndex) && (columnDefinition.getDisplayOrder() <= toIndex)
						&& (columnDefinition.getDisplayOrder() > fromIndex)) {
					// Columns in between shift one position to the left
					columnDefinition.setDisplayOrder(columnDefinition.getDisplayOrder() - 1);
				} else if ((fromIndex > toIndex) && (columnDefinition.getDisplayOrder() < fromIndex)
						&& (columnDefinition.getDisplayOrder() >= toIndex)) {
					// Columns in between shift one position to the right
					columnDefinition.setDisplayOrder(columnDefinition.getDisplayOrder() + 1);
				}
				log.info("Column {} new index {}", columnDefinition.getName(), columnDefinition.getDisplayOrder());
				columnDefinitionService.merge(columnDefinition);
			}
		}
	}

	/**
	 * Only the column with the matching name gets the new width, and only that one is persisted.
	 */
	public void resizeColumn(String column, int size) {
		if (tableDefinition != null) {
			for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
				// Store the new width for the resized column
				if (column.equals(columnDefinition.getName())) {
					columnDefinition.setColumnWidth(size);
					columnDefinitionService.merge(columnDefinition);
				}
			}
		}
	}

	public void setShowCustomLayout(boolean showCustomLayout) {
		this.showCustomLayout = showCustomLayout;
	}

	public boolean isShowCustomLayout() {
		return showCustomLayout;
	}

	/**
	 * Hides the column by giving it order -1, then closes the gap it leaves. Example: hiding order
	 * 2 among 0 to 4 turns 3 and 4 into 2 and 3. The column is also dropped from the sort order.
	 */
	public void removeColumn(String columnName) {
		if (tableDefinition != null) {
			orderBy.remove(columnName);

			ColumnDefinition columnDefinition = columnDefinitionService.getColumnDefinition(columnName, tableDefinition);
			int pivotIndex = columnDefinition.getDisplayOrder();
			columnDefinition.setDisplayOrder(-1);
			columnDefinitionService.merge(columnDefinition);

			for (ColumnDefinition columnDefinition2 : tableDefinition.getColumnDefinitions()) {
				if (columnDefinition2.getDisplayOrder() > pivotIndex) {
					columnDefinition2.setDisplayOrder(columnDefinition2.getDisplayOrder() - 1);
					columnDefinitionService.merge(columnDefinition2);
				}
				log.debug("Column {} index {}", columnDefinition2.getName(), columnDefinition2.getDisplayOrder());
			}
		}
	}

	/**
	 * Opens a slot directly after columnName and places columnToInsert there. Example: if
	 * columnName has order 1, the pivot is 2, orders 2 and 3 become 3 and 4, and the inserted
	 * column gets 2.
	 */
	public void insertColumn(String columnName, String columnToInsert) {
		if (tableDefinition != null) {
			ColumnDefinition columnDefinition = columnDefinitionService.getColumnDefinition(columnName,
					tableDefinition);
			int pivotIndex = columnDefinition.getDisplayOrder() + 1;
			log.debug("Pivot index {}", pivotIndex);

			for (ColumnDefinition columnDefinition2 : tableDefinition.getColumnDefinitions()) {
				if (columnDefinition2.getDisplayOrder() >= pivotIndex) {
					columnDefinition2.setDisplayOrder(columnDefinition2.getDisplayOrder() + 1);
					columnDefinitionService.merge(columnDefinition2);
				}
				log.debug("Column {} index {}", columnDefinition2.getName(), columnDefinition2.getDisplayOrder());
			}

			ColumnDefinition columnDefinitionToInsert = columnDefinitionService.getColumnDefinition(columnToInsert,
					tableDefinition);
			columnDefinitionToInsert.setDisplayOrder(pivotIndex);
			columnDefinitionService.merge(columnDefinitionToInsert);
			log.debug("Column {} index {}", columnDefinitionToInsert.getName(),
					columnDefinitionToInsert.getDisplayOrder());
		}
	}

	/**
	 * Hidden columns are appended after the current highest order, in definition order. Example:
	 * with a highest order of 4, two hidden columns get 5 and 6. If all columns are hidden, they
	 * start from 0.
	 */
	public void unhideAll() {
		if (tableDefinition != null) {
			Integer maxIndexColumn = -1;
			// Find max index
			for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
				maxIndexColumn = Math.max(maxIndexColumn, columnDefinition.getDisplayOrder());
			}

			for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
				if (columnDefinition.getDisplayOrder() == -1) {
					columnDefinition.setDisplayOrder(++maxIndexColumn);
					columnDefinitionService.merge(columnDefinition);
				}
			}
		}
	}

	/**
	 * Rebuilds the header in stored definition order, numbers every column from 0, and clears all
	 * widths, persisting each definition.
	 */
	public void resetColumns() {
		if (tableDefinition != null) {
			header.clear();
			int index = 0;
			for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
				header.add(columnDefinition.getName());
				columnDefinition.setDisplayOrder(index);
				columnDefinition.setColumnWidth(null);
				columnDefinitionService.merge(columnDefinition);
				log.debug("Column {} index {}", columnDefinition.getName(), columnDefinition.getDisplayOrder());
				index++;
			}
		}
	}

	public ColumnDefinition getMasterColumnDefinition() {
		return masterColumnDefinition;
	}

	public void setMasterColumnDefinition(ColumnDefinition masterColumnDefinition) {
		this.masterColumnDefinition = masterColumnDefinition;
	}

	public ColumnDefinition getDetailsColumnDefinition() {
		return detailsColumnDefinition;
	}

	public void setDetailsColumnDefinition(ColumnDefinition detailsColumnDefinition) {
		this.detailsColumnDefinition = detailsColumnDefinition;
	}
}
