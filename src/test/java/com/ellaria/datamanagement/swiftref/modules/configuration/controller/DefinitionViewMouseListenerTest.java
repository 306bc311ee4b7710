/*
 * Checks that a right click on a row of a definition view opens that definition's popup menu.
 * rightClickOn opens the modal view through its menu action with invokeLater and polls for up to
 * 10 seconds until the view shows. It then dispatches a synthetic right click to the named row on
 * the event thread and reads the opened popup from MenuSelectionManager before clearing it. The
 * view is disposed in finally, whether or not a menu was found. The two tests then check the
 * menu's class and item texts.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.swiftref.modules.configuration.ImportFileDefinitionPopupMenu;
import com.ellaria.datamanagement.swiftref.modules.configuration.ImportFileDefinitionView;
import com.ellaria.datamanagement.swiftref.modules.configuration.TableDefinitionPopupMenu;
import com.ellaria.datamanagement.swiftref.modules.configuration.TableDefinitionView;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Configuration > Show directory definitions / Show file definitions: a right click on a row of
 * the (disabled) table opens the popup menu of the definition in that row.
 */
public class DefinitionViewMouseListenerTest {

	@BeforeClass
	public static void configuration() throws Exception {
		// The default configuration provides the CURRENCY directory and the COUNTRY_TXT file
		// definition used below.
		TestSupport.defaultConfiguration();
	}

	@Test
	public void rightClickOnADirectoryDefinitionOpensItsMenu() throws Exception {
		// Delete comes before Display in the directory menu.
		JPopupMenu menu = rightClickOn(new ViewTableDefinitionConfigurationAction(TestSupport.gui()), TableDefinitionView.class, "CURRENCY");
		assertTrue(menu instanceof TableDefinitionPopupMenu);
		assertEquals("Delete CURRENCY", ((JMenuItem) menu.getComponent(0)).getText());
		assertEquals("Display CURRENCY", ((JMenuItem) menu.getComponent(1)).getText());
	}

	@Test
	public void rightClickOnAnImportFileDefinitionOpensItsMenu() throws Exception {
		JPopupMenu menu = rightClickOn(new ViewImportFileDefinitionConfigurationAction(), ImportFileDefinitionView.class, "COUNTRY_TXT");
		assertTrue(menu instanceof ImportFileDefinitionPopupMenu);
		assertEquals("Delete COUNTRY_TXT", ((JMenuItem) menu.getComponent(0)).getText());
	}

	/**
	 * Opens the modal view through its menu action, right-clicks the row whose definition has the
	 * given name, and returns the popup menu shown; the view is closed afterwards.
	 */
	private static JPopupMenu rightClickOn(AbstractAction action, Class<? extends Window> viewClass, String name) throws Exception {
		// The modal view would block in actionPerformed, so it is opened later on the event thread
		// while this thread polls.
		SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, null)));
		Window view = null;
		// Up to 100 rounds of 100 ms, 10 seconds in all; within a round, the last matching window
		// found is kept.
		for (int i = 0; i < 100 && view == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (viewClass.isInstance(window) && window.isShowing()) {
					view = window;
				}
			}
		}
		assertNotNull("view not shown", view);
		try {
			JTable table = find(view, JTable.class);
			AtomicReference<JPopupMenu> menu = new AtomicReference<JPopupMenu>();
			SwingUtilities.invokeAndWait(() -> {
				for (int row = 0; row < table.getRowCount(); row++) {
					// Column 0 holds the definition object itself, whose name identifies the row.
					Object definition = table.getValueAt(row, 0);
					String rowName = definition instanceof TableDefinition ? ((TableDefinition) definition).getName()
							: ((ImportFileDefinition) definition).getName();
					if (name.equals(rowName)) {
						// The click lands 2 pixels inside the row's cell in column 1.
						Rectangle cell = table.getCellRect(row, 1, true);
						// The event has click count 1, popup trigger true and BUTTON3.
						// dispatchEvent on the event thread runs the listeners at once, so the
						// menu is open when the selected path is read.
						table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
								cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
					}
				}
				// An open popup menu is the first element of the selected path.
				MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
				menu.set(path.length > 0 && path[0] instanceof JPopupMenu ? (JPopupMenu) path[0] : null);
				// Clearing the path closes the popup so it does not outlive the test.
				MenuSelectionManager.defaultManager().clearSelectedPath();
			});
			assertNotNull("no popup menu", menu.get());
			return menu.get();
		} finally {
			Window shown = view;
			// Copied into an effectively final local for use in the lambda.
			SwingUtilities.invokeAndWait(() -> shown.dispose());
		}
	}

	private static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
