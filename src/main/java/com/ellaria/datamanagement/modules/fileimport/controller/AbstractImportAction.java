/*
 * Imports data files chosen in the UI into database tables, either straight into a table model
 * shown on a frame or as a batch with one progress bar per file. processFile routes a single file
 * by its matched import definition and by the kind of frame holding the action. processFiles adds
 * a row per file to the import frame, queues one thread per CSV/TXT file, and expands ZIP archives
 * through handleZipFile, which checks every entry against a checksum list before queueing it. The
 * queued threads in importFileThreads then run one after another on a background thread, and
 * database views are dropped before the batch and recreated after it.
 */
package com.ellaria.datamanagement.modules.fileimport.controller;

import com.ellaria.datamanagement.common.components.DataManagerCompareFrame;
import com.ellaria.datamanagement.common.components.DataManagerFrame;
import com.ellaria.datamanagement.common.components.DataManagerImportFrame;
import com.ellaria.datamanagement.common.components.DataManagerLoadersAware;
import com.ellaria.datamanagement.common.components.DataManagerMainFrame;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.common.components.DataManagerNewDefinitionFrame;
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
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for Swing actions that load files; subclasses supply actionPerformed and call processFile
 * or processFiles.
 */
public abstract class AbstractImportAction extends AbstractAction {
	private static final long serialVersionUID = -4869836614532564743L;

	/**
	 * The runtime type of this frame (main, compare, new-definition, loaders-aware) decides which
	 * branches processFile and the loading methods take.
	 */
	protected DataManagerFrame frame;
	/**
	 * Only the two-argument constructor sets this; the batch path, processFiles and handleZipFile,
	 * writes its rows and progress bars here.
	 */
	private DataManagerImportFrame importFrame;

	private static final Logger log = LoggerFactory
			.getLogger(AbstractImportAction.class);

	/**
	 * Static, so the last directory picked in a file chooser is shared by every import action.
	 */
	protected static File importDirectory = new File(".");

	protected static transient TableDefinitionService tableDefinitionService = new TableDefinitionServiceImpl();

	protected  static transient ImportFileDefinitionService importFileDefinitionService = new ImportFileDefinitionServiceImpl();

	/**
	 * Import File threads
	 */
	private List<Thread> importFileThreads = new CopyOnWriteArrayList<Thread>();

	public AbstractImportAction(DataManagerFrame frame) {
		super();
		this.frame = frame;
	}


	public AbstractImportAction(DataManagerFrame frame, DataManagerImportFrame importFrame) {
		super();
		this.frame = frame;
		this.importFrame = importFrame;
	}

	public AbstractImportAction(String name) {
		super(name);
	}

