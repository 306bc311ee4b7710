/*
 * Loads rows of the model's table definition from the database on a background thread. Meanwhile a
 * second thread, started in the constructor, counts the rows that match the model's valid filters.
 * Rows are published in chunks that process appends to the model; after more than 5000 have been
 * processed, reading stops and the open results are left on the model. done shows the counted
 * total and sets LOADED or PARTIALLY_LOADED depending on whether results were kept.
 */
package com.ellaria.datamanagement.modules.fileimport.controller;

import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadFromDBWorker extends SwingWorker<DataManagerTableModel, List<Object>> {

    private static Logger log = LoggerFactory.getLogger(LoadFromDBWorker.class);

    private TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
    private DataManagerTableModel tableModel;
    private DataManagerMainFrame frame;
    private Thread calculateRowCount;
    private int rowCount;
    private int rowsDisplayed;

    /**
     * The count starts as soon as the worker is built, before execute, so it overlaps the row
     * query.
     */
    public LoadFromDBWorker(final DataManagerTableModel tableModel, DataManagerMainFrame frame) {
        this.tableModel = tableModel;
        this.frame = frame;
        calculateRowCount = new Thread() {
            @Override
            public void run() {
                List<FilterColumnDefinition> filterColumnDefinitions = new ArrayList<>();
                if (tableModel.getFilterColumnDefinitions() != null) {
                    for (FilterColumnDefinition filterColumnDefinition : tableModel
                            .getFilterColumnDefinitions()) {
                        // Only filters that report isValid are passed to the count; a null filter
                        // list counts with an empty list.
                        if (filterColumnDefinition.isValid()) {
                            filterColumnDefinitions.add(filterColumnDefinition);
                        }
                    }
                }
                rowCount = tableDefinitionService.getRowCount(tableModel.getTableDefinition(),
                        filterColumnDefinitions);
            }
        };
        calculateRowCount.start();
    }

    @SuppressWarnings("resource")
    @Override
    protected DataManagerTableModel doInBackground() throws Exception {
        // With no table definition nothing is queried, and the model is returned unchanged once
        // the count thread ends.
        if (tableModel.getTableDefinition() != null) {

            this.frame.setStatus(ApplicationStatus.PROCESSING);

            ScrollableResults results = tableDefinitionService.getTableRows(
                    tableModel.getTableDefinition(), tableModel.getFilterColumnDefinitions(),
                    tableModel.getOrderBy(), tableModel.isShowCustomLayout());

            frame.updateMainInfoPanel(tableModel);

            while (results.next()) {
                publish(Arrays.asList(results.get()));
                // rowsDisplayed is advanced by process on the event thread, so more than 5000 rows
                // may be published before this check sees it.
                if (rowsDisplayed > 5000) {
                    break;
                }
                Thread.yield();
            }

            // next() moves past the last handled row. If no row remains the results are closed.
            // Otherwise that extra row is published too, and the still open results are stored on
            // the model, positioned on it.
            if (!results.next()) { // last row
                results.close();
            } else {
                publish(Arrays.asList(results.get()));
                tableModel.setResults(results);
            }
        } else {
            log.info("Table not loaded");
        }
        // Waiting for the count thread here, off the event thread, makes rowCount complete before
        // done() shows it.
        calculateRowCount.join();
        return tableModel;
    }

    @Override
    protected void process(List<List<Object>> chunks) {
        rowsDisplayed += chunks.size();
        tableModel.addRows(chunks);
        this.frame.setNumberOfRecordsText((long) tableModel.getRowCount());
    }

    @Override
    protected void done() {
        try {
            // get() makes rowCount visible here and reports a failed load.
            get();
        } catch (InterruptedException e) {
            log.error("", e);
        } catch (ExecutionException e) {
            log.error("", e);
            frame.setStatus(ApplicationStatus.FAILED);
            return;
        }
        this.frame.setNumberOfRecordsText((long) rowCount);
        // An interrupt is only logged and the status is still set. Null results mean they were
        // closed because every row was read.
        if (tableModel.getResults() == null) {
            frame.setStatus(ApplicationStatus.LOADED);
        } else {
            frame.setStatus(ApplicationStatus.PARTIALLY_LOADED);
        }
    }

}
