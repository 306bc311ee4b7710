/*
 * Exercises the main data manager window on the Swing event thread. The tests check the status
 * label and its busy icon, Clear screen emptying the table and disabling Export and Compare, the
 * directory list after a refresh, and toolbar borders on hover. Most tests use the shared window
 * from TestSupport.gui and leave it empty for the next test. The first test builds its own window
 * and disposes it. findLabel searches the component tree depth first by exact label text.
 */
package com.ellaria.datamanagement.swiftref.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.common.components.AnimatedIcon;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.util.ApplicationStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ViewSwiftRefGUITest {

	@Test
	public void statusBarShowsTheStatusWithDotsWhileBusy() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The window is built and disposed on the event thread; menuInterface builds the
			// labels searched for below.
			ViewSwiftRefGUI gui = new ViewSwiftRefGUI();
			try {
				gui.menuInterface();
				assertNotNull(findLabel(gui.getContentPane(), "No data loaded"));
				JLabel status = findLabel(gui.getContentPane(), "Ready");
				assertNotNull(status);

				// While processing, the label shows the status text with an animated icon; DONE
				// clears the icon.
				gui.setStatus(ApplicationStatus.PROCESSING);
				assertEquals("Processing", status.getText());
				assertTrue(status.getIcon() instanceof AnimatedIcon);

				gui.setStatus(ApplicationStatus.DONE);
				assertEquals("Done", status.getText());
				assertNull(status.getIcon());
			} finally {
				gui.dispose();
			}
		});
	}

	@Test
	public void clearScreenEmptiesTheShownDirectory() throws Exception {
		// The import gives the shared window a directory with rows to clear.
		TestSupport.defaultConfiguration();
		TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		ViewSwiftRefGUI gui = TestSupport.gui();
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(gui.getModel().getRowCount() > 0);
			TestSupport.button(gui.getContentPane(), "Clear screen").doClick();
			assertEquals(0, gui.getModel().getRowCount());
			assertNotNull(findLabel(gui.getContentPane(), "No data loaded"));
			assertNotNull(findLabel(gui.getContentPane(), "Ready"));
		});
	}

	@Test
	public void clearScreenDisablesExportAndCompare() throws Exception {
		TestSupport.defaultConfiguration();
		TableDefinition country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		ViewSwiftRefGUI gui = TestSupport.gui();
		SwingUtilities.invokeAndWait(() -> {
			// Setting a master table enables Export and Compare, which gives the Clear screen
			// check a known starting point.
			gui.setMasterTable(new DataManagerMainTableModel(country, true));
			AbstractButton export = TestSupport.button(gui.getContentPane(), "Export");
			AbstractButton compare = TestSupport.button(gui.getContentPane(), "Compare");
			assertTrue(export.isEnabled() && compare.isEnabled());
			TestSupport.button(gui.getContentPane(), "Clear screen").doClick();
			assertFalse(export.isEnabled());
			assertFalse(compare.isEnabled());
		});
	}

	@Test
	public void refreshListsTheShownDirectoryOnce() throws Exception {
		TestSupport.defaultConfiguration();
		TableDefinition country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		ViewSwiftRefGUI gui = TestSupport.gui();
		SwingUtilities.invokeAndWait(() -> {
			// The import shows the directory it loaded.
			gui.refreshFileLoaders();
			// The first combo box in the window is the directory list. The loop counts the entries
			// equal to the imported table, so a duplicate entry after the refresh would give 2.
			JComboBox<?> directories = TestSupport.find(gui.getContentPane(), JComboBox.class);
			int listed = 0;
			for (int i = 0; i < directories.getItemCount(); i++) {
				listed += country.equals(directories.getItemAt(i)) ? 1 : 0;
			}
			// Leaves the shared window empty, as the other tests expect it.
			TestSupport.button(gui.getContentPane(), "Clear screen").doClick();
			// The assertion comes after the clear, so even a failure leaves the window empty.
			assertEquals(1, listed);
		});
	}

	@Test
	public void toolbarButtonShowsItsBorderOnlyWhileHoveredAndEnabled() throws Exception {
		ViewSwiftRefGUI gui = TestSupport.gui();
		SwingUtilities.invokeAndWait(() -> {
			AbstractButton importButton = TestSupport.button(gui.getContentPane(), "Import");
			// Enter and exit events are dispatched straight to the button, and the border must
			// show only between them.
			importButton.dispatchEvent(new MouseEvent(importButton, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			assertTrue(importButton.isBorderPainted());
			importButton.dispatchEvent(new MouseEvent(importButton, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
			assertFalse(importButton.isBorderPainted());

			AbstractButton filterButton = TestSupport.button(gui.getContentPane(), "Filter");
			assertFalse(filterButton.isEnabled());
			// Hovering a disabled button must not paint its border.
			filterButton.dispatchEvent(new MouseEvent(filterButton, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
			assertFalse(filterButton.isBorderPainted());
		});
	}

	/**
	 * Returns the first label in depth-first order whose text equals the given text exactly, or
	 * null if there is none.
	 */
	private static JLabel findLabel(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) {
				return (JLabel) c;
			}
			if (c instanceof Container) {
				JLabel label = findLabel((Container) c, text);
				if (label != null) {
					return label;
				}
			}
		}
		return null;
	}
}