	public AbstractImportAction(String name, Icon icon) {
		super(name, icon);
	}

	
	/**
	 * Batch import: each file gets a row, then a background thread queues and runs the imports,
	 * and a second thread draws the import frame.
	 */
	public void processFiles(File[] files) {
		if (frame instanceof DataManagerMainFrame) {
			((DataManagerMainFrame) frame).clearTable();
			((DataManagerMainFrame) frame).showTableDefinition(null);
		}
		// Views are dropped before loading and recreated in the worker's finally block, whether
		// the imports finish or are interrupted.
		tableDefinitionService.dropAllViews(false);

		// Runs on its own thread, so the caller, typically the Swing event thread, returns without
		// waiting for the imports.
		Thread importThread = new Thread() {
			@Override
			public void run() {
				List<Thread> validateFileThreads = new CopyOnWriteArrayList<Thread>();
				for (File file : files) {
					List<Object> tableRow = new ArrayList<Object>();
					tableRow.add(file.getName());
					// Matched by file name; a file with no definition gets a finished orange
					// "Skipped" row instead.
					ImportFileDefinition importFileDefinition = importFileDefinitionService.getMatchedImportFileDefinition(file.getName());
					if (importFileDefinition != null) {
						switch (ImportFileDefinition.ImportFileTypes.valueOf(importFileDefinition.getType())) {
						case ZIP:
							importFrame.addRow(tableRow);
							// The archive row holds only its name; handleZipFile adds a row per
							// entry and queues the entry imports itself.
							handleZipFile(file);
							break;
						case CSV:
						case TXT:

							// progress bar
							final JProgressBar progressBar = new JProgressBar(0, 100);
							progressBar.setValue(0);
							progressBar.setStringPainted(true);
							progressBar.setBackground(Color.WHITE);
							progressBar.setString("Waiting...");
							tableRow.add(progressBar);
							importFrame.addRow(tableRow);
							// Row index the queued thread uses to update this file's progress bar.
							final int row = importFrame.getNextRowIndex();

							// Created but not started here; it only runs in the start-and-join
							// loop below.
							Thread importFile = new Thread() {
								@Override
								public void run() {
									importFile(file, importFileDefinition, row, importFrame);
								}
							};
							importFrame.addImporter();
							importFileThreads.add(importFile);
							break;
						default:
							break;
						}
					} else {
						JProgressBar progressBar = new JProgressBar(0, 100);
						progressBar.setString("Skipped");
						progressBar.setValue(100);
						progressBar.setStringPainted(true);
						progressBar.setForeground(DataManagerUtil.ORANGE);
						progressBar.setToolTipText("No import definition found");
						tableRow.add(progressBar);
						importFrame.addRow(tableRow);
					}

				}

				try {
					// Starting and then joining each thread makes the queued imports, ZIP entries
					// included, run one at a time in queue order.
					for (Thread thread : importFileThreads) {
						thread.start();
						thread.join();
					}
					// Cleared so a later batch does not start these finished threads again, which
					// Thread.start would reject with IllegalThreadStateException.
					importFileThreads.clear();
					importFrame.setStatus(ApplicationStatus.DONE);
				} catch (InterruptedException e) {
					// On interrupt the remaining queued threads are interrupted, and the list is
					// not cleared.
					log.info("Number of importing threads {}", importFileThreads.size());
					log.error("", e);
					for (Thread thread : validateFileThreads) {
						thread.interrupt();
					}
					for (Thread thread : importFileThreads) {
						thread.interrupt();
					}
				} finally {
					tableDefinitionService.createAllViews();
				}

			}
		};
		importThread.start();
		try {
			// Gives the import thread half a second to add rows before the frame is drawn.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			log.error("", e);
		}
		Thread display = new Thread() {
			@Override
			public void run() {
				importFrame.draw();
			}
		};
		display.start();
	}

	/**
	 * Returns the first child whose pattern matches the whole entry name, as Pattern.matches
	 * requires, and stores that name on it; for example pattern "data_.*\.csv" matches
	 * "data_01.csv" but not "x/data_01.csv". Returns null when none match.
	 */
	private ImportFileDefinition getImportFileDefinition(String zipEntryName, List<ImportFileDefinition> children) {
		for (ImportFileDefinition child : children) {
			if (Pattern.matches(child.getFileNamePattern(), zipEntryName)) {
				child.setFileName(zipEntryName);
				return child;
			}
		}
		return null;
	}

	/**
	 * Imports one ZIP entry; the constructor already extracts the entry to a file, so extraction
	 * happens during validation in handleZipFile, before the digest is compared.
	 */
	private class ImportZipEntryThread implements Runnable {
		private DataManagerImportFrame importFrame;

		private int row;

		private ImportFileDefinition importFileDefinition;

		private File extractedFile;

		private JProgressBar progressBar;

		public ImportZipEntryThread(DataManagerImportFrame importFrame, int row, InputStream is, ImportFileDefinition importFileDefinition) {
			super();
			this.importFrame = importFrame;
			this.row = row;
			progressBar = importFrame.getProgressBar(row);
			progressBar.setString("Extracting...");
			importFrame.refreshCell(row, 1);
			extractedFile = UnzipFile.getUnzippedFile(is, importFileDefinition.getFileName());
			progressBar.setString("Extracted");
			importFrame.refreshCell(row, 1);
			this.importFileDefinition = importFileDefinition;
		}

		@Override
		public void run() {
			// The cancel flag is checked only when the thread runs, so entries queued before a
			// cancel are still skipped.
			if (importFrame.isCancelled()) {
				cancel();
			} else {
				if (extractedFile != null) {
					importFile(extractedFile, importFileDefinition, row, importFrame);
					// The extracted copy is removed after importing; if the delete fails, only a
					// warning is logged.
					if (!extractedFile.delete()) {
						log.warn("Cannot delete file {}", extractedFile.getName());
					}
				}
			}
		}

