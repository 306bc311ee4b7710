/*
 * Runs LoadConfigurationFileAction as its menu item does, answers the warning and then the file
 * chooser from the test thread, and waits for the main window's status to leave Processing. It
 * then expects Done and a RATE definition.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LoadConfigurationFileActionTest {

	@Test
	public void chosenConfigurationFileIsLoaded() throws Exception {
		// Resets the configuration when an earlier run already loaded RATE, so the final check
		// reflects this load.
		if (TestSupport.TABLES.getTableDefinition("RATE") != null) {
			ConfigurationUtil.deleteConfig();
		}
		TestSupport.defaultConfiguration();
		ViewSwiftRefGUI gui = TestSupport.gui();
		// status is private in ViewSwiftRefGUI and is read by reflection.
		Field field = ViewSwiftRefGUI.class.getDeclaredField("status");
		field.setAccessible(true);
		JLabel status = (JLabel) field.get(gui);

		// As the menu item runs it: confirm the warning, then choose the file.
		SwingUtilities.invokeLater(() -> new LoadConfigurationFileAction(gui).actionPerformed(null));
		JOptionPane warning = TestSupport.waitFor(JOptionPane.class);
		// Setting the option pane's value answers the warning with OK.
		SwingUtilities.invokeAndWait(() -> warning.setValue(JOptionPane.OK_OPTION));
		JFileChooser chooser = TestSupport.waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(new File(TestSupport.SAMPLES, "rate/RATE_configuration.xml").getAbsoluteFile());
			chooser.approveSelection();
		});
		long end = System.currentTimeMillis() + 60000;
		// Waits at most 60 seconds while the status reads Processing.
		while ("Processing".equals(status.getText()) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}

		assertEquals("Done", status.getText());
		assertNotNull(TestSupport.TABLES.getTableDefinition("RATE"));
	}
}
