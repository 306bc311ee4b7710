package com.ellaria.datamanagement;

import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.handler.XMLConfigLoader;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.hibernate.ScrollableResults;

/**
 * Shared by the tests: the main window as the program builds it (behind the licence check, which
 * draw() runs), the default configuration, and imports of the sample files through the program's
 * own import action.
 */
public final class TestSupport {

	public static final File SAMPLES = new File("src/test/resources/samples");

	public static final TableDefinitionService TABLES = new TableDefinitionServiceImpl();

	private static ViewSwiftRefGUI gui;

	private TestSupport() {
	}

	/** The main window with its menus, toolbars and status bar, not shown. */
	public static synchronized ViewSwiftRefGUI gui() throws Exception {
		if (gui == null) {
			SwingUtilities.invokeAndWait(() -> {
				gui = new ViewSwiftRefGUI();
				gui.menuInterface();
			});
		}
		return gui;
	}

	/** Loads configuration/default_configuration.xml as draw() does, when no configuration is loaded. */
	public static void defaultConfiguration() throws Exception {
		if (!TABLES.hasLoadedConfiguration()) {
			File file = new File("configuration/default_configuration.xml");
			XMLConfigLoader loader = new XMLConfigLoader();
			loader.validateConfigurationFile(file);
			loader.importFromXML(file);
		}
	}

	/**
	 * Imports the file as the drop on the main table does, and waits until the import has ended
	 * (the toolbar buttons it disables are enabled again).
	 */
	public static TableDefinition importFile(File file) throws Exception {
		ViewSwiftRefGUI frame = gui();
		AbstractButton importButton = button(frame.getContentPane(), "Import");
		new ImportFileAction(frame).processFile(file);
		long end = System.currentTimeMillis() + 60000;
		while (!importButton.isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
		});
		return TABLES.getTableDefinition(frame.getModel().getTableDefinition().getName());
	}

	/** The values of all rows of the table, read through the service the main table uses. */
	public static List<List<Object>> rows(TableDefinition tableDefinition) {
		return read(TABLES.getTableRows(tableDefinition, new ArrayList<FilterColumnDefinition>(), new HashMap<String, Boolean>(), false));
	}

	/**
	 * The rows the main table reads for these filters and sort order, columns in display order
	 * (the custom layout the table shows).
	 */
	public static List<List<Object>> rows(TableDefinition tableDefinition, List<FilterColumnDefinition> filters, Map<String, Boolean> orderBy) {
		return read(TABLES.getTableRows(tableDefinition, filters, orderBy, true));
	}

	private static List<List<Object>> read(ScrollableResults results) {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		try {
			while (results.next()) {
				rows.add(Arrays.asList(results.get()));
			}
		} finally {
			results.close();
		}
		return rows;
	}

	/** The button with this text inside the container. */
	public static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
				return (AbstractButton) c;
			}
			if (c instanceof Container) {
				AbstractButton button = button((Container) c, text);
				if (button != null) {
					return button;
				}
			}
		}
		return null;
	}

	/** The first component of this type in a showing window, waited for up to 20 seconds. */
	public static <T> T waitFor(Class<T> type) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? find(window, type) : null;
				if (found != null) {
					return found;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No " + type.getSimpleName() + " shown");
	}

	/** The first component of this type in the component or below it. */
	public static <T> T find(Component component, Class<T> type) {
		if (type.isInstance(component)) {
			return type.cast(component);
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
