/*
 * Applies the filter rows edited in the filter dialog to the main table and closes the dialog.
 * When the table model is backed by the database, the action rebuilds the model with the same sort
 * order and filter definitions, and a background worker reloads the rows. Otherwise it hides rows
 * locally with a TableRowSorter that combines the RowFilters built by getRowfilters. In both cases
 * the filter definitions are first saved under the name "DEFAULT", and the resulting model becomes
 * the main frame's master table.
 */
package com.ellaria.datamanagement.swiftref.modules.filter.controller;

import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.fileimport.controller.LoadFromDBWorker;
import com.ellaria.datamanagement.swiftref.modules.filter.FilterGUI;
import com.ellaria.datamanagement.util.FilterOperators;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>Action</code> to apply filters.
 *
 */
public class ApplyFilterAction extends AbstractAction {

	private static final long serialVersionUID = -985545503641203242L;
	private static Logger log = LoggerFactory.getLogger(ApplyFilterAction.class);
	private final DateFormat dataBaseDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Shared by every instance of the action; it stores the current filter definitions each time a
	 * filter is applied.
	 */
	private static final transient FilterDefinitionService FILTER_DEFINITION_SERVICE =
	        new FilterDefinitionServiceImpl();

	/**
	 * applyFilter replaces this reference for a database-backed model, so after that call it, and
	 * getTableModel, refer to the rebuilt model.
	 */
	private DataManagerMainTableModel tableModel;
	private FilterGUI filterGUI;
	private DataManagerMainFrame mainGui;

	/**
	 * Class constructor
	 *
	 * @param tableModel
	 * @param filterGUI
	 * @param mainGui
	 */
	public ApplyFilterAction(DataManagerMainTableModel tableModel, FilterGUI filterGUI, DataManagerMainFrame mainGui) {
		// "OK" becomes the action's name, which Swing shows as the text of a button built from
		// this action.
		super("OK");
		this.tableModel = tableModel;
		this.filterGUI = filterGUI;
		this.mainGui = mainGui;
	}

	@Override
    public void actionPerformed(ActionEvent evt) {
		applyFilter();
	}

	/**
	 * Either apply the filter locally or to the database.
	 *
	 */
	public void applyFilter() {
		log.debug("Apply filter");

        // The new model is built from the same table definition and custom layout flag, and only
        // the sort order and filter definitions are copied across. Any other state of the old
        // model stays behind.
        if (tableModel.inDB()) {
            Map<String, Boolean> orderBy = tableModel.getOrderBy();
            List<FilterColumnDefinition> filterColumnDefinitions = tableModel.getFilterColumnDefinitions();
            tableModel = new DataManagerMainTableModel(tableModel.getTableDefinition(), tableModel.isShowCustomLayout());
            tableModel.setOrderBy(orderBy);
            tableModel.setFilterColumnDefinitions(filterColumnDefinitions);
        }
        // The save happens for local and database models alike, before the dialog is closed.
        FILTER_DEFINITION_SERVICE.saveFilter("DEFAULT", tableModel.getTableDefinition(), tableModel.getFilterColumnDefinitions());

		filterGUI.dispose();

		// The table is cleared before either path fills it again, so rows from the previous filter
		// are not shown alongside the new result.
		mainGui.clearTable();
		if (tableModel.inDB()) {
			LoadFromDBWorker worker = new LoadFromDBWorker(tableModel, mainGui);
			worker.execute();
		} else {
			tableModel.setSorter(new TableRowSorter<>(tableModel));
	        // andFilter shows a row only when every filter accepts it. With no filter definitions
	        // the list is empty and every row stays visible.
	        tableModel.getSorter().setRowFilter(RowFilter.andFilter(getRowfilters()));
		}
		mainGui.setMasterTable(tableModel);
	}

