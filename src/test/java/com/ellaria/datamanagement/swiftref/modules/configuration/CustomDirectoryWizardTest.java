/*
 * Drives the create custom directory wizard through its own buttons. step1 builds the first step
 * on the event thread and hands it a sample file through ImportFileAction. click presses a button
 * asynchronously, so each click is followed by a showing call that polls the open windows for the
 * next expected one. find and combo locate components by searching the component tree depth-first.
 * The first test walks Next, Back and Next again, tries a reserved table name, corrects it in the
 * refusal prompt and then waits for the import. Both tests rely on the class setup starting from
 * the default configuration.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition.ImportFileSeparator;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Directories > Create custom directory: the two wizard steps driven through their own buttons, as
 * the Browse button hands them the sample file.
 */
public class CustomDirectoryWizardTest {

	/**
	 * Folder holding the wizard's sample files.
	 */
	private static final File CUSTOM = new File(TestSupport.SAMPLES, "custom");

	@BeforeClass
	public static void configuration() throws Exception {
		// The wizard refuses a file an earlier run already defined, so start from the default
		// configuration alone.
		if (TestSupport.TABLES.getTableDefinition("PARTNER") != null) {
			// Runs only when an earlier run left PARTNER defined.
			ConfigurationUtil.deleteConfig();
		}
		TestSupport.defaultConfiguration();
	}

