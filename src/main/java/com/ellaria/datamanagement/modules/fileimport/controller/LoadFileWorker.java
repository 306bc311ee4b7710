/*
 * Reads the first file of the list line by line on a background thread. When the frame is a
 * DataManagerMainFrame, each line is split into fields and published, and process adds the rows to
 * the table model on the event thread and drives the progress display. Without an import
 * definition the raw split fields are shown; with one, each line goes through
 * importFileService.getRow, and after reading a separate thread saves the file into the database
 * and refreshes the frame. The rowsDisplayed counter, advanced in process, is what doInBackground
 * checks to stop reading early.
 */
package com.ellaria.datamanagement.modules.fileimport.controller;

import com.ellaria.datamanagement.common.components.DataManagerCompareFrame;
import com.ellaria.datamanagement.common.components.DataManagerFrame;
import com.ellaria.datamanagement.common.components.DataManagerLoadersAware;
import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFileService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to load up the plain file data
 *
 */
public class LoadFileWorker extends SwingWorker<DataManagerTableModel, List<Object>> {

    private static final Logger log = LoggerFactory.getLogger(LoadFileWorker.class);

    private final DataManagerTableModel tableModel;
    private List<File> files;
    /**
     * Expected line count: the divisor for the progress percentage, and the value compared with
     * rowsDisplayed in done.
     */
    private long totalNumberRows;
    private ImportFileDefinition importFileDefinition;
    /**
     * Rows handed to process so far, including those skipped because of fromRow.
     */
    private int rowsDisplayed;
    /**
     * Number of leading published rows that process leaves out of the table model.
     */
    private int fromRow;
    private DataManagerFrame frame;
    private ImportFileService importFileService = new ImportFileServiceImpl();
    private TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();
    private ImportFileDefinitionService importFileDefinitionService = new ImportFileDefinitionServiceImpl();

    /**
     * One flag for each percentage from 0 to 99, so each value is sent to setProgress only once.
     */
    private boolean percentageAlreadyDisplayed[] = new boolean[100];

    public LoadFileWorker(DataManagerTableModel tableModel, List<File> files, long totalNumberRows,
                          ImportFileDefinition importFileDefinition, DataManagerFrame frame, int fromRow) {
        this.tableModel = tableModel;
        this.files = files;
        this.totalNumberRows = totalNumberRows;
        this.importFileDefinition = importFileDefinition;
        this.frame = frame;
        this.fromRow = fromRow;
    }

