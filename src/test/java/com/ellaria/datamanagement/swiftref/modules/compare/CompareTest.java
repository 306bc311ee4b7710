/*
 * Checks the compare workflow on the COUNTRY sample. The class setup imports the base file and
 * opens the compare dialog on the Swing thread. It polls until the dialog's Submit button exists,
 * loads the later file through ImportFileAction, then polls until Submit is enabled before it
 * copies the dialog's selected columns. The tests share the static country table, the open
 * compareGUI and that column list, so compareWithLaterFile runs before them and close runs after
 * them all, disposing the dialog and dropping the table. Tests that open a result window through
 * shown release it through close(result) in a finally block, even when an assertion fails.
 */
package com.ellaria.datamanagement.swiftref.modules.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.common.components.DataManagerJDialog;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.common.components.TablePanelAdjustmentListener;
import com.ellaria.datamanagement.datamodel.dao.impl.BaseDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.CompareResultGUIWindowListener;
import com.ellaria.datamanagement.swiftref.modules.compare.controller.LoadComparisonResultsWorker;
import com.ellaria.datamanagement.swiftref.modules.compare.model.CompareTableModel;
import com.ellaria.datamanagement.util.ComparisonType;
import com.ellaria.datamanagement.util.ExportFormat;

import java.awt.event.AdjustmentEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JScrollBar;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.hibernate.HibernateException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Compares the imported COUNTRY sample with a later file in which DE is renamed, FR removed and IT
 * and NL added; the later file is loaded into COUNTRY_COMP through the compare dialog's own import.
 */
public class CompareTest {

	/**
	 * Imported once for the whole class and dropped again in close.
	 */
	private static TableDefinition country;

	/**
	 * Stays open across all tests and is passed as the last constructor argument of every
	 * CompareResultGUI built here.
	 */
	private static CompareGUI compareGUI;

	/**
	 * Passed to every count query, row query and result model below; the first test expects
	 * COUNTRY_NAME as its first entry.
	 */
	private static List<ColumnDefinition> compared;

