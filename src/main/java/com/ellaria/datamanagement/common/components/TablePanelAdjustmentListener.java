/*
 * Loads table rows lazily when the user reaches the bottom of a scrolled table. Rows come either
 * from an open result cursor held by the table model or from a file-loading worker started for the
 * model's source file. Scroll bar events and Page Down or Down arrow presses both lead into one
 * adjust method, which works on the table model, scroll bar and optional comparison model held
 * here. The cursor is read in batches, and the main frame's status is set to loaded or partially
 * loaded depending on whether rows remain.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.modules.fileimport.controller.LoadFileWorker;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TablePanelAdjustmentListener implements AdjustmentListener, KeyListener {
    private final static Logger log = LoggerFactory.getLogger(TablePanelAdjustmentListener.class);
    private DataManagerTableModel tableModel;
    private DataManagerMainFrame mainGui;
    private JScrollBar scrollBar;
    /**
     * Optional second model that is told its data changed after each batch, so a view bound to it
     * redraws; null when the three-argument constructor is used.
     */
    private AbstractTableModel compareTableModel;

    public TablePanelAdjustmentListener(DefaultTableModel tableModel, DataManagerMainFrame mainGui, JScrollBar scrollBar) {
        this(tableModel, mainGui, scrollBar, null);
    }

    public TablePanelAdjustmentListener(DefaultTableModel tableModel, DataManagerMainFrame mainGui, JScrollBar scrollBar, AbstractTableModel compareTableModel) {
        // Any other model type leaves tableModel null, which turns adjust into a no-op.
        if (tableModel instanceof DataManagerTableModel) {
            this.tableModel = (DataManagerTableModel) tableModel;
        }

        this.mainGui = mainGui;
        this.scrollBar = scrollBar;
        this.compareTableModel = compareTableModel;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Reacts only once a drag or scroll has settled, not on every intermediate value.
        if (!e.getValueIsAdjusting()) {
            adjust(0);
        }
    }

    /**
     * The adjustment only counts in the cursor test: with 1 it fires when the scroll value is one
     * unit short of the bottom, as after a key press. The file branch always tests the exact
     * bottom.
     */
    private void adjust(int adjustment) {
        if (tableModel != null &&
                tableModel.getResults() != null &&
                adjustment + scrollBar.getValue() + scrollBar.getModel().getExtent() == scrollBar.getMaximum()) {

            int rowAdded = 0;
            while (tableModel.getResults().next()) {
                Runtime runtime = Runtime.getRuntime();
                long allocatedMemory = runtime.totalMemory();
                long freeMemory = runtime.freeMemory();

                // Example: 1000 MB allocated and 150 MB free gives 1000 > 900 and 150*100/1000 =
                // 15 < 20, so loading stops with a warning.
                if ((allocatedMemory / (1024L * 1024L) > 900 && freeMemory * 100 / allocatedMemory < 20)) {
                    JOptionPane.showMessageDialog(null, "Application is running out of memory, consider filtering your data", "Memory Warning", JOptionPane.WARNING_MESSAGE);
                    // The cursor already stands on this row, so it is added before stopping.
                    tableModel.addRow(Arrays.asList(tableModel.getResults().get()));
                    break;
                }

                tableModel.addRow(Arrays.asList(tableModel.getResults().get()));
                rowAdded++;
                // Caps a batch; with the extra row added below, each batch adds at most 5001 rows.
                if (rowAdded >= 5000) {
                    break;
                }
            }
            // This extra next() advances the cursor, so when it succeeds the row it lands on is
            // added in the else branch rather than skipped.
            if (!tableModel.getResults().next()) {
                tableModel.getResults().close();
                tableModel.setResults(null);
                if (mainGui != null) {
                    mainGui.setStatus(ApplicationStatus.LOADED);
                }
            } else {
                tableModel.addRow(Arrays.asList(tableModel.getResults().get()));
                if (mainGui != null) {
                    mainGui.setStatus(ApplicationStatus.PARTIALLY_LOADED);
                }
            }
            if (compareTableModel != null) {
                compareTableModel.fireTableDataChanged();
            }
        }

        if (tableModel != null && tableModel.getSourceFile() != null &&
                scrollBar.getValue() + scrollBar.getModel().getExtent() == scrollBar.getMaximum()) {

            Stream<String> lines = null;
            try {
                lines = Files.lines(Paths.get(tableModel.getSourceFile().toURI()), Charset.defaultCharset());
            } catch (IOException e) {
                log.error("Cannot open file {}", tableModel.getSourceFile().getName(), e);
            }
            long lineCounter = 0;
            try {
                lineCounter = (lines != null) ? lines.count() : 0;
            } finally {
                if (lines != null) {
                    lines.close();
                }
            }
            // One less than the file's line count is passed on; if the file could not be opened
            // the count becomes -1.
            lineCounter--;
            LoadFileWorker worker = new LoadFileWorker(tableModel, Arrays.asList(new File[]{tableModel.getSourceFile()}), lineCounter, null, mainGui, tableModel.getRowCount());
            worker.execute();
        }
    }

    @Override
    public void keyPressed(KeyEvent evt) {
        if (KeyEvent.VK_PAGE_DOWN == evt.getKeyCode()
                || KeyEvent.VK_DOWN == evt.getKeyCode()) {
            adjust(1);
        }
    }

    @Override
    public void keyReleased(KeyEvent evt) {
    }

    @Override
    public void keyTyped(KeyEvent evt) {
    }
}
