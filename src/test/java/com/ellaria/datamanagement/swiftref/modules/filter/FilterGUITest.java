/*
 * Exercises the filter dialog on the imported CURRENCY directory. The class setup imports the
 * sample once. Before each test, a new main table model is built with its filter list emptied, and
 * a new FilterGUI is built on it; the dialog is disposed after each test. draw shows the dialog,
 * waits until a filter row exists and flushes the event queue; the tests then act on the event
 * thread. rows, deleteButton and menu locate the dialog's rows, a row's button and its menus by
 * walking the components.
 */
package com.ellaria.datamanagement.swiftref.modules.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.util.FilterOperators;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The filter dialog (Data > Filter) on a shown directory: its rows, Delete, Reset and the value
 * field.
 */
public class FilterGUITest {

	/**
	 * Shared by all tests.
	 */
	private static TableDefinition currency;

	private DataManagerMainTableModel model;

	private FilterGUI filterGUI;

	@BeforeClass
	public static void importDirectory() throws Exception {
		TestSupport.defaultConfiguration();
		currency = TestSupport.importFile(new File(TestSupport.SAMPLES, "CURRENCY_20240131.txt"));
	}

	@Before
	public void showDirectory() throws Exception {
		model = new DataManagerMainTableModel(currency, true);
		// Emptied so that each test starts with only the filters it adds itself.
		model.getFilterColumnDefinitions().clear();
		filterGUI = new FilterGUI(model, TestSupport.gui());
	}

	@After
	public void closeDialog() throws Exception {
		SwingUtilities.invokeAndWait(filterGUI::dispose);
	}

	@Test
	public void resetAfterDeletingTheFirstRowShowsOneEmptyRow() throws Exception {
		draw();
		SwingUtilities.invokeAndWait(() -> {
			deleteButton(rows().get(0)).doClick();
			for (MenuListener listener : menu("Reset").getMenuListeners()) {
				// Reset is a JMenu, so the test calls its menuSelected listeners directly to run
				// it.
				listener.menuSelected(new MenuEvent(menu("Reset")));
			}
		});
		// After the first row is deleted, Reset must leave exactly one row.
		assertEquals(1, rows().size());
	}

	@Test
	public void aDeletedRowIsNeitherSavedNorApplied() throws Exception {
		// A filter on the first column: CONTAINS E.
		FilterColumnDefinition valid = new FilterColumnDefinition(currency.getColumnDefinitions().get(0), null,
				FilterOperators.CONTAINS.name(), "E");
		model.getFilterColumnDefinitions().add(valid);
		draw();
		SwingUtilities.invokeAndWait(() -> deleteButton(rows().get(0)).doClick());
		assertFalse(model.getFilterColumnDefinitions().contains(valid));
		// With the deleted filter gone, Save filter must be disabled.
		assertFalse(menu("Save filter").isEnabled());
	}

	@Test
	public void typingInTheMiddleOfTheValueKeepsTheCaret() throws Exception {
		model.getFilterColumnDefinitions().add(new FilterColumnDefinition(currency.getColumnDefinitions().get(0), null,
				FilterOperators.CONTAINS.name(), "ABD"));
		draw();
		SwingUtilities.invokeAndWait(() -> {
			JTextField value = rows().get(0).getTextField();
			// Caret 2 in ABD lies between B and D; inserting c gives ABcD. The key listeners must
			// turn this into ABCD with the caret still at 3, just after the new letter.
			value.setCaretPosition(2);
			value.replaceSelection("c");
			KeyEvent released = new KeyEvent(value, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_C, 'c');
			for (KeyListener listener : value.getKeyListeners()) {
				listener.keyReleased(released);
			}
			assertEquals("ABCD", value.getText());
			assertEquals(3, value.getCaretPosition());
		});
	}

	/** Shows the dialog as the Filter button does and waits until its rows are shown. */
	private void draw() throws Exception {
		SwingUtilities.invokeLater(filterGUI::draw);
		TestSupport.waitFor(FilterColumnDefinitionRow.class);
		// Empty event-thread task that lets the queued drawing finish before the rows are read.
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	private List<FilterColumnDefinitionRow> rows() {
		List<FilterColumnDefinitionRow> rows = new ArrayList<FilterColumnDefinitionRow>();
		// Only direct children of the content pane's first component count as rows.
		for (Component component : ((Container) filterGUI.getContentPane().getComponent(0)).getComponents()) {
			if (component instanceof FilterColumnDefinitionRow) {
				rows.add((FilterColumnDefinitionRow) component);
			}
		}
		return rows;
	}

	private static JButton deleteButton(FilterColumnDefinitionRow row) {
		for (Component component : row.getComponents()) {
			if (component instanceof JButton) {
				// The row's first JButton is taken as its delete button.
				return (JButton) component;
			}
		}
		throw new AssertionError("No delete button");
	}

	private JMenu menu(String text) {
		for (Component component : filterGUI.getJMenuBar().getComponents()) {
			if (component instanceof JMenu && text.equals(((JMenu) component).getText())) {
				return (JMenu) component;
			}
		}
		throw new AssertionError("No menu " + text);
	}
}
