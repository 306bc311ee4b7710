package com.ellaria.datamanagement.modules.fileimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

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
	public void zipWithChecksumListLoadsEachDirectory() throws Exception {
		Date start = new Date();
		ImportFileView view = importFiles(new File(TestSupport.SAMPLES, "DIRECTORIES_20240131.zip"));

		String[] names = { "BIC", "COUNTRY", "CURRENCY" };
		int[] rows = { 4, 3, 3 };
		for (int i = 0; i < names.length; i++) {
			assertEquals("Imported", ((JProgressBar) view.getTableModel().getValueAt(i + 1, 1)).getString());
			TableDefinition tableDefinition = TestSupport.TABLES.getTableDefinition(names[i]);
			assertEquals(names[i] + "_20240131.txt", tableDefinition.getFileName());
			assertFalse(tableDefinition.getLastLoadedDate().before(start));
			assertEquals(rows[i], TestSupport.rows(tableDefinition).size());
		}
	}

	@Test
	public void fileMatchingNoDefinitionIsRefused() throws Exception {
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
		System.setErr(new PrintStream(log, true));
		try {
			TestSupport.importFile(file);
		} finally {
			System.setErr(err);
		}

		assertTrue(log.toString().contains("There are 1 inconsistencies for BIC"));
	}

	/**
	 * Imports the files through the import dialog, as File > Import directory file and the drop of
	 * several files do, and waits until the dialog says Done.
	 */
	private static ImportFileView importFiles(File... files) throws Exception {
		ViewSwiftRefGUI frame = TestSupport.gui();
		ImportFileView view = new ImportFileView(frame);
		new ImportFileAction(frame, view).processFiles(files);
		long end = System.currentTimeMillis() + 60000;
		while (!says(view.getRootPane(), "Done") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(view::dispose);
		return view;
	}

	private static boolean says(Container container, String text) {
		for (Component c : container.getComponents()) {
			if ((c instanceof JLabel && text.equals(((JLabel) c).getText())) || (c instanceof Container && says((Container) c, text))) {
				return true;
			}
		}
		return false;
	}
}