		private void cancel() {
			progressBar.setString("Cancelled");
			progressBar.setValue(100);
			progressBar.setStringPainted(true);
			progressBar.setForeground(DataManagerUtil.ORANGE);
			importFrame.refreshCell(row, 1);
		}

	}

	/**
	 * Saves one file into its definition's table and marks the row Imported or Failed;
	 * synchronized on the action, so calls never overlap.
	 */
	private synchronized void importFile(File file, ImportFileDefinition importFileDefinition, int row, DataManagerImportFrame importFrame) {
		DataManagerTableModel tableModel = new DataManagerTableModel(importFileDefinition.getTableDefinition(), false);
		Stream<String> lines = null;
		try {
			lines = Files.lines(Paths.get(file.toURI()), Charset.defaultCharset());
		} catch (IOException e) {
			log.error("Cannot open file {}", file.getName(), e);
		}
		// Counting reads the whole file; if it could not be opened the count is 0. With the header
		// flag set to Y the header line is not counted, so 101 lines give 100 records.
		long lineCounter = lines != null ? lines.count() : 0;
		if (FlagType.Y.name().equals(importFileDefinition.getHeaderFlag())) {
			lineCounter = lineCounter - 1;
		}
		if (lines != null) {
			lines.close();
		}
		// Column definitions are prepared before the save uses the table definition.
		ConfigurationUtil.prepareColumnDefinitions(importFileDefinition.getTableDefinition());
		log.info("Saving into table {}", tableModel.getTableDefinition().getName());
		try {
			ImportFileService importFileService = new ImportFileServiceImpl();
			importFileService.saveTable(tableModel, importFileDefinition, file, lineCounter, importFrame, row, false);
			// A name ending in ".tmp" loses those four characters, so "sales.csv.tmp" is stored as
			// "sales.csv".
			importFileDefinition.getTableDefinition().setFileName(
					file.getName().endsWith(".tmp") ? file.getName().substring(0, file.getName().length() - 4) : file.getName());
			importFileDefinition.getTableDefinition().setLastLoadedDate(new Date());
			tableDefinitionService.merge(importFileDefinition.getTableDefinition());
			// Frames that list file loaders are refreshed so the new load date shows.
			if (frame instanceof DataManagerLoadersAware) {
				((DataManagerLoadersAware) frame).refreshFileLoaders();
			}
			if (importFrame != null) {
				JProgressBar progressBar = importFrame.getProgressBar(row);
				progressBar.setValue(100);
				progressBar.setString("Imported");
				progressBar.setForeground(DataManagerUtil.DARK_GREEN);
				importFrame.refreshCell(row, 1);
			}
		} catch (Exception e) {
			if (importFrame != null) {
				JProgressBar progressBar = importFrame.getProgressBar(row);
				progressBar.setValue(100);
				progressBar.setString("Failed");
				progressBar.setForeground(Color.RED);
				// The tooltip takes the message two causes deep and is set only when both levels
				// exist.
				if (e.getCause() != null && e.getCause().getCause() != null) {
					progressBar.setToolTipText(e.getCause().getCause().getMessage());
				}
				importFrame.refreshCell(row, 1);
			}
			log.error("Failed constructing table {} from extracted file", importFileDefinition.getTableDefinition().getName());
			log.error("", e);
		}
	}

