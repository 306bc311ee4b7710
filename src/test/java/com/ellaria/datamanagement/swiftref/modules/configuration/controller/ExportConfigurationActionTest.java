/*
 * Calls the private getFileName by reflection with a chooser whose selected file is customer in a
 * temporary folder, expecting that path with .xml appended.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Method;

import javax.swing.JFileChooser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportConfigurationActionTest {

	/**
	 * Gives each test its own new folder, which is deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void exportFileIsTheChosenNameInTheChosenFolder() throws Exception {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(folder.getRoot());
		fileChooser.setSelectedFile(new File(folder.getRoot(), "customer"));
		Method getFileName = ExportConfigurationAction.class.getDeclaredMethod("getFileName", JFileChooser.class);
		getFileName.setAccessible(true);

		assertEquals(new File(folder.getRoot(), "customer.xml").getPath(), getFileName.invoke(new ExportConfigurationAction(), fileChooser));
	}
}