	@BeforeClass
	public static void compareWithLaterFile() throws Exception {
		TestSupport.defaultConfiguration();
		country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		ConfigurationUtil.prepareColumnDefinitions(country);
		compareGUI = new CompareGUI(new DataManagerTableModel(country, true), TestSupport.gui());
		// draw runs later on the event thread, so the test thread may touch the dialog only after
		// the loop below finds its Submit button.
		SwingUtilities.invokeLater(compareGUI::draw);
		AbstractButton submit = null;
		// One 60-second deadline covers both waits, so time spent waiting for the button shortens
		// the wait for the import.
		long end = System.currentTimeMillis() + 60000;
		while ((submit = TestSupport.button(compareGUI, "Submit")) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		// Runs the import on the test thread with the compare dialog as its target; the loop below
		// waits for the Submit button to become enabled once the import is done.
		new ImportFileAction(compareGUI).processFile(new File(TestSupport.SAMPLES, "compare/COUNTRY_20240229.txt"));
		while (!submit.isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue("the compare file is imported", submit.isEnabled());
		// Collections.list copies the model's elements into a new list, so later changes in the
		// dialog do not alter compared.
		compared = Collections.list(((DefaultListModel<ColumnDefinition>) compareGUI.getSelectedColumnNamesList().getModel()).elements());
	}

	@AfterClass
	public static void close() throws Exception {
		// The dialog is disposed on the event thread, and the table is dropped only after that has
		// finished.
		SwingUtilities.invokeAndWait(compareGUI::dispose);
		TestSupport.TABLES.dropTable(country, false, false, true);
	}

	@Test
	public void countsOfIdenticalAddedDeletedAndModifiedRows() {
		// With the changes named in the class comment, the counts trace as follows: renamed DE is
		// the one modified row, removed FR the one deleted row, and IT and NL the two added rows,
		// leaving one row identical.
		assertEquals("COUNTRY_NAME", compared.get(0).getName());
		assertEquals(1, TestSupport.TABLES.getIdenticRowCount(country, null, compared));
		assertEquals(2, TestSupport.TABLES.getAddedRowCount(country, null, compared));
		assertEquals(1, TestSupport.TABLES.getDeletedRowCount(country, null, compared));
		assertEquals(1, TestSupport.TABLES.getModifiedRowCount(country, null, compared));
	}

	@Test
	public void theTemporaryCompareTableIsDropped() {
		// Creates the temporary compare table and drops it again with these flags; the query below
		// must then fail on COUNTRY_COMP_TEMP.
		TestSupport.TABLES.createTable(country, true, true);
		TestSupport.TABLES.dropTable(country, true, false, true);
		try {
			new BaseDaoImpl().createSQLQuery("SELECT count(*) FROM COUNTRY_COMP_TEMP").list();
			fail("COUNTRY_COMP_TEMP is left");
		} catch (HibernateException e) {
			// The database error is the cause of the HibernateException; any other failure of the
			// query also fails here, and the cause's message is shown.
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("does not exist"));
		}
	}

	@Test
	public void everyExportHasTheSameHeaderAsItsRows() throws Exception {
		// All five result models read the same table, and the model is given the compared columns.
		CompareTableModel model = new CompareTableModel(new DataManagerTableModel(country, false), new DataManagerTableModel(country, false),
				new DataManagerTableModel(country, false), new DataManagerTableModel(country, false), new DataManagerTableModel(country, false), compared);
		// Two exports from the same model must each start with the same header line and each
		// contain FR's deleted row.
		for (int export = 0; export < 2; export++) {
			File file = File.createTempFile("compare", ".txt");
			file.deleteOnExit();
			model.export(file, ExportFormat.TXT);
			List<String> lines = Files.readAllLines(file.toPath());
			// The modification kind comes first and the table's columns follow, tab-separated,
			// matching rows such as DELETED, FR, FRANCE.
			assertEquals("MODIFICATION\tCOUNTRY_CODE\tCOUNTRY_NAME", lines.get(0));
			assertTrue(lines.contains("DELETED\tFR\tFRANCE"));
		}
	}

	@Test
	public void scrollingToTheEndOfAResultTabLoadsItsRemainingRows() throws Exception {
		DataManagerTableModel added = new DataManagerTableModel(country, true);
		added.setResults(TestSupport.TABLES.getAddedTableRows(country, added.getFilterColumnDefinitions(), compared));
		SwingUtilities.invokeAndWait(() -> {
			// The result window's tabs have no main frame, and their scroll bar stands at the end.
			JScrollBar bar = new JScrollBar(JScrollBar.VERTICAL, 90, 10, 0, 100);
			new TablePanelAdjustmentListener(added, null, bar, null).adjustmentValueChanged(
					new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, 90));
		});
		// Both added rows, IT and NL, must now be in the model, and getResults returning null
		// shows that no rows are left to read.
		assertEquals(2, added.getRowCount());
		assertNull(added.getResults());
	}

	@Test
	public void loadingOfManyAddedRowsStopsAtItsCap() throws Exception {
		// 100000 more added rows, each with its own name.
		BaseDaoImpl dao = new BaseDaoImpl();
		// The triple cross join of Derby's SYS.SYSCOLUMNS catalog supplies enough rows to number,
		// and FETCH FIRST keeps exactly 100000 of them. Each row gets code XX and a distinct name
		// such as NAME 1, so each counts as its own added row.
		dao.executeDDL("INSERT INTO COUNTRY_COMP (COUNTRY_CODE, COUNTRY_NAME) SELECT 'XX', 'NAME ' || TRIM(CAST(N AS CHAR(10)))"
				+ " FROM (SELECT ROW_NUMBER() OVER () AS N FROM SYS.SYSCOLUMNS A, SYS.SYSCOLUMNS B, SYS.SYSCOLUMNS C FETCH FIRST 100000 ROWS ONLY) R");
		CompareResultGUI result = null;
		try {
			// true opens the window with its added rows tab.
			result = shown(true);
			long end = System.currentTimeMillis() + 60000;
			// The status label is read by reflection; the loop waits at most 60 seconds for it to
			// read Done.
			while (!"Done".equals(status(result)) && System.currentTimeMillis() < end) {
				Thread.sleep(100);
			}
			// Runs an empty task on the event thread so that updates queued before Done have been
			// applied before the model is read.
			SwingUtilities.invokeAndWait(() -> {
			});
			DataManagerTableModel added = result.getAddedTableModel();
			// 100002 is the 100000 inserted rows plus IT and NL; a smaller count, with results
			// still present, shows loading stopped while rows remained.
			assertTrue(added.getRowCount() < 100002);
			assertNotNull(added.getResults());
		} finally {
			close(result);
			// Removes the inserted rows even after a failure, so the counts checked by other tests
			// stay as the sample sets them.
			dao.executeDDL("DELETE FROM COUNTRY_COMP WHERE COUNTRY_CODE = 'XX'");
		}
	}

