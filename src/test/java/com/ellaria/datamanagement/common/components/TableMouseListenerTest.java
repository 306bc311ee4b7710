/*
 * Drives the main table's right-click menu from start to end. The CURRENCY sample is imported and
 * all its rows are loaded into a new model, which is set on the main window. A synthetic right
 * click goes to the first cell, the "Filter on" item is taken from the open popup, and the test
 * checks that the window that then opens is the filter dialog.
 */
package com.ellaria.datamanagement.common.components;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.swiftref.modules.filter.FilterGUI;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * "Filter on X" from a cell of a shown directory, as the right click on the main table offers it.
 */
public class TableMouseListenerTest {

	@Test
	public void filterOnAColumnFromACellOpensTheFilterDialog() throws Exception {
		TestSupport.defaultConfiguration();
		TableDefinition currency = TestSupport.importFile(new File(TestSupport.SAMPLES, "CURRENCY_20240131.txt"));
		ViewSwiftRefGUI gui = TestSupport.gui();
		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		// The rows are read with the model's own filters and order, as showing the directory would
		// read them.
		model.addRows(TestSupport.rows(currency, model.getFilterColumnDefinitions(), model.getOrderBy()));
		SwingUtilities.invokeAndWait(() -> {
			gui.setMasterTable(model);
			DataManagerTable table = gui.getTableMaster();
			// The click lands two pixels inside the top-left corner of row 0, column 0.
			Rectangle cell = table.getCellRect(0, 0, true);
			// Built before the frame shows: MouseEvent's first use must not meet the toolkit's
			// own first pointer event, or the two threads wait on each other.
			MouseEvent rightClick = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3);
			gui.setVisible(true);
			table.dispatchEvent(rightClick);
		});

		JMenuItem filterOn = null;
		// The first element of the selected path is the open popup; its sub-elements are its
		// items, and the last matching item is kept.
		for (MenuElement item : MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements()) {
			if (item instanceof JMenuItem && ((JMenuItem) item).getText().startsWith("Filter on ")) {
				filterOn = (JMenuItem) item;
			}
		}
		assertNotNull(filterOn);
		// invokeLater, so a dialog that blocks while shown does not hold this thread, which then
		// polls for it.
		SwingUtilities.invokeLater(filterOn::doClick);

		JDialog shown = null;
		// Polls every showing window for up to 20 seconds until a JDialog is found.
		for (long end = System.currentTimeMillis() + 20000; shown == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					shown = (JDialog) window;
				}
			}
		}
		assertNotNull(shown);
		JDialog dialog = shown;
		// Disposed before the type is checked, so a failing test does not leave the dialog open
		// for later tests.
		SwingUtilities.invokeAndWait(dialog::dispose);
		assertTrue("filter dialog expected, got \"" + dialog.getTitle() + "\"", dialog instanceof FilterGUI);
	}
}