	/**
	 * Single-file entry point: ZIP files use the batch path, mapped CSV/TXT files load into a
	 * table model, and unknown TXT/CSV files are read with their first line as column names.
	 */
	public void processFile(File file) {
		if (frame instanceof DataManagerMainFrame) {
			((DataManagerMainFrame) frame).clearTable();
		}
		log.info("Processing file: {}", file.getName());
		ImportFileDefinition importFileDefinition = importFileDefinitionService.getMatchedImportFileDefinition(file.getName());
		if (importFileDefinition != null) {
			// A new-definition frame rejects files that already match an existing definition.
			if (frame instanceof DataManagerNewDefinitionFrame) {
				JOptionPane.showMessageDialog(null, "Cannot load file: " + file.getName() + ".\nFile matches an existing pattern for "
						+ importFileDefinition.getTableDefinition().getName(), "Cannot load file", JOptionPane.WARNING_MESSAGE);
			} else {
				log.info("{} has a structure known to the database", file.getName());
				ImportFileDefinition.ImportFileTypes importFileType = ImportFileDefinition.ImportFileTypes.valueOf(importFileDefinition.getType());
				switch (importFileType) {
				case ZIP:
					// A ZIP archive can never be the compared file.
					if (frame instanceof DataManagerCompareFrame) {
						JOptionPane.showMessageDialog(null,
								"Please compare with a file of type " + ((DataManagerCompareFrame) frame).getComparedTableDefinition().getName(),
								"Invalid file type", JOptionPane.WARNING_MESSAGE);
					} else {
						// A single ZIP is wrapped in an array so it goes through the batch import
						// and its progress rows.
						File[] files = { file };
						processFiles(files);
					}
					break;
				case CSV:
				case TXT:
					getTableModelFromMappedFile(importFileDefinition, file);
					break;
				default:
					break;
				}
			}
		} else {
			// In a compare frame an unmatched file can never match the compared table.
			if (frame instanceof DataManagerCompareFrame) {
				JOptionPane.showMessageDialog(null,
						"Please compare with a file of type " + ((DataManagerCompareFrame) frame).getComparedTableDefinition().getName(),
						"Invalid file type", JOptionPane.WARNING_MESSAGE);
			} else {
				// Extension check ignores case, so "DATA.Csv" is accepted.
				if (file.getName().toUpperCase().endsWith(".TXT") || file.getName().toUpperCase().endsWith(".CSV")) {
					if (!(frame instanceof DataManagerNewDefinitionFrame)) {
						getTableModelFromFile(file);
					} else {
						((DataManagerNewDefinitionFrame) frame).prepareConfiguration(file);
					}
				} else {
					if (!(frame instanceof DataManagerNewDefinitionFrame)) {
						JOptionPane.showMessageDialog(null, "Cannot load file: " + file.getName() + ". No definition found in database!",
								"No definition found", JOptionPane.WARNING_MESSAGE);
					} else {
						JOptionPane.showMessageDialog(null, "Cannot load file: " + file.getName() + ".\nMust be a TXT or CSV file.",
								"Cannot load file", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Loads a file that has a definition into a main table model, showing the definition on a main
	 * frame first.
	 */
	private synchronized void getTableModelFromMappedFile(ImportFileDefinition importFileDefinition, File file) {
		if (frame instanceof DataManagerCompareFrame) {
			// In a compare frame the file's table must have the same name as the table being
			// compared; otherwise a warning is shown and nothing is loaded.
			if (!((DataManagerCompareFrame) frame).getComparedTableDefinition().getName().equals(importFileDefinition.getTableDefinition().getName())) {
				JOptionPane.showMessageDialog(null,
						"Please compare with a file of type " + ((DataManagerCompareFrame) frame).getComparedTableDefinition().getName(),
						"Invalid file type", JOptionPane.WARNING_MESSAGE);
				return;
			}
			((DataManagerCompareFrame) frame).updateFileNameField(file.getName());
		}
		if (frame instanceof DataManagerMainFrame) {
			((DataManagerMainFrame) frame).showTableDefinition(importFileDefinition.getTableDefinition());
		}
		Stream<String> lines = null;
		try {
			lines = Files.lines(Paths.get(file.toURI()), Charset.defaultCharset());
		} catch (IOException e) {
			log.error("Cannot open file {}", file.getName(), e);
		}
		// Same counting as importFile: 0 if unreadable, one less when the header flag is Y.
		long lineCounter = lines != null ? lines.count() : 0;
		if (FlagType.Y.name().equals(importFileDefinition.getHeaderFlag())) {
			lineCounter = lineCounter - 1;
		}
		if (lines != null) {
			lines.close();
		}

		DataManagerMainTableModel tableModel = new DataManagerMainTableModel(importFileDefinition.getTableDefinition(), true);
		// The model is handed to the main frame right after the worker is started, without waiting
		// for it.
		LoadFileWorker worker = new LoadFileWorker(tableModel, Arrays.asList(file), lineCounter, importFileDefinition, frame, 0);
		worker.execute();
		if (frame instanceof DataManagerMainFrame) {
			((DataManagerMainFrame) frame).setMasterTable(tableModel);
			((DataManagerMainFrame) frame).disableButtons();
		}
	}

	/**
	 * Loads a file with no definition, taking column names from its first tab-separated line.
	 */
	private synchronized void getTableModelFromFile(File file) {
		DataManagerMainTableModel tableModel;
		Stream<String> lines = null;
		long lineCounter = 0;
		try {
			lines = Files.lines(Paths.get(file.toURI()), Charset.defaultCharset());
			// One is always subtracted because the first line holds the column names, so a 51-line
			// file gives 50 rows.
			lineCounter = lines != null ? lines.count() - 1 : 0;
		} catch (IOException e) {
			log.error("Cannot open file {}", file.getName(), e);
		} finally {
			if (lines != null) {
				lines.close();
			}
		}
		lines = null;
		tableModel = null;
		String[] columns;
		try {
			lines = Files.lines(Paths.get(file.toURI()), Charset.defaultCharset());
			Optional<String> firstLine = lines.findFirst();
			lines.close();
			// The -1 limit keeps trailing empty fields, so "a\tb\t" yields three columns: "a", "b"
			// and "".
			columns = firstLine.get().split("\t", -1);
			tableModel = new DataManagerMainTableModel(Arrays.asList(columns));
		} catch (IOException | NoSuchElementException e) {
			// An empty file has no first line to take the column names from.
			log.error("Cannot open file {}", file.getName(), e);
		} finally {
			if (lines != null) {
				lines.close();
			}
		}
		// An unreadable or empty file leaves no model; the frame is marked FAILED and no worker
		// starts.
		if (tableModel == null) {
			frame.setStatus(ApplicationStatus.FAILED);
			return;
		}
		LoadFileWorker worker = new LoadFileWorker(tableModel, Arrays.asList(file), lineCounter, null, frame, 0);
		worker.execute();
		((DataManagerMainFrame) frame).setMasterTable(tableModel);
	}

	/**
	 * Validates every entry of an archive against its checksum list and queues imports for entries
	 * matching a child definition, in two passes over the archive.
	 */
	private void handleZipFile(File file) {
		ImportFileDefinition importFileDefinition = importFileDefinitionService.getMatchedImportFileDefinition(file.getName());
		if (importFileDefinition == null) {
			log.warn("No Import File Definition found for {}", file.getName());
			return;
		}
		Validator validator = null;
		List<ImportFileDefinition> children = importFileDefinitionService.getAllChildren(importFileDefinition);
		// Maps entry names to the digests listed in the checksum file.
		Map<String, String> digestKeys = new HashMap<String, String>();

		ZipInputStream zipInputStream = null;
		ZipFile zipFile = null;

		try {
			// ZipInputStream walks the entries in order, and ZipFile opens a fresh stream for any
			// entry, so each entry can be read more than once.
			zipFile = new ZipFile(file);
			zipInputStream = new ZipInputStream(new FileInputStream(file));
			ZipEntry zipEntry = zipInputStream.getNextEntry();

			// read digest keys
			while (zipEntry != null) {
				String zipEntryName = zipEntry.getName();
				InputStream is = null;
				try {
					is = zipFile.getInputStream(zipEntry);
					// MD5 lists are used only when no list was found yet, while a SHA-256 list
					// always takes over; an archive holding both md5sum.txt and sha256sum.txt is
					// checked with SHA-256 once the pass ends.
					if (zipEntryName.equalsIgnoreCase("md5sum.txt") && validator == null) {
						validator = Validator.MD5;
						digestKeys.putAll(validator.getDigetKeys(is));
					} else if (zipEntryName.equalsIgnoreCase("md5.sum") && validator == null) {
						validator = Validator.SUM;
						digestKeys.putAll(validator.getDigetKeys(is));
					} else if (zipEntryName.equalsIgnoreCase("sha256sum.txt")) {
						validator = Validator.SHA256;
						digestKeys.putAll(validator.getDigetKeys(is));
					}
				} catch (IOException e) {
					log.error("", e);
				} finally {
					if (is != null) {
						is.close();
					}
				}
				zipEntry = zipInputStream.getNextEntry();
			}
			// Without a checksum list no entry is shown or queued; the exception is caught and
			// logged below.
			if (validator == null) {
				throw new IllegalArgumentException("No checksum list in " + file.getName());
			}
			zipInputStream.close();
			// The first pass used up the stream, so the archive is reopened for the second pass.
			zipInputStream = new ZipInputStream(new FileInputStream(file));
			zipEntry = zipInputStream.getNextEntry();
			while (zipEntry != null) {
				String zipEntryName = zipEntry.getName();
				log.info("zip entry name {}", zipEntry.getName());
				// Checksum lists and the EULA file get no row.
				if (zipEntryName.equalsIgnoreCase("md5sum.txt") || zipEntryName.equalsIgnoreCase("md5.sum")
						|| zipEntryName.equalsIgnoreCase("sha256sum.txt") || zipEntryName.equalsIgnoreCase("EULA.txt")) {
					zipEntry = zipInputStream.getNextEntry();
					continue;
				}
				List<Object> zipTableRow = new ArrayList<Object>();
				// Leading spaces indent entry rows under their archive's row.
				zipTableRow.add("          " + zipEntryName);
				// progress bar
				final JProgressBar progressBar = new JProgressBar(0, 100);
				progressBar.setValue(0);
				progressBar.setStringPainted(true);
				progressBar.setBackground(Color.WHITE);
				progressBar.setString("Validating");
				zipTableRow.add(progressBar);
				zipTableRow.add(validator.getDisplayValue());
				importFrame.addRow(zipTableRow);
				int row = importFrame.getNextRowIndex();
				switch (validator) {
				case MD5:
				case SUM:
				case SHA256:
					InputStream input = zipFile.getInputStream(zipEntry);
					// The digest is read from its own stream; the import below opens a new stream
					// for the same entry.
					String calucatedDigest = validator.calculateDigest(input);
					ImportFileDefinition childDefinition = getImportFileDefinition(zipEntryName, children);
					Thread importFile = null;
					ImportZipEntryThread importZipEntry = null;
					if (childDefinition != null) {
						importFrame.addImporter();
						// Constructing this extracts the entry right away, before the digest
						// comparison.
						importZipEntry = new ImportZipEntryThread(importFrame, row, zipFile.getInputStream(zipEntry), childDefinition);
						importFile = new Thread(importZipEntry);
						importFileThreads.add(importFile);
						log.debug("importing prepared for {}", childDefinition.getName());
					}
					// An entry missing from the list gets null here, fails the comparison and is
					// shown as Validation Failed.
					if (calucatedDigest.equals(digestKeys.get(zipEntryName))) {
						if (childDefinition != null) {
							progressBar.setString("Validated");
						} else {
							progressBar.setString("Skipped");
							progressBar.setValue(100);
							progressBar.setForeground(DataManagerUtil.ORANGE);
							progressBar.setToolTipText("No import definition found");
						}

					} else {
						if (childDefinition != null) {
							// A failed entry is removed from the queue, so only validated entries
							// are imported, and its extracted file is deleted.
							importFileThreads.remove(importFile);
							if (importZipEntry.extractedFile != null && !importZipEntry.extractedFile.delete()) {
								log.warn("Cannot delete file {}", importZipEntry.extractedFile.getName());
							}
						}
						progressBar.setString("Validation Failed");
						progressBar.setValue(100);
						progressBar.setForeground(Color.RED);
					}
					log.debug("{} {}", digestKeys.get(zipEntryName), calucatedDigest);
					// The computed digest goes in column 3, next to the validator name in column
					// 2.
					importFrame.setValueAt(calucatedDigest, row, 3);
					importFrame.refreshCell(row, 1);
					importFrame.refreshCell(row, 3);
					break;
				default:
					break;
				}

				zipEntry = zipInputStream.getNextEntry();
			}
		} catch (IOException ex) {
			// Rows and imports already queued stay in place when the archive fails partway
			// through.
			log.error("ZIP file not valid", ex);
		} catch (IllegalArgumentException ex) {
			log.error("ZIP file not valid", ex);
		} finally {
			try {
				if (zipInputStream != null) {
					zipInputStream.close();
				}
			} catch (IOException e) {
				log.error("", e);
			}
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					log.error("", e);
				}
			}
		}
	}
}