	@Test
	public void sampleCsvBecomesCustomDirectoryAndReservedNameIsRefused() throws Exception {
		ViewSwiftRefGUI gui = TestSupport.gui();
		ConfigurationFilePatternGUI step1 = step1(gui, new File(CUSTOM, "PARTNER_20240131.csv"));
		// The delimiter combo is recognised by having TAB as its first item.
		JComboBox<?> delimiter = combo(step1.getContentPane(), ImportFileSeparator.TAB);
		SwingUtilities.invokeLater(() -> delimiter.setSelectedItem(ImportFileSeparator.CSV));
		// Switching to CSV makes step 1 parse the sample into five columns; the loop has no
		// deadline.
		while (step1.getTableModel().getColumnCount() != 5) {
			Thread.sleep(100);
		}
		// Empty event-thread task; it flushes the updates queued by the delimiter change.
		SwingUtilities.invokeAndWait(() -> {
		});

		// A pattern changed after "< Back" is the one stored.
		click(step1.getContentPane(), "Next >");
		ConfigurationTableDefinitionGUI step2 = (ConfigurationTableDefinitionGUI) showing(ConfigurationTableDefinitionGUI.class::isInstance);
		click(step2.getContentPane(), "< Back");
		showing(w -> w == step1);
		// With null, combo takes the first combo box found in the file pattern panel.
		SwingUtilities.invokeAndWait(() -> combo(step1.getFilePatternPanel(), null).setSelectedItem("*"));
		click(step1.getContentPane(), "Next >");
		showing(w -> w == step2);

		// The table name field is found by the PARTNER text it is pre-filled with.
		JTextField name = (JTextField) find(step2.getContentPane(), c -> c instanceof JTextField && "PARTNER".equals(((JTextField) c).getText()));
		SwingUtilities.invokeAndWait(() -> {
			name.setText("select");
			// setText fires no focus events, so each focusLost listener is called directly to run
			// what the field does when the user leaves it.
			for (FocusListener listener : name.getFocusListeners()) {
				listener.focusLost(new FocusEvent(name, FocusEvent.FOCUS_LOST));
			}
		});
		click(step2.getContentPane(), "Save");
		// The prompt names 'SELECT' in upper case although 'select' was typed.
		Predicate<Component> refusal = c -> c instanceof JOptionPane && "Table name 'SELECT' is not valid".equals(((JOptionPane) c).getMessage());
		JDialog prompt = (JDialog) showing(w -> w instanceof JDialog && find(((JDialog) w).getContentPane(), refusal) != null);
		assertNotNull(prompt);
		JOptionPane pane = (JOptionPane) find(prompt.getContentPane(), refusal);
		assertNull(TestSupport.TABLES.getTableDefinition("SELECT"));

		// The refusal prompt holds its own text field, which takes the corrected name before OK.
		SwingUtilities.invokeAndWait(() -> ((JTextField) find(pane, c -> c instanceof JTextField)).setText("PARTNER"));
		click(pane, "OK");
		AbstractButton importButton = (AbstractButton) find(gui.getContentPane(), c -> c instanceof AbstractButton && "Import".equals(((AbstractButton) c).getText()));
		long end = System.currentTimeMillis() + 60000;
		// Waits up to 60 seconds for step 2 to close and for the main window's Import button to
		// become enabled.
		while ((step2.isShowing() || !importButton.isEnabled()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(() -> {
		});

		TableDefinition partner = TestSupport.TABLES.getTableDefinition("PARTNER");
		// The new table must be listed both as a custom table and as a populated table.
		assertTrue(TestSupport.TABLES.getCustomTablesOnly().contains(partner));
		assertTrue(TestSupport.TABLES.getPopulatedTableDefinitions().contains(partner));
		List<String> ids = new ArrayList<String>();
		for (List<Object> row : TestSupport.rows(partner)) {
			ids.add((String) row.get(0));
		}
		// Sorted so the check does not depend on the order in which rows come back.
		ids.sort(null);
		assertEquals(List.of("P001", "P002", "P003"), ids);
		// Checks the stored file pattern against a name that differs from the sample's name.
		assertNotNull(new ImportFileDefinitionServiceImpl().getMatchedImportFileDefinition("PARTNER_LATEST.csv"));
	}

	@Test
	public void nameWithRepeatedPartMatchesItsPattern() throws Exception {
		// The sample name repeats the part 01; reaching step 2 shows that the pattern built from
		// this name matches it.
		ConfigurationFilePatternGUI step1 = step1(TestSupport.gui(), new File(CUSTOM, "TRADE_01_01.txt"));
		click(step1.getContentPane(), "Next >");
		Window step2 = showing(ConfigurationTableDefinitionGUI.class::isInstance);
		assertNotNull(step2);
		// click only queues the press, so the test ends without waiting for the wizard to close.
		click(((JDialog) step2).getContentPane(), "Cancel");
	}

	/** Step 1 holding the file, as the Browse button leaves it. */
	private static ConfigurationFilePatternGUI step1(ViewSwiftRefGUI gui, File file) throws Exception {
		ConfigurationFilePatternGUI[] step1 = new ConfigurationFilePatternGUI[1];
		SwingUtilities.invokeAndWait(() -> step1[0] = new ConfigurationFilePatternGUI(gui));
		SwingUtilities.invokeLater(() -> new ImportFileAction(step1[0]).processFile(file));
		showing(w -> w == step1[0]);
		return step1[0];
	}

	/** A showing window that passes the test, null after 20 seconds. */
	private static Window showing(Predicate<Window> test) throws Exception {
		// 200 rounds of 100 ms give the 20 seconds; each round sleeps first, so even a window
		// already showing is returned only after 100 ms.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				// The first match in Window.getWindows order wins.
				if (window.isShowing() && test.test(window)) {
					return window;
				}
			}
		}
		return null;
	}

	private static void click(Container container, String text) {
		AbstractButton button = (AbstractButton) find(container, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
		// invokeLater keeps the test thread free when the click opens a modal dialog; callers then
		// wait with showing.
		SwingUtilities.invokeLater(() -> button.doClick());
	}

	private static JComboBox<?> combo(Container container, Object firstItem) {
		// A null firstItem takes the first combo box found at all.
		return (JComboBox<?>) find(container, c -> c instanceof JComboBox && (firstItem == null || firstItem.equals(((JComboBox<?>) c).getItemAt(0))));
	}

	/**
	 * Searches only the container's descendants, in pre-order, and returns the first match or
	 * null.
	 */
	private static Component find(Container container, Predicate<Component> test) {
		for (Component c : container.getComponents()) {
			if (test.test(c)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