	@Test
	public void comparisonTypeWithoutRowsEndsItsLoad() throws Exception {
		CompareResultGUI result = shown(false);
		try {
			DataManagerTableModel model = new DataManagerTableModel(country, false);
			// The worker must complete and return the same model it was given within 20 seconds;
			// if it does not, get throws TimeoutException and the test fails.
			LoadComparisonResultsWorker worker = new LoadComparisonResultsWorker(model, result, ComparisonType.ALL, compared);
			worker.execute();
			assertSame(model, worker.get(20, TimeUnit.SECONDS));
		} finally {
			close(result);
		}
	}

	@Test
	public void closeEndsWhenTheComparisonTableCannotBeDropped() throws Exception {
		// Built but never drawn; only its close path is used.
		CompareResultGUI result = new CompareResultGUI(new DataManagerTableModel(country, false), false, false, false, false, compared, compareGUI);
		// A view on COUNTRY_COMP makes every drop of the table fail.
		BaseDaoImpl dao = new BaseDaoImpl();
		dao.executeDDL("CREATE VIEW COUNTRY_COMP_V AS SELECT * FROM COUNTRY_COMP");
		CountDownLatch closed = new CountDownLatch(1);
		try {
			// The latch counts down only if actionPerformed returns, so a hang or an exception
			// leaves await false and fails the assertion.
			SwingUtilities.invokeLater(() -> {
				new CompareResultGUIWindowListener(result).actionPerformed(null);
				closed.countDown();
			});
			assertTrue(closed.await(20, TimeUnit.SECONDS));
		} finally {
			// Dropped in finally so that COUNTRY_COMP can be dropped again later.
			dao.executeDDL("DROP VIEW COUNTRY_COMP_V");
		}
	}

	/** The result dialog as Submit shows it, with or without the added rows tab. */
	private static CompareResultGUI shown(boolean added) throws Exception {
		// A one-element array lets the event-thread lambda hand the window back to the test
		// thread.
		CompareResultGUI[] result = new CompareResultGUI[1];
		SwingUtilities.invokeLater(() -> {
			result[0] = new CompareResultGUI(new DataManagerTableModel(country, false), false, added, false, false, compared, compareGUI);
			result[0].draw();
		});
		long end = System.currentTimeMillis() + 20000;
		// Waits at most 20 seconds; if the window is not showing by then, the slot may still hold
		// null, which close(result) accepts.
		while ((result[0] == null || !result[0].isShowing()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		return result[0];
	}

	/** Closes the readers and the dialog, leaving COUNTRY_COMP in place. */
	private static void close(CompareResultGUI result) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			if (result != null) {
				CompareResultGUIWindowListener.cleanup(result);
				result.dispose();
			}
		});
	}

	private static String status(CompareResultGUI result) throws Exception {
		// status is declared in DataManagerJDialog, so the field is looked up on that class rather
		// than on the result window's own class.
		Field field = DataManagerJDialog.class.getDeclaredField("status");
		field.setAccessible(true);
		return ((JLabel) field.get(result)).getText();
	}
}
