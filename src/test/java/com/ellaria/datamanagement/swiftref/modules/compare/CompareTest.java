package com.ellaria.datamanagement.swiftref.modules.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.dao.impl.BaseDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.modules.fileimport.controller.ImportFileAction;
import com.ellaria.datamanagement.swiftref.modules.compare.model.CompareTableModel;
import com.ellaria.datamanagement.util.ExportFormat;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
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

	private static TableDefinition country;

	private static CompareGUI compareGUI;

	private static List<ColumnDefinition> compared;

	@BeforeClass
	public static void compareWithLaterFile() throws Exception {
		TestSupport.defaultConfiguration();
		country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		ConfigurationUtil.prepareColumnDefinitions(country);
		compareGUI = new CompareGUI(new DataManagerTableModel(country, true), TestSupport.gui());
		SwingUtilities.invokeLater(compareGUI::draw);
		AbstractButton submit = null;
		long end = System.currentTimeMillis() + 60000;
		while ((submit = TestSupport.button(compareGUI, "Submit")) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		new ImportFileAction(compareGUI).processFile(new File(TestSupport.SAMPLES, "compare/COUNTRY_20240229.txt"));
		while (!submit.isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue("the compare file is imported", submit.isEnabled());
		compared = Collections.list(((DefaultListModel<ColumnDefinition>) compareGUI.getSelectedColumnNamesList().getModel()).elements());
	}

	@AfterClass
	public static void close() throws Exception {
		SwingUtilities.invokeAndWait(compareGUI::dispose);
		TestSupport.TABLES.dropTable(country, false, false, true);
	}

	@Test
	public void countsOfIdenticalAddedDeletedAndModifiedRows() {
		assertEquals("COUNTRY_NAME", compared.get(0).getName());
		assertEquals(1, TestSupport.TABLES.getIdenticRowCount(country, null, compared));
		assertEquals(2, TestSupport.TABLES.getAddededRowCount(country, null, compared));
		assertEquals(1, TestSupport.TABLES.getDeletedRowCount(country, null, compared));
		assertEquals(1, TestSupport.TABLES.getModifiedRowCount(country, null, compared));
	}

	@Test
	public void theTemporaryCompareTableIsDropped() {
		TestSupport.TABLES.createTable(country, true, true);
		TestSupport.TABLES.dropTable(country, true, false, true);
		try {
			new BaseDaoImpl().createSQLQuery("SELECT count(*) FROM COUNTRY_COMP_TEMP").list();
			fail("COUNTRY_COMP_TEMP is left");
		} catch (HibernateException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("does not exist"));
		}
	}

	@Test
	public void everyExportHasTheSameHeaderAsItsRows() throws Exception {
		CompareTableModel model = new CompareTableModel(new DataManagerTableModel(country, false), new DataManagerTableModel(country, false),
				new DataManagerTableModel(country, false), new DataManagerTableModel(country, false), new DataManagerTableModel(country, false), compared);
		for (int export = 0; export < 2; export++) {
			File file = File.createTempFile("compare", ".txt");
			file.deleteOnExit();
			model.export(file, ExportFormat.TXT);
			List<String> lines = Files.readAllLines(file.toPath());
			assertEquals("MODIFICATION\tCOUNTRY_CODE\tCOUNTRY_NAME", lines.get(0));
			assertTrue(lines.contains("DELETED\tFR\tFRANCE"));
		}
	}
}