    @Override
    protected DataManagerTableModel doInBackground() {

        Stream<String> stream = null;

        // With no definition the file is treated as tab separated. Otherwise the stored separator
        // name must match an ImportFileSeparator constant, or valueOf throws.
        ImportFileDefinition.ImportFileSeparator importFileSeparator = importFileDefinition == null
                ? ImportFileDefinition.ImportFileSeparator.TAB
                : ImportFileDefinition.ImportFileSeparator.valueOf(importFileDefinition.getSeparator());
        @SuppressWarnings("resource")
        Iterator<String> lines = null;
        try {
            // Only files.get(0) is read in this class. If the file cannot be opened, null is
            // returned, which done reports as FAILED.
            stream = Files.lines(Paths.get(files.get(0).toURI()), Charset.defaultCharset());
            lines = stream.iterator();
        } catch (IOException e) {
            log.error("", e);
            return null;
        }

        try {
            if (this.frame instanceof DataManagerMainFrame) { // load from file
                List<String> headerInFile = tableModel.getHeader();
                String pattern;
                switch (importFileSeparator) {
                    case TAB:
                        pattern = importFileSeparator.getPattern();
                        break;
                    default:
                        // For other separators the fields are quoted, so the pattern includes the
                        // quotes around the separator. For example, with a comma pattern, the line
                        // "a","b" loses its outer quotes and splits into a and b.
                        pattern = "\\\"" + importFileSeparator.getPattern() + "\\\"";
                        break;
                }
                // Without a definition the first line is discarded and the model's header is kept.
                // With a definition the first line is read as the header only when the header flag
                // is Y; otherwise it is treated as data.
                if (importFileDefinition == null) { // skip the header
                    lines.next();
                } else if (FlagType.Y.name().equals(importFileDefinition.getHeaderFlag())) {
                    // Strips a byte-order mark, either as the single U+FEFF character or as its
                    // three UTF-8 bytes read as separate characters, and removes the outer quotes.
                    // Limit -1 keeps empty trailing columns.
                    headerInFile = Arrays.asList(lines.next().replaceAll("\ufeff", "")
                            .replaceAll("^\u00ef\u00bb\u00bf", "").replaceAll("^\"", "")
                            .replaceAll("\"$", "").split(pattern, -1));
                }
                // Runs before the first getRow call, so row conversion sees the refreshed
                // definition and the prepared column definitions.
                if (importFileDefinition != null) {
                    importFileDefinitionService.refresh(importFileDefinition);
                    ConfigurationUtil.prepareColumnDefinitions(
                            importFileDefinition.getTableDefinition());
                }

                frame.setStatus(ApplicationStatus.LOADING);
                int headerLength = tableModel.getHeader().size();
                while (lines.hasNext()) {
                    String line = lines.next();


                    if (importFileDefinition != null) {
                        publish(importFileService.getRow(Arrays.asList(
                                line.replaceAll("^\"", "").replaceAll("\"$", "").split(pattern, -1)),
                                headerInFile, importFileDefinition, tableModel.getHeader(),
                                this.files.get(0)));

                        // process runs later on the event thread, so rowsDisplayed lags behind
                        // publish. Reading stops only once more than 5000 rows have been
                        // processed, and the file is then recorded on the model.
                        if (rowsDisplayed > 5000) {
                            tableModel.setSourceFile(this.files.get(0));
                            break;
                        }

                    } else {

                        // Limit -1 keeps trailing empty fields, so a\tb\t gives three fields for
                        // the length check below.
                        Object[] lineArray = line.split(importFileSeparator.getPattern(), -1);

                        // Stops once the heap total exceeds 900 MB and free memory is under 20% of
                        // it. For example, 1000 MB total with 150 MB free is 15%, so loading stops
                        // after a warning dialog.
                        if (((Runtime.getRuntime().totalMemory() / (1024L * 1024)) > 900)
                                && (((Runtime.getRuntime().freeMemory() * 100)
                                / Runtime.getRuntime().totalMemory()) < 20)) {
                            tableModel.setSourceFile(this.files.get(0));
                            JOptionPane.showMessageDialog(null, "Application is running out of memory",
                                    "Memory Warning", JOptionPane.WARNING_MESSAGE);
                            break;
                        }
                        publish(Arrays.asList(lineArray));

                        // A row whose field count differs from the header is still published; the
                        // mismatch is only logged.
                        if (lineArray.length != headerLength) {
                            log.warn("Structure incorrect: Row Structure does not match Header structure"
                                    + "\n{}", line);
                            log.warn("Expected data size: {}\tActual data size {}",
                                    headerLength, lineArray.length);
                            log.warn("Failed loading {} entirely", this.files.get(0).getName());
                        }

                    }
                    Thread.yield();
                }
            }
        } finally {
            // Closes the file on every path, including when the frame is not a
            // DataManagerMainFrame and no line was read.
            stream.close();
        }

        // The import runs on its own thread, so done fires before it finishes. The thread sets its
        // own cancel or failure status.
        if (importFileDefinition != null) {
            // importing into database
            Thread importThread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException e1) {
                        log.error("", e1);
                    }
                    try {
                        tableDefinitionService.dropAllViews(false);
                        // Passes the file, the expected row count, a start index of 0, and whether
                        // the frame is a compare frame.
                        importFileService.saveTable(tableModel, importFileDefinition,
                                files.get(0), totalNumberRows, frame, 0,
                                (frame instanceof DataManagerCompareFrame));
                        if (frame instanceof DataManagerMainFrame) {
                            // A trailing .tmp is cut from the stored file name, so data.csv.tmp is
                            // recorded as data.csv.
                            importFileDefinition.getTableDefinition()
                                    .setFileName(files.get(0).getName().endsWith(".tmp")
                                            ? files.get(0).getName().substring(0,
                                            files.get(0).getName().length() - 4)
                                            : files.get(0).getName());
                            importFileDefinition.getTableDefinition().setLastLoadedDate(new Date());
                            tableDefinitionService
                                    .merge(importFileDefinition.getTableDefinition());
                            if (frame instanceof DataManagerLoadersAware) {
                                ((DataManagerLoadersAware) frame).refreshFileLoaders();
                            }
                            ((DataManagerMainFrame) frame).showTableDefinition(tableModel.getTableDefinition());
                        }
                    } catch (InterruptedException e) {
                        frame.setStatus(ApplicationStatus.CANCELLED);
                    } catch (Exception e) {
                        frame.setStatus(ApplicationStatus.IMPORTING_FAILED);
                        log.error(null, e);
                    } finally {
                        // Recreates the views dropped before the save and enables the frame's
                        // buttons, whether the import succeeded, failed or was cancelled.
                        tableDefinitionService.createAllViews();
                        if (frame instanceof DataManagerMainFrame) {
                            ((DataManagerMainFrame) frame).enableButtons();
                        }
                    }
                }
            };
            importThread.start();
        }

        return tableModel;
    }

    @Override
    protected void process(List<List<Object>> chunks) {
        // Skips the first fromRow published rows across chunks. For example, fromRow 3 with
        // rowsDisplayed 0 and a chunk of five adds only rows 3 and 4, and a chunk ending before
        // fromRow adds nothing.
        if ((fromRow) <= rowsDisplayed) {
            tableModel.addRows(chunks);
        } else if ((fromRow - rowsDisplayed) <= chunks.size()) {
            tableModel.addRows(chunks.subList((fromRow - rowsDisplayed), chunks.size()));
        }
        if (this.frame instanceof DataManagerMainFrame) {
            ((DataManagerMainFrame) frame).setNumberOfRecordsText((long) tableModel.getRowCount());
        }
        rowsDisplayed += chunks.size();

        // Integer division of the counts: 250 of 1000 rows gives 25. The value 100 is never sent,
        // and a larger value fails on the array and lands in the catch, which only logs the
        // counters.
        int percentage = (int) (rowsDisplayed * 100 / totalNumberRows);
        try {
            if (percentage != 100 && !percentageAlreadyDisplayed[percentage]) {
                percentageAlreadyDisplayed[percentage] = true;
                this.frame.setProgress(percentage, 0);
            }
        } catch (Exception e) {
            log.info("rowsDisplayed {}", rowsDisplayed);
            log.info("totalNumberRows {}", totalNumberRows);
            log.info("percentage {}%", percentage);
        }
    }

    @Override
    protected void done() {
        // A file that could not be opened or read is reported as failed, and the buttons disabled
        // for a load with a definition are enabled again, as its import thread never starts.
        DataManagerTableModel loaded = null;
        try {
            loaded = get();
        } catch (InterruptedException | ExecutionException e) {
            log.error("", e);
        }
        if (loaded == null) {
            this.frame.setStatus(ApplicationStatus.FAILED);
            if (importFileDefinition != null && this.frame instanceof DataManagerMainFrame) {
                ((DataManagerMainFrame) frame).enableButtons();
            }
            return;
        }
        // Fewer processed rows than expected means untyped loading stopped early. With a
        // definition the status is LOADED here even while the database import may still be
        // running.
        if ((rowsDisplayed != totalNumberRows) && importFileDefinition == null) {
            this.frame.setStatus(ApplicationStatus.PARTIALLY_LOADED);
        } else {
            this.frame.setStatus(ApplicationStatus.LOADED);
        }
        if (this.frame instanceof DataManagerMainFrame) {
            ((DataManagerMainFrame) frame).setNumberOfRecordsText(totalNumberRows);
        }
    }

}
