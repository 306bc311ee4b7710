/*
 * Loads one category of comparison rows (deleted, added, identical or modified) in the background
 * and streams them into a result table model. doInBackground picks the query by comparison type
 * and publishes rows, while process adds them to the model on the event thread and counts them.
 * Past the display limit the open cursor is handed to the model so it can be closed later, and
 * done marks the tab finished and refreshes the window.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.controller;

import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.compare.CompareResultGUI;
import com.ellaria.datamanagement.util.ComparisonType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingWorker;

import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadComparisonResultsWorker extends SwingWorker<DataManagerTableModel, List<Object>> 
{

	private static final Logger log = LoggerFactory.getLogger(LoadComparisonResultsWorker.class);
	
	private TableDefinitionService tableDefinitionService;
	private DataManagerTableModel tableModel;
	private CompareResultGUI compareResultGUI;

	private ComparisonType comparisonType;
	private List<ColumnDefinition> selectedColumns;
	
	/**
	 * Written only in process and read by doInBackground as its stop signal.
	 */
	private int rowsDisplayed;

	public LoadComparisonResultsWorker(DataManagerTableModel tableModel, final CompareResultGUI compareResultGUI, ComparisonType comparisonType, List<ColumnDefinition> selectedColumns) {
		this.tableDefinitionService = new TableDefinitionServiceImpl();
		this.tableModel = tableModel;
		this.compareResultGUI = compareResultGUI;
		this.comparisonType = comparisonType;
		this.selectedColumns = selectedColumns;
	}

	@Override
	protected DataManagerTableModel doInBackground() throws Exception 
	{
		ScrollableResults rs = null;

		switch (comparisonType) {
		case DELETED:
			rs=tableDefinitionService.getDeletedTableRows(tableModel.getTableDefinition(), tableModel.getFilterColumnDefinitions(), selectedColumns);
			break;
		case ADDED:
			rs=tableDefinitionService.getAddedTableRows(tableModel.getTableDefinition(), tableModel.getFilterColumnDefinitions(), selectedColumns);
			break;
		case IDENTICAL:
			rs=tableDefinitionService.getIdenticTableRows(tableModel.getTableDefinition(), tableModel.getFilterColumnDefinitions(), selectedColumns);
			break;
		case MODIFIED:
			rs=tableDefinitionService.getModifiedTableRows(tableModel.getTableDefinition(), tableModel.getFilterColumnDefinitions(), selectedColumns);
			break;
		default:
			;
		}


		try{
			while (rs.next()) {	
				publish(Arrays.asList(rs.get()));
				// rowsDisplayed counts only the rows process has already handled, and process lags
				// behind publish, so more than 5001 rows may be read before the loop stops.
				if ( rowsDisplayed > 5000 ) {
					break;
				}
				Thread.yield();
			}
			// A further row means the cursor is not exhausted. That row is published and the open
			// cursor is kept in the model, where cleanup closes it; otherwise the cursor is closed
			// now.
			if (!rs.next()) {
				rs.close();
			} else {

				publish(Arrays.asList(rs.get()));
				tableModel.setResults(rs);
			}
		} catch (Exception ex) {
			// Failures are logged, the cursor is closed, and the model is still returned with
			// whatever rows were already published.
			log.error("Failed for {}", comparisonType);
			log.error(null, ex);
			if (rs != null) {
				rs.close();
			}
		}
		return tableModel;
	}

	@Override
	protected synchronized void process(final List<List<Object>> chunks) 
	{

		// Rows that are equal as lists collapse in the set, and insertion order is lost. For
		// example, three chunks where two are equal add two rows and raise the count by 2.
		Set<List<Object>> _chunks = new HashSet<List<Object>>();
		_chunks.addAll(chunks);

		rowsDisplayed += _chunks.size();

		tableModel.addRows(_chunks, comparisonType, selectedColumns);
		compareResultGUI.updateTitle(comparisonType, tableModel);
		compareResultGUI.getCompareTableModel().fireTableDataChanged();

	}

	@Override
	protected synchronized void done() {

		log.info("Finished loading {} with {} records", comparisonType, rowsDisplayed);
		switch (comparisonType) {
		case DELETED:
			compareResultGUI.setDeletedTabFinished(true);
			break;
		case ADDED:
			compareResultGUI.setAddedTabFinished(true);
			break;
		case IDENTICAL:
			compareResultGUI.setIdenticTabFinished(true);
			break;
		case MODIFIED:
			compareResultGUI.setModifiedTabFinished(true);
			break;
		default:
			;
		}		
		compareResultGUI.updateTitle(comparisonType, tableModel);
		compareResultGUI.resetCursors();

	}
}
