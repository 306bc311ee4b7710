/*
 * Imports sample directory files through ImportFileAction and ImportFileView, then checks the
 * status rows, the frame's labels, the stored rows read through TestSupport and the error log.
 * importFiles runs an import in a new view and polls up to 60 s for its Done label. choose and
 * awaitImportEnd drive the frame's Import button and wait on thread stacks instead. The default
 * configuration is loaded once for the class, and several tests first import the COUNTRY sample so
 * the table they compare against has known rows.
 */
package com.ellaria.datamanagement.modules.fileimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileServiceImpl;
import com.ellaria.datamanagement.modules.fileimport.controller.AbstractImportAction;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.hibernate.HibernateException;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImportFileActionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void configuration() throws Exception {
		TestSupport.defaultConfiguration();
	}

	@Test
	public void txtFileIsLoadedIntoItsTable() throws Exception {
		TableDefinition country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));

		assertEquals("COUNTRY", country.getName());
		assertEquals("COUNTRY_20240131.txt", country.getFileName());
		List<List<Object>> rows = TestSupport.rows(country);
		assertEquals(3, rows.size());
	}

	@Test
	public void emptyFileOfADirectoryFailsAndLeavesTheButtonsEnabled() throws Exception {
		// An empty file with a valid COUNTRY name: processFile runs on the event thread, then the
		// test polls up to 30 s for the Import button to be enabled again and looks for a Failed
		// label in the frame.
		File file = folder.newFile("COUNTRY_20240301.txt");
		ViewSwiftRefGUI frame = TestSupport.gui();
		AbstractButton importButton = TestSupport.button(frame.getContentPane(), "Import");

		SwingUtilities.invokeAndWait(() -> new ImportFileAction(frame).processFile(file));
		long end = System.currentTimeMillis() + 30000;
		while (!importButton.isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// Flushes the event queue so pending updates have run before the frame's labels are
		// searched.
		SwingUtilities.invokeAndWait(() -> {
		});

		assertTrue(importButton.isEnabled());
		assertTrue(says(frame.getRootPane(), "Failed"));
	}

	@Test
	public void zipWithChecksumListLoadsEachDirectory() throws Exception {
		// The start time lets the test check that each table's last loaded date comes from this
		// import, not an earlier one.
		Date start = new Date();
		ImportFileView view = importFiles(new File(TestSupport.SAMPLES, "DIRECTORIES_20240131.zip"));

		String[] names = { "BIC", "COUNTRY", "CURRENCY" };
		int[] rows = { 4, 3, 3 };
		for (int i = 0; i < names.length; i++) {
			// Rows 1 to 3 of the view hold BIC, COUNTRY and CURRENCY in that order; row 0 is not
			// checked here.
			assertEquals("Imported", ((JProgressBar) view.getTableModel().getValueAt(i + 1, 1)).getString());
			TableDefinition tableDefinition = TestSupport.TABLES.getTableDefinition(names[i]);
			assertEquals(names[i] + "_20240131.txt", tableDefinition.getFileName());
			assertFalse(tableDefinition.getLastLoadedDate().before(start));
			assertEquals(rows[i], TestSupport.rows(tableDefinition).size());
		}
	}

	@Test
	public void fileMatchingNoDefinitionIsRefused() throws Exception {
		// The name COUNTRIES_ must match no file pattern even though the content is the COUNTRY
		// sample, so nothing may be loaded and the populated tables must stay the same.
		File file = folder.newFile("COUNTRIES_20240131.txt");
		Files.copy(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt").toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		List<TableDefinition> populated = TestSupport.TABLES.getPopulatedTableDefinitions();

		ImportFileView view = importFiles(file);

		JProgressBar status = (JProgressBar) view.getTableModel().getValueAt(0, 1);
		assertEquals("Skipped", status.getString());
		assertEquals("No import definition found", status.getToolTipText());
		assertEquals(populated, TestSupport.TABLES.getPopulatedTableDefinitions());
	}

	@Test
	public void importLogsTheConsistencyCheckOfTheDirectory() throws Exception {
		File file = folder.newFile("BIC_20240215.txt");
		List<String> lines = new ArrayList<String>(Files.readAllLines(new File(TestSupport.SAMPLES, "BIC_20240131.txt").toPath()));
		lines.add(lines.get(1));
		Files.write(file.toPath(), lines);
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is swapped for an autoflushing stream into a buffer and restored in finally,
		// so later tests log normally even if the import throws.
		System.setErr(new PrintStream(log, true));
		try {
			TestSupport.importFile(file);
		} finally {
			System.setErr(err);
		}

		// log.toString decodes the buffer with the default charset.
		assertTrue(log.toString().contains("There are 1 inconsistencies for BIC"));
	}

	@Test
	public void insertFailingPartwayFailsTheImportAndKeepsTheTable() throws Exception {
		TableDefinition country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		List<List<Object>> before = TestSupport.rows(country);
		// 70 characters fit the column; in upper case the "ß" becomes "SS", one too many.
		StringBuilder name = new StringBuilder("GROßHERZOGTUM");
		while (name.length() < 70) {
			name.append('X');
		}
		File file = folder.newFile("COUNTRY_20240215.txt");
		Files.write(file.toPath(), Arrays.asList("COUNTRY_CODE\tCOUNTRY_NAME", "BE\tBELGIUM", "GH\t" + name, "FR\tFRANCE"), Charset.defaultCharset());

		ImportFileView view = importFiles(file);

		assertEquals("Failed", ((JProgressBar) view.getTableModel().getValueAt(0, 1)).getString());
		// BE comes before the bad line, yet the table must equal the earlier rows, so no row of
		// the failed file may stay.
		assertEquals(before, TestSupport.rows(country));
	}

	@Test
	public void unreadableFileFailsTheImportAndKeepsTheTable() throws Exception {
		TableDefinition country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		List<List<Object>> before = TestSupport.rows(country);

		// A name typed in the file chooser for a file that is not there.
		ImportFileView view = importFiles(new File(folder.getRoot(), "COUNTRY_20240216.txt"));

		assertEquals("Failed", ((JProgressBar) view.getTableModel().getValueAt(0, 1)).getString());
		assertEquals(before, TestSupport.rows(country));
	}

	@Test
	public void lineFailingValidationIsSkipped() throws Exception {
		File file = folder.newFile("COUNTRY_20240217.txt");
		// NLD has three letters, and the test expects that line alone to be dropped while BE and
		// FR load around it.
		Files.write(file.toPath(), Arrays.asList("COUNTRY_CODE\tCOUNTRY_NAME", "BE\tBELGIUM", "NLD\tNETHERLANDS", "FR\tFRANCE"));

		TableDefinition country = TestSupport.importFile(file);

		List<List<Object>> rows = TestSupport.rows(country);
		assertEquals(2, rows.size());
		// The check assumes the rows come back with BE first and FR second.
		assertTrue(rows.get(0).contains("BE") && rows.get(1).contains("FR"));
	}

	@Test
	public void failedRenameKeepsTheMainTable() throws Exception {
		TableDefinition country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		List<List<Object>> before = TestSupport.rows(country);

		// No COUNTRY_TEMP is there to rename, as when another import of the directory moved it first.
		try {
			// finishImport is called directly with true, false and must throw HibernateException;
			// the COUNTRY rows must then be unchanged.
			new ImportFileServiceImpl().finishImport(country, true, false);
			fail("The rename of a missing COUNTRY_TEMP succeeded");
		} catch (HibernateException e) {
			// expected
		}

		assertEquals(before, TestSupport.rows(country));
	}

	@Test
	public void importAfterACancelledImportThroughTheSameButtonLoadsItsRows() throws Exception {
		// The frame's own Import button is used for both runs, so state left by the cancelled
		// import would show in the second.
		AbstractButton importButton = TestSupport.button(TestSupport.gui().getContentPane(), "Import");
		File zip = new File(TestSupport.SAMPLES, "DIRECTORIES_20240131.zip");

		// The writes wait until the dialog shows its rows; Cancel is pressed at the first progress
		// of the first entry, which then fails, and the other entries are not imported.
		ImportFileView cancelled;
		// Holding the injection permit makes the import's writes wait; finally releases it even if
		// setting up the Cancel hook fails.
		DataManagerUtil.INJECTION_SEMAPHORE.acquire();
		try {
			cancelled = choose(importButton, zip);
			long end = System.currentTimeMillis() + 20000;
			// Polls up to 20 s for four rows, the zip and its three entries.
			while (cancelled.getTableModel().getRowCount() < 4 && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			AbstractButton cancel = TestSupport.button(cancelled.getContentPane(), "Cancel");
			JProgressBar first = (JProgressBar) cancelled.getTableModel().getValueAt(1, 1);
			first.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					// The listener removes itself first, so later progress events on the bar do
					// not click Cancel again.
					first.removeChangeListener(this);
					try {
						// invokeAndWait keeps the listener's thread waiting until Cancel has been
						// pressed on the event thread.
						SwingUtilities.invokeAndWait(cancel::doClick);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			});
		} finally {
			DataManagerUtil.INJECTION_SEMAPHORE.release();
		}
		awaitImportEnd();
		// expected[0] is a placeholder; the loop checks rows 1 to 3 only.
		String[] expected = { null, "Failed", "Cancelled", "Cancelled" };
		for (int row = 1; row < 4; row++) {
			assertEquals(expected[row], ((JProgressBar) cancelled.getTableModel().getValueAt(row, 1)).getString());
		}
		SwingUtilities.invokeAndWait(cancelled::dispose);

		// The second run through the same button must load all three entries after the cancelled
		// one.
		ImportFileView view = choose(importButton, zip);
		awaitImportEnd();
		assertEquals(4, view.getTableModel().getRowCount());
		for (int row = 1; row < 4; row++) {
			assertEquals("Imported", ((JProgressBar) view.getTableModel().getValueAt(row, 1)).getString());
		}
		SwingUtilities.invokeAndWait(view::dispose);
	}

	/** Presses the button, chooses the file in its chooser and returns the import dialog shown. */
	private static ImportFileView choose(AbstractButton button, File file) throws Exception {
		// invokeLater lets the test thread go on to the chooser that the click opens.
		SwingUtilities.invokeLater(button::doClick);
		JFileChooser chooser = TestSupport.waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return TestSupport.waitFor(ImportFileView.class);
	}

	/** Waits until no thread runs AbstractImportAction's code, but the one showing the dialog. */
	private static void awaitImportEnd() throws Exception {
		long end = System.currentTimeMillis() + 60000;
		boolean running = true;
		// Every 100 ms, for up to 60 s, all thread stacks are scanned; an import counts as running
		// while some stack holds an AbstractImportAction frame without a draw( frame, which
		// excludes the thread showing the dialog.
		while (running && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			running = false;
			for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
				String frames = Arrays.toString(stack);
				running |= frames.contains(AbstractImportAction.class.getName()) && !frames.contains(".draw(");
			}
		}
		// The final empty invokeAndWait lets queued UI updates from the finished import run before
		// results are read.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * Imports the files through the import dialog, as File > Import directory file and the drop of
	 * several files do, and waits until the dialog says Done.
	 */
	private static ImportFileView importFiles(File... files) throws Exception {
		// A new ImportFileView is made on each call and handed to processFiles, so each import
		// reports into its own dialog.
		ViewSwiftRefGUI frame = TestSupport.gui();
		ImportFileView view = new ImportFileView(frame);
		new ImportFileAction(frame, view).processFiles(files);
		long end = System.currentTimeMillis() + 60000;
		while (!says(view.getRootPane(), "Done") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// The view is disposed, but callers still read its table model after it is returned.
		SwingUtilities.invokeAndWait(view::dispose);
		return view;
	}

	private static boolean says(Container container, String text) {
		for (Component c : container.getComponents()) {
			// Searches depth-first through nested containers; a JLabel counts only when its text
			// equals the given text exactly.
			if ((c instanceof JLabel && text.equals(((JLabel) c).getText())) || (c instanceof Container && says((Container) c, text))) {
				return true;
			}
		}
		return false;
	}
}
