/*
 * Tests how showing a directory loads its rows in pages on a background worker and reports
 * progress in the main window's status labels. A CURRENCY file with more rows than the first page
 * is generated and imported once. Each test uses reflection to swap the static DAO of the table
 * definition service for a variant that is paced, failing or held back on its count. It puts the
 * original back in finally, because that field is shared with every other test. Progress is seen
 * by polling labels in the frame's root pane, then an empty invokeAndWait lets queued event-thread
 * work run before the assertions.
 */
package com.ellaria.datamanagement.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.dao.impl.TableDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.fileimport.controller.LoadFromDBWorker;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShowDirectoryActionListenerTest {

	/**
	 * Class rule: the folder is created before importLongDirectory runs and deleted after the last
	 * test.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static TableDefinition currency;

	/** A CURRENCY file longer than the first page (about 5000 rows) of the main table. */
	@BeforeClass
	public static void importLongDirectory() throws Exception {
		TestSupport.defaultConfiguration();
		List<String> lines = new ArrayList<String>();
		lines.add("CURRENCY_CODE\tCURRENCY_NAME");
		for (int i = 0; i < 12000; i++) {
			// The code is three letters, from i / 676, i / 26 % 26 and i % 26; for example 0 gives
			// AAA, 27 gives ABB and 11999 gives RTN, and every i up to 11999 gives a different
			// code.
			lines.add("" + (char) ('A' + i / 676) + (char) ('A' + i / 26 % 26) + (char) ('A' + i % 26) + "\tCURRENCY " + i);
		}
		File file = new File(folder.getRoot(), "CURRENCY_20240229.txt");
		// Files.write writes each string as one line, so the file is the header plus 12000 rows.
		Files.write(file.toPath(), lines);
		currency = TestSupport.importFile(file);
	}

	@Test
	public void showsFirstPageThenTheRestOnScrollToTheEnd() throws Exception {
		ViewSwiftRefGUI frame = TestSupport.gui();
		// The field is static, so get and set take null as the target; the original value is kept
		// so it can be put back.
		Field dao = TableDefinitionServiceImpl.class.getDeclaredField("tableDefinitionDao");
		dao.setAccessible(true);
		Object original = dao.get(null);
		dao.set(null, new PacedDao(frame));
		try {
			// Called on the event thread as a menu click would call it; the listener is given no
			// event object.
			SwingUtilities.invokeAndWait(() -> new ShowDirectoryActionListener(frame, currency).actionPerformed(null));
			waitFor(frame, "Partially loaded");
		} finally {
			dao.set(null, original);
		}

		// Fewer rows than the file and a cursor that is still open together mean only the first
		// page is loaded.
		assertTrue("first page " + frame.getModel().getRowCount(), frame.getModel().getRowCount() < 12000);
		assertNotNull(frame.getModel().getResults());
		assertNotNull(label(frame.getRootPane(), "12000 records"));
		assertTrue(tooltips(frame.getRootPane()).contains("File Name: </B>CURRENCY_20240229.txt<BR><B>Last Updated: </B>"));

		// Each scroll to the end of the laid-out table loads the next page.
		JScrollBar bar = ((JScrollPane) frame.getTableMaster().getParent().getParent()).getVerticalScrollBar();
		// At most three scrolls; the loop stops as soon as the cursor is null, which means every
		// page has been read.
		for (int page = 0; page < 3 && frame.getModel().getResults() != null; page++) {
			SwingUtilities.invokeAndWait(() -> {
				// The frame is sized and laid out so the scroll bar has a real range; maximum
				// minus extent is the very end of that range.
				frame.setSize(1000, 700);
				frame.validate();
				bar.setValue(bar.getMaximum() - bar.getModel().getExtent());
			});
		}
		waitFor(frame, "Loaded");

		assertEquals(12000, frame.getModel().getRowCount());
		// When the last page is read, the cursor is released and the model no longer holds it.
		assertNull(frame.getModel().getResults());
		Set<Object> codes = new HashSet<Object>();
		for (int row = 0; row < 12000; row++) {
			codes.add(frame.getModel().getValueAt(row, 0));
		}
		// 12000 distinct codes shows that no row was read twice or left out from one page to the
		// next.
		assertEquals(12000, codes.size());
	}

	@Test
	public void aFailedReadOfTheRowsIsShownAsFailed() throws Exception {
		ViewSwiftRefGUI frame = TestSupport.gui();
		Field dao = TableDefinitionServiceImpl.class.getDeclaredField("tableDefinitionDao");
		dao.setAccessible(true);
		Object original = dao.get(null);
		dao.set(null, new TableDefinitionDaoImpl() {
			@Override
			public ScrollableResults getResultList(String query) {
				// Any attempt to open the row cursor fails, so the worker's error path is the only
				// one taken.
				throw new IllegalStateException("read failed");
			}
		});
		try {
			SwingUtilities.invokeAndWait(() -> new ShowDirectoryActionListener(frame, currency).actionPerformed(null));
			waitFor(frame, "Failed");
		} finally {
			dao.set(null, original);
		}

		assertNotNull(label(frame.getRootPane(), "Failed"));
	}

	@Test
	public void eventThreadDoesNotWaitForTheRecordCount() throws Exception {
		ViewSwiftRefGUI frame = TestSupport.gui();
		Field dao = TableDefinitionServiceImpl.class.getDeclaredField("tableDefinitionDao");
		dao.setAccessible(true);
		Object original = dao.get(null);
		// Holds back the count query until the check is done; it is released in finally.
		CountDownLatch counted = new CountDownLatch(1);
		dao.set(null, new TableDefinitionDaoImpl() {
			@Override
			public SQLQuery createSQLQuery(String query) {
				// Only the count query waits; the queries for the rows pass straight through.
				if (query.startsWith("SELECT count(*)")) {
					try {
						counted.await();
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
				return super.createSQLQuery(query);
			}
		});
		boolean eventThreadWaits;
		try {
			SwingUtilities.invokeAndWait(() -> new ShowDirectoryActionListener(frame, currency).actionPerformed(null));
			// Once the rows are read, a thread waits for the count, which is held back.
			long end = System.currentTimeMillis() + 30000;
			// Polls until a thread is found blocked in join inside either worker method, or 30
			// seconds pass.
			while (!waitsForCount("done") && !waitsForCount("doInBackground") && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			// Only a wait inside done counts as a wait on the event thread; a wait inside
			// doInBackground is on the worker thread.
			eventThreadWaits = waitsForCount("done");
		} finally {
			// Released in finally, so a failing check never leaves the count thread blocked for
			// good.
			counted.countDown();
			dao.set(null, original);
		}
		waitFor(frame, "Partially loaded");

		assertFalse("the event thread waits for the count", eventThreadWaits);
		// The record count label appears only after the held count has been released.
		assertNotNull(label(frame.getRootPane(), "12000 records"));
	}

	/** Whether a thread waits for another one inside this method of LoadFromDBWorker. */
	private static boolean waitsForCount(String method) {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			String frames = Arrays.toString(stack);
			// The "(" after the method name keeps "done" from matching a longer method name that
			// begins with it.
			if (frames.contains("java.lang.Thread.join") && frames.contains(LoadFromDBWorker.class.getName() + "." + method + "(")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * For this test only: its cursors, read on the worker thread, hold the fetch back every 1000 rows
	 * until the main table model holds the rows published so far, so the first page does not depend
	 * on how fast the event thread runs process().
	 */
	private static final class PacedDao extends TableDefinitionDaoImpl {

		private final ViewSwiftRefGUI frame;

		PacedDao(ViewSwiftRefGUI frame) {
			this.frame = frame;
		}

		@Override
		public ScrollableResults getResultList(String query) {
			ScrollableResults results = super.getResultList(query);
			// A one-element array, so the lambda can change the counter.
			int[] read = { 0 };
			return (ScrollableResults) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ScrollableResults.class }, (proxy, method, args) -> {
				boolean next = method.getName().equals("next");
				// Waits at every 1000th row, only off the event thread: invokeAndWait would throw
				// if it were called on the event thread itself.
				if (next && read[0] > 0 && read[0] % 1000 == 0 && !SwingUtilities.isEventDispatchThread()) {
					int[] shown = { 0 };
					long end = System.currentTimeMillis() + 30000;
					// For example, after 1000 rows it waits until the model shows 1000 rows, or
					// until 30 seconds have passed.
					while (shown[0] < read[0] && System.currentTimeMillis() < end) {
						SwingUtilities.invokeAndWait(() -> shown[0] = frame.getModel().getRowCount());
						Thread.sleep(10);
					}
				}
				Object result = method.invoke(results, args);
				// Only a next that moved to a row is counted; the final false is not.
				if (next && Boolean.TRUE.equals(result)) {
					read[0]++;
				}
				return result;
			});
		}
	}

	private static void waitFor(ViewSwiftRefGUI frame, String status) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		// Gives up after 30 seconds without failing; the caller's assertions then report what is
		// missing.
		while (label(frame.getRootPane(), status) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/**
	 * Joins the tooltips of every label below the container, depth first.
	 */
	private static String tooltips(Container container) {
		StringBuilder tooltips = new StringBuilder();
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getToolTipText() != null) {
				tooltips.append(((JLabel) c).getToolTipText());
			}
			if (c instanceof Container) {
				tooltips.append(tooltips((Container) c));
			}
		}
		return tooltips.toString();
	}

	private static JLabel label(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
				return (JLabel) c;
			}
			// Searches each child container in turn and returns the first match found.
			JLabel label = c instanceof Container ? label((Container) c, text) : null;
			if (label != null) {
				return label;
			}
		}
		return null;
	}
}
