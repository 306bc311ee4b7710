/*
 * Presents the rows of up to four comparison result models (added, deleted, modified, identical)
 * as one read-only table, stacked in that order, with an extra leading MODIFICATION column that
 * names each row's category. The plain tableModel supplies the column names and count and must be
 * non-null; any of the four category models may be null, and then it contributes no rows. Reads go
 * to the category model that owns a row, with the row index shifted by the rows of earlier
 * categories and the column index shifted by one. Export does not use these in-memory rows; it
 * queries each category's rows again through TableDefinitionService and streams them into the
 * given ExportFormat.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.model;

import com.ellaria.datamanagement.common.components.DataManagerExportableModel;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.util.ComparisonType;
import com.ellaria.datamanagement.util.ExportFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.hibernate.ScrollableResults;

public class CompareTableModel extends DefaultTableModel implements DataManagerExportableModel {

	private static final long serialVersionUID = 7260280853739066225L;

	/**
	 * Used only for the column layout and header; its own rows are never read here.
	 */
	private DataManagerTableModel tableModel;
	private DataManagerTableModel addedTableModel;
	private DataManagerTableModel deletedTableModel;
	private DataManagerTableModel modifiedTableModel;
	private DataManagerTableModel identicTableModel;
	private List<ColumnDefinition> selectedColumnDefinitions;

	public CompareTableModel(DataManagerTableModel tableModel, DataManagerTableModel addedTableModel, DataManagerTableModel deletedTableModel, DataManagerTableModel modifiedTableModel, DataManagerTableModel identicTableModel,
	        List<ColumnDefinition> selectedColumnDefinitions) {
		this.tableModel = tableModel;
		this.addedTableModel = addedTableModel;
		this.deletedTableModel = deletedTableModel;
		this.modifiedTableModel = modifiedTableModel;
		this.identicTableModel = identicTableModel;
		this.selectedColumnDefinitions = selectedColumnDefinitions;
	}

	@Override
	public int getRowCount() {
		// Sum of the non-null category models only; rows of tableModel are not counted.
		int rowCount = 0;
		if (addedTableModel != null) {
			rowCount += addedTableModel.getRowCount();
		}
		if (deletedTableModel != null) {
			rowCount += deletedTableModel.getRowCount();
		}
		if (modifiedTableModel != null) {
			rowCount += modifiedTableModel.getRowCount();
		}
		if (identicTableModel != null) {
			rowCount += identicTableModel.getRowCount();
		}
		return rowCount;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// The category comes from running thresholds in display order: with 3 added, 2 deleted and
		// 4 modified rows, rows 0-2 give ADDED, 3-4 DELETED, 5-8 MODIFIED and 9 onward IDENTIC,
		// without checking the identical model's size.
		if (column == 0) {
			int rowCount = 0;
			if (addedTableModel != null) {
				rowCount += addedTableModel.getRowCount();
			}
			if (row < rowCount) {
				return "ADDED";
			}
			if (deletedTableModel != null) {
				rowCount += deletedTableModel.getRowCount();
			}
			if (row < rowCount) {
				return "DELETED";
			}
			if (modifiedTableModel != null) {
				rowCount += modifiedTableModel.getRowCount();
			}
			if (row < rowCount) {
				return "MODIFIED";
			}
			return "IDENTIC";
		} else {
			int rowCount = 0;
			if (addedTableModel != null) {
				rowCount += addedTableModel.getRowCount();
			}
			if (row < rowCount) {
				// Column c of this table is column c-1 of the category model, because column 0
				// holds the MODIFICATION label.
				return addedTableModel != null ? addedTableModel.getValueAt(row, column - 1) : null;
			}
			// previousRowCount is the offset where the current category starts; in the example
			// above, row 4 becomes row 4-3=1 of the deleted model, and row 9 becomes row 9-9=0 of
			// the identical model.
			int previousRowCount = rowCount;
			if (deletedTableModel != null) {
				rowCount += deletedTableModel.getRowCount();
			}
			if (row < rowCount) {
				return deletedTableModel != null ? deletedTableModel.getValueAt(row - previousRowCount, column - 1) : null;
			}
			previousRowCount = rowCount;
			if (modifiedTableModel != null) {
				rowCount += modifiedTableModel.getRowCount();
			}
			if (row < rowCount) {
				return modifiedTableModel != null ? modifiedTableModel.getValueAt(row - previousRowCount, column - 1) : null;
			}
			return identicTableModel != null ? identicTableModel.getValueAt(row - rowCount, column - 1) : null;
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		return columnIndex == 0 ? "MODIFICATION" : tableModel.getColumnName(columnIndex - 1);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	@Override
	public int getColumnCount() {
		// One extra column for the MODIFICATION label ahead of the data columns.
		return tableModel.getColumnCount() + 1;
	}

	public DataManagerTableModel getAddedTableModel() {
		return addedTableModel;
	}

	public DataManagerTableModel getDeletedTableModel() {
		return deletedTableModel;
	}

	public DataManagerTableModel getModifiedTableModel() {
		return modifiedTableModel;
	}

	public DataManagerTableModel getIdenticTableModel() {
		return identicTableModel;
	}

	public DataManagerTableModel getTableModel() {
		return tableModel;
	}

	@Override
	public void export(File file, ExportFormat exportFormat) {
		exportFormat.initializeExport(file);
		// A row that throws still leaves the file finalized and closed.
		try {
			// The heading goes first, as on screen and in the rows ComparisonType.getRow builds, in a
			// copy so the table's own header is left as it is.
			List<String> header = new ArrayList<String>(tableModel.getHeader());
			header.add(0, "MODIFICATION");
			exportFormat.exportHeader(header);
			// The format receives the selected column definitions after the header and before the
			// first exportline call.
			exportFormat.setColumnDefinitions(selectedColumnDefinitions.toArray(new ColumnDefinition[0]));

			// Sections are written in the order added, deleted, identical, modified, and a null
			// model's section is skipped; each section comes from a fresh query built from that
			// model's table definition and filter columns.
			TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
			if (addedTableModel != null) {
				ScrollableResults results = tableDefinitionService.getAddedTableRows(addedTableModel.getTableDefinition(), addedTableModel.getFilterColumnDefinitions(), selectedColumnDefinitions);
				// Each cursor is closed in its own finally, so a failing row still releases that
				// cursor before the export is finalized.
				try {
					while (results.next()) {
						exportFormat.exportline(ComparisonType.ADDED.getRow(results.get(), selectedColumnDefinitions.size()));
					}
				} finally {
					results.close();
				}
			}
			if (deletedTableModel != null) {
				ScrollableResults results = tableDefinitionService.getDeletedTableRows(deletedTableModel.getTableDefinition(), deletedTableModel.getFilterColumnDefinitions(), selectedColumnDefinitions);
				try {
					while (results.next()) {
						exportFormat.exportline(ComparisonType.DELETED.getRow(results.get(), selectedColumnDefinitions.size()));
					}
				} finally {
					results.close();
				}
			}
			if (identicTableModel != null) {
				ScrollableResults results = tableDefinitionService.getIdenticTableRows(identicTableModel.getTableDefinition(), identicTableModel.getFilterColumnDefinitions(), selectedColumnDefinitions);
				try {
					while (results.next()) {
						exportFormat.exportline(ComparisonType.IDENTICAL.getRow(results.get(), selectedColumnDefinitions.size()));
					}
				} finally {
					results.close();
				}
			}
			if (modifiedTableModel != null) {
				ScrollableResults results = tableDefinitionService.getModifiedTableRows(modifiedTableModel.getTableDefinition(), modifiedTableModel.getFilterColumnDefinitions(), selectedColumnDefinitions);
				try {
					while (results.next()) {
						// Modified rows first pass through getModifiedRow with the selected
						// columns before being labelled; the other categories hand the raw result
						// row straight to getRow.
						exportFormat.exportline(
						        ComparisonType.MODIFIED.getRow(modifiedTableModel.getModifiedRow(Arrays.asList(results.get()), selectedColumnDefinitions).toArray(), selectedColumnDefinitions.size()));
					}
				} finally {
					results.close();
				}
			}
		} finally {
			exportFormat.finalizeExport();
		}
	}

}