	/**
	 * Wrap all the <code>FilterColumnDefintions</code> as local <code>RowFilter</code>s.
	 *
	 * @return the list of filters
	 */
	private List<RowFilter<Object, Object>> getRowfilters() {
		List<RowFilter<Object, Object>> rowFilters = new ArrayList<RowFilter<Object, Object>>();

		for (FilterColumnDefinition filterColumnDefinition : tableModel.getFilterColumnDefinitions()) {

			ColumnDefinition column = filterColumnDefinition.getColumnDefinition();
			// The stored operator text must be the exact name of a FilterOperators constant, or
			// valueOf throws.
			FilterOperators operator = FilterOperators.valueOf(filterColumnDefinition.getOperator());
			// Every filter below tests only this model column, found by the column definition's
			// name.
			int index = tableModel.getColumnId(column.getName());

			switch (operator) {
			case STARTS_WITH:
				// The value is quoted, so characters such as '.' or '*' match themselves.
				// regexFilter matches anywhere in the cell unless the pattern is anchored with ^
				// or $.
				rowFilters.add(RowFilter.regexFilter("^" + Pattern.quote(filterColumnDefinition.getValue()), index));
				break;
			case DOES_NOT_START_WITH:
				rowFilters.add(RowFilter.notFilter(RowFilter.regexFilter("^" + Pattern.quote(filterColumnDefinition.getValue()), index)));
				break;
			case ENDS_WITH:
				// Only the end is anchored, so a value of "AB" matches a cell reading "XAB" but
				// not "ABX".
				rowFilters.add(RowFilter.regexFilter(Pattern.quote(filterColumnDefinition.getValue()) + "$", index));
				break;
			case DOES_NOT_END_WITH:
				rowFilters.add(RowFilter.notFilter(RowFilter.regexFilter(Pattern.quote(filterColumnDefinition.getValue()) + "$", index)));
				break;
			case CONTAINS:
				rowFilters.add(RowFilter.regexFilter(Pattern.quote(filterColumnDefinition.getValue()), index));
				break;
			case DOES_NOT_CONTAIN:
				rowFilters.add(RowFilter.notFilter(RowFilter.regexFilter(Pattern.quote(filterColumnDefinition.getValue()), index)));
				break;
			case EQUALS_STRING:
				// Anchoring both ends makes the whole cell text equal the value, so "AB" does not
				// match "ABC".
				rowFilters.add(RowFilter.regexFilter("^" + Pattern.quote(filterColumnDefinition.getValue()) + "$", index));
				break;
			case DIFFERENT_STRING:
				rowFilters.add(RowFilter.notFilter(RowFilter.regexFilter("^" + Pattern.quote(filterColumnDefinition.getValue()) + "$", index)));
				break;
			case IS_NULL_STRING:
			case IS_NULL_DATE:
			case IS_NULL_INT:
				// "." finds any single character. A null cell is read by the row sorter as an
				// empty string, so the negation keeps only empty cells.
				rowFilters.add(RowFilter.notFilter(RowFilter.regexFilter(".", index)));
				break;
			case IS_NOT_NULL_STRING:
			case IS_NOT_NULL_DATE:
			case IS_NOT_NULL_INT:
				rowFilters.add(RowFilter.regexFilter(".", index));
				break;
			case IN_DATE:
			case EQUALS_DATE:
				// The text is parsed as midnight of that day in the default time zone. If parsing
				// fails, the error is logged and no filter is added, so this condition does not
				// restrict rows.
				try {
					rowFilters.add(RowFilter.dateFilter(RowFilter.ComparisonType.EQUAL,
					        dataBaseDateFormat.parse(filterColumnDefinition.getValue()), index));
				} catch (ParseException e) {
					log.error("", e);
				}
				break;
			case DIFFERENT_DATE:
				try {
					rowFilters.add(RowFilter.dateFilter(RowFilter.ComparisonType.NOT_EQUAL,
					        dataBaseDateFormat.parse(filterColumnDefinition.getValue()), index));
				} catch (ParseException e) {
					log.error("", e);
				}
				break;
			case AFTER:
				try {
					rowFilters.add(RowFilter.dateFilter(RowFilter.ComparisonType.AFTER,
					        dataBaseDateFormat.parse(filterColumnDefinition.getValue()), index));
				} catch (ParseException e) {
					log.error("", e);
				}
				break;
			case BEFORE:
				try {
					rowFilters.add(RowFilter.dateFilter(RowFilter.ComparisonType.BEFORE,
					        dataBaseDateFormat.parse(filterColumnDefinition.getValue()), index));
				} catch (ParseException e) {
					log.error("", e);
				}
				break;
			case EQUALS_INT:
				// A value that is not an int makes Integer.valueOf throw NumberFormatException,
				// which is not caught here, unlike the date parse errors above.
				rowFilters.add(RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL,
				        Integer.valueOf(filterColumnDefinition.getValue()), index));
				break;
			case DIFFERENT_INT:
				rowFilters.add(RowFilter.numberFilter(RowFilter.ComparisonType.NOT_EQUAL,
				        Integer.valueOf(filterColumnDefinition.getValue()), index));
				break;
			case INFERIOR:
				rowFilters.add(RowFilter.numberFilter(RowFilter.ComparisonType.BEFORE,
				        Integer.valueOf(filterColumnDefinition.getValue()), index));
				break;
			case INFERIOR_EQUALS:
				// BEFORE is strictly less than, so it is OR-ed with EQUAL. With value "10", a cell
				// of 10 passes through EQUAL, 9 through BEFORE, and 11 through neither.
				rowFilters.add(RowFilter.orFilter(Arrays.asList(RowFilter.numberFilter(RowFilter.ComparisonType.BEFORE,
				        Integer.valueOf(filterColumnDefinition.getValue()), index),
				        RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL,
				                Integer.valueOf(filterColumnDefinition.getValue()), index))));
				break;
			case SUPERIOR:
				rowFilters.add(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER,
                        Integer.valueOf(filterColumnDefinition.getValue()), index));
				break;
			case SUPERIOR_EQUALS:
				rowFilters.add(RowFilter.orFilter(Arrays.asList(RowFilter.numberFilter(RowFilter.ComparisonType.AFTER,
				        Integer.valueOf(filterColumnDefinition.getValue()), index),
				        RowFilter.numberFilter(RowFilter.ComparisonType.EQUAL,
				                Integer.valueOf(filterColumnDefinition.getValue()), index))));
				break;
			case IN:
				List<RowFilter<Object, Object>> orValues = new ArrayList<RowFilter<Object, Object>>();
				// The value is split at each comma, together with the whitespace around it, and
				// empty pieces are skipped. For example, "A, B,C" gives A, B and C, and each must
				// match a whole cell. If no pieces remain, the OR filter accepts no row.
				for (String value : filterColumnDefinition.getValue().split("^*\\s*,\\s*$*")) {
					if (!"".equals(value)) {
						orValues.add(RowFilter.regexFilter("^" + Pattern.quote(value) + "$", index));
					}
				}
				rowFilters.add(RowFilter.orFilter(orValues));
				break;
			case NOT_IN:
				// Each negated exact match is added straight to the outer list, so the AND
				// combination requires the cell to differ from every listed value.
				for (String value : filterColumnDefinition.getValue().split("^*\\s*,\\s*$*")) {
					if (!"".equals(value)) {
						rowFilters.add(RowFilter.notFilter(RowFilter.regexFilter("^" + Pattern.quote(value) + "$", index)));
					}
				}
				break;
			default:
				break;
			}
		}
		return rowFilters;
	}

    /**
     * @return the tableModel
     */
    public DataManagerTableModel getTableModel() {
        // Returns the current field, which is the rebuilt model once a database-backed filter has
        // been applied.
        return tableModel;
    }
}
