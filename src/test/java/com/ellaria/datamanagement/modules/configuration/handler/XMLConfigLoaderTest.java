/*
 * Exercises XMLConfigLoader, XMLConfigExporter and ConfigurationUtil against the definitions read
 * back through the data type, table, column and import file services. The @Before method clears
 * the store, validates default_configuration.xml and imports it, so each test sees the same three
 * directories. Variant configurations are made by text edits on the default XML or a RATE sample
 * and written to a temporary folder by write. Several tests that change the store reload the
 * default in a finally block. describe flattens every stored type, table, column, file, field and
 * zip child into sorted lines, so two loads can be compared as plain lists.
 */
package com.ellaria.datamanagement.modules.configuration.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFieldDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ImportFileDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.TableDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

/**
 * The configuration jobs through the program's own classes: start-up/Load configuration
 * (validate, then import), Export configuration, and Reset configuration. Each test starts from
 * an empty configuration and leaves the default one loaded.
 */
public class XMLConfigLoaderTest {

	/**
	 * Relative path, resolved against the working directory, so the tests have to run from the
	 * directory that holds configuration/.
	 */
	private static final File DEFAULT = new File("configuration/default_configuration.xml");

	/**
	 * JUnit builds a new instance for each test, so these services and the loader are fresh each
	 * time, but the definitions they read stay in the store between tests.
	 */
	private final TableDefinitionService tables = new TableDefinitionServiceImpl();
	private final ImportFileDefinitionService importFiles = new ImportFileDefinitionServiceImpl();
	private final DataTypeService dataTypes = new DataTypeServiceImpl();
	private final ColumnDefinitionService columns = new ColumnDefinitionServiceImpl();
	private final XMLConfigLoader loader = new XMLConfigLoader();

	/**
	 * TemporaryFolder gives each test its own directory and deletes it afterwards, so written
	 * variants never collide.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Running deleteConfig first makes the import start from nothing, so definitions a failed test
	 * left behind cannot leak into the next one.
	 */
	@Before
	public void loadDefaultConfiguration() throws Exception {
		ConfigurationUtil.deleteConfig();
		loader.validateConfigurationFile(DEFAULT);
		loader.importFromXML(DEFAULT);
	}

	@Test
	public void defaultConfigurationDefinesTheThreeDirectoriesAndTheirImports() {
		// Names are sorted before comparing, so the check does not depend on the order
		// getTableDefinitions returns.
		List<String> names = new ArrayList<String>();
		for (TableDefinition tableDefinition : tables.getTableDefinitions()) {
			names.add(tableDefinition.getName());
		}
		Collections.sort(names);
		assertEquals(Arrays.asList("BIC", "COUNTRY", "CURRENCY"), names);
		// Each dated file name has to resolve through the stored name patterns to its definition,
		// e.g. BIC_20240131.txt to BIC_TXT.
		assertEquals("BIC_TXT", importFiles.getMatchedImportFileDefinition("BIC_20240131.txt").getName());
		assertEquals("COUNTRY_TXT", importFiles.getMatchedImportFileDefinition("COUNTRY_20240131.txt").getName());
		assertEquals("CURRENCY_TXT", importFiles.getMatchedImportFileDefinition("CURRENCY_20240131.txt").getName());
		// The definition matched by DIRECTORIES_20240131.zip must have three child files, one per
		// directory table.
		assertEquals(3, importFiles.getAllChildren(importFiles.getMatchedImportFileDefinition("DIRECTORIES_20240131.zip")).size());
		assertEquals("STRING", dataTypes.getDataType("T_BIC_11").getType());
	}

	@Test
	public void exportedConfigurationValidatesAndLoadsBackTheSameDefinitions() throws Exception {
		// Round trip: snapshot the store, export it, check the export against the schema, wipe the
		// store and load the export; the two sorted snapshots must be equal line for line.
		List<String> before = describe();
		File exported = new File(folder.getRoot(), "exported.xml");

		XMLConfigExporter.export(exported);
		loader.validateConfigurationFile(exported);
		ConfigurationUtil.deleteConfig();
		loader.importFromXML(exported);

		assertEquals(before, describe());
	}

	@Test
	public void fileBreakingTheSchemaIsRefused() throws Exception {
		String text = new String(Files.readAllBytes(DEFAULT.toPath()), StandardCharsets.UTF_8);
		File invalid = folder.newFile("invalid.xml");
		// Only the first HeaderFlag changes; the trailing "<" in the pattern makes it match the
		// value Y exactly, so Y becomes YES and nothing else in the file moves.
		Files.write(invalid.toPath(), text.replaceFirst("<HeaderFlag>Y<", "<HeaderFlag>YES<").getBytes(StandardCharsets.UTF_8));
		try {
			loader.validateConfigurationFile(invalid);
			fail("HeaderFlag YES accepted");
		} catch (SAXException e) {
			// The schema failure has to surface as a SAXException from validateConfigurationFile
			// whose message names the rejected value; reaching fail means the file was accepted.
			assertTrue(e.getMessage(), e.getMessage().contains("YES"));
		}
	}

	@Test
	public void exportToAMissingFolderIsReported() {
		try {
			// The "missing" subfolder is never created, so the exporter cannot open its target and
			// has to throw rather than return normally.
			XMLConfigExporter.export(new File(folder.getRoot(), "missing/exported.xml"));
			fail("export reported success");
		} catch (Exception e) {
			// the caller learns that nothing was written
		}
	}

	@Test
	public void viewWithoutJoinClauseIsExported() throws Exception {
		// Adds a view BIC_ONLY with one column CODE, typed like BIC's BIC column, referencing it
		// and aliased B, with no join clause, then checks that export still writes the view.
		TableDefinition bic = tables.getTableDefinition("BIC");
		TableDefinition view = new TableDefinition("BIC_ONLY", null);
		view.setViewFlag(FlagType.Y.name());
		// The view returned by persist replaces the local object, and the new column is tied to
		// that returned instance.
		view = tables.persist(view);
		ColumnDefinition reference = columns.getColumnDefinition("BIC", bic);
		ColumnDefinition column = new ColumnDefinition("CODE", view, reference.getDataType(), reference.getLength(), null,
				reference.getCheckConstraint(), null, null);
		column.setColumnDefinitionReference(reference);
		column.setTableDefinitionAlias("B");
		columns.persist(column);
		tables.refresh(view);
		File exported = new File(folder.getRoot(), "exported.xml");
		try {
			XMLConfigExporter.export(exported);

			String text = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
			assertTrue(text, text.contains("<Name>BIC_ONLY</Name>"));
		} finally {
			ConfigurationUtil.deleteConfig();
			loader.importFromXML(DEFAULT);
		}
	}

	@Test
	public void fileThatFailsToLoadIsReported() throws Exception {
		String text = new String(Files.readAllBytes(DEFAULT.toPath()), StandardCharsets.UTF_8);
		File unknownType = folder.newFile("unknown.xml");
		// Only the first column typed T_INSTITUTION_NAME is switched to the undefined T_UNKNOWN;
		// the file still passes schema validation, so the error can only come from importFromXML.
		Files.write(unknownType.toPath(), text.replaceFirst("<DataType>T_INSTITUTION_NAME<", "<DataType>T_UNKNOWN<").getBytes(StandardCharsets.UTF_8));
		loader.validateConfigurationFile(unknownType);
		ConfigurationUtil.deleteConfig();
		try {
			loader.importFromXML(unknownType);
			fail("T_UNKNOWN loaded");
		} catch (Exception e) {
			// the load stopped at the column of unknown type
		} finally {
			// Whatever the failed load left in the store is wiped before the default is read back
			// in.
			ConfigurationUtil.deleteConfig();
			loader.importFromXML(DEFAULT);
		}
	}

	@Test
	public void resetRemovesEveryDefinition() throws Exception {
		// Reset is deleteConfig alone; afterwards tables, import files and data types must all be
		// empty and hasConfigurationLoaded must report false.
		ConfigurationUtil.deleteConfig();
		try {
			assertTrue(tables.getTableDefinitions().isEmpty());
			assertTrue(importFiles.getImportFileDefinitions().isEmpty());
			assertTrue(dataTypes.getDataTypes().isEmpty());
			assertFalse(ConfigurationUtil.hasConfigurationLoaded());
		} finally {
			// Reloading in finally keeps the default loaded even if one of the assertions fails.
			loader.importFromXML(DEFAULT);
		}
	}

	@Test
	public void definitionsThatAreEqualHaveTheSameHashCode() {
		ImportFileDefinition stored = importFiles.getImportFileDefinition("COUNTRY_TXT");
		// The copy takes every value from the stored COUNTRY_TXT except the file name pattern,
		// which becomes a .csv pattern. The test requires equals to hold anyway and hashCode to
		// agree with it, as the equals/hashCode contract demands.
		ImportFileDefinition other = new ImportFileDefinition(stored.getName(), stored.getVersion(), "COUNTRY_[0-9]{8}\\.csv", stored.getType(),
				stored.getSeparator(), stored.getHeaderFlag(), stored.getTableDefinition());

		assertEquals(stored, other);
		assertEquals(stored.hashCode(), other.hashCode());
	}

	@Test
	public void reloadingARaisedZipKeepsEachChildOnce() throws Exception {
		String text = new String(Files.readAllBytes(DEFAULT.toPath()), StandardCharsets.UTF_8);
		// Cutting the text at the DIRECTORIES_ZIP name means replaceFirst hits the first version 1
		// after that name, the zip's own, while every definition before it keeps its version.
		int zip = text.indexOf("<Name>DIRECTORIES_ZIP</Name>");
		String raised = text.substring(0, zip) + text.substring(zip).replaceFirst("<Version>1<", "<Version>2<");

		// The raised file is imported over the loaded default, not after deleteConfig, so the zip
		// arrives as version 2 into a store that already holds it and its children.
		loader.importFromXML(write("raised.xml", raised));

		// Three children means the reload did not add a second set next to the first; a doubled
		// list would give 6.
		assertEquals(3, importFiles.getAllChildren(importFiles.getImportFileDefinition("DIRECTORIES_ZIP")).size());
	}

	@Test
	public void zipNamingAFileNotStoredLinksOnlyTheStoredOnes() throws Exception {
		String text = new String(Files.readAllBytes(DEFAULT.toPath()), StandardCharsets.UTF_8);
		// Renames the zip to MORE_ZIP with its own name pattern and slots RATE_TXT in as sequence
		// 2 after BIC_TXT; the default store has no RATE_TXT. The sequences move from the top
		// down, 3 to 4 before 2 to 3, because the other order would carry the old 2 on to 4 as
		// well.
		String more = text.replace("<Name>DIRECTORIES_ZIP</Name>", "<Name>MORE_ZIP</Name>").replace("DIRECTORIES_[0-9]", "MORE_[0-9]")
				.replace("importSequence=\"3\"", "importSequence=\"4\"").replace("importSequence=\"2\"", "importSequence=\"3\"")
				.replace("BIC_TXT</ImportFile>", "BIC_TXT</ImportFile>\n                <ImportFile importSequence=\"2\">RATE_TXT</ImportFile>");
		try {
			loader.importFromXML(write("more.xml", more));

			List<String> children = new ArrayList<String>();
			for (ImportFileDefinition child : importFiles.getAllChildren(importFiles.getImportFileDefinition("MORE_ZIP"))) {
				children.add(child.getName());
			}
			// The expected list keeps the stored children in getAllChildren's order and leaves out
			// RATE_TXT, which has no stored definition to link.
			assertEquals(Arrays.asList("BIC_TXT", "COUNTRY_TXT", "CURRENCY_TXT"), children);
		} finally {
			ConfigurationUtil.deleteConfig();
			loader.importFromXML(DEFAULT);
		}
	}

	@Test
	public void concatenationBeforeItsPartsLoadsTheWholeFile() throws Exception {
		// The RATE sample gains a LABEL column of String length 20 and a LABEL field placed first
		// in Fields. That field concatenates the RATE_ID and AMOUNT fields at sequence 1 and 2, so
		// the combined field comes before the parts it reads.
		String rate = new String(Files.readAllBytes(new File(TestSupport.SAMPLES, "rate/RATE_configuration.xml").toPath()), StandardCharsets.UTF_8)
				.replace("</Columns>", "    <Column>\n                    <Name>LABEL</Name>\n                    <DataType>String</DataType>\n"
						+ "                    <Length>20</Length>\n                </Column>\n            </Columns>")
				.replace("<Fields>", "<Fields>\n                <Field>\n                    <Name>LABEL</Name>\n                    <TargetColumnName>LABEL</TargetColumnName>\n"
						+ "                    <Function operator=\"CONCATENATION\">\n"
						+ "                        <Field sequence=\"1\"><Name>RATE_ID</Name><TargetColumnName>RATE_ID</TargetColumnName></Field>\n"
						+ "                        <Field sequence=\"2\"><Name>AMOUNT</Name><TargetColumnName>AMOUNT</TargetColumnName></Field>\n"
						+ "                    </Function>\n                </Field>");
		File file = write("rate.xml", rate);
		try {
			// Validation runs first, so the added Column and Function markup must also satisfy the
			// schema.
			loader.validateConfigurationFile(file);
			loader.importFromXML(file);

			// The custom field map is built after the load, before RATE_TXT's field count is
			// checked.
			new ImportFieldDefinitionServiceImpl().buildCustomImportFieldMap();
			assertEquals(3, importFiles.getImportFileDefinition("RATE_TXT").getImportFieldDefinitions().size());
		} finally {
			ConfigurationUtil.deleteConfig();
			loader.importFromXML(DEFAULT);
		}
	}

	/**
	 * Writes the text as UTF-8 under the test's temporary folder, replacing any file of that name,
	 * and returns it for the loader.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** Every stored definition as one sorted line each. */
	private List<String> describe() {
		// Each line is the toString of a List, e.g. "[type, T_BIC_11, ...]", so null values print
		// as "null" and still compare.
		List<String> lines = new ArrayList<String>();
		for (DataType t : dataTypes.getDataTypes()) {
			lines.add(Arrays.asList("type", t.getName(), t.getVersion(), t.getType(), t.getLength(), t.getFixLengthFlag(), t.getCheckConstraint()).toString());
		}
		for (TableDefinition t : tables.getTableDefinitions()) {
			lines.add(Arrays.asList("table", t.getName(), t.getVersion(), t.getCustomTableFlag(), t.getViewFlag()).toString());
			for (ColumnDefinition c : t.getColumnDefinitions()) {
				lines.add(Arrays.asList("column", t.getName(), c.getName(), c.getDataType(), c.getLength(), c.getPrimaryKeySequence(), c.getCheckConstraint(), c.getIndexed(), c.getCompareFlag()).toString());
			}
		}
		for (ImportFileDefinition f : importFiles.getImportFileDefinitions()) {
			// A file may have no table definition; its line then carries null in that slot instead
			// of throwing.
			lines.add(Arrays.asList("file", f.getName(), f.getVersion(), f.getFileNamePattern(), f.getType(), f.getSeparator(), f.getHeaderFlag(),
					f.getTableDefinition() != null ? f.getTableDefinition().getName() : null).toString());
			// Field lists can be null, so fields are listed only when present.
			if (f.getImportFieldDefinitions() != null) {
				for (ImportFieldDefinition field : f.getImportFieldDefinitions()) {
					lines.add(Arrays.asList("field", f.getName(), field.getName(), field.getTargetColumn().getName(), field.getTransformation()).toString());
				}
			}
			if ("ZIP".equals(f.getType())) {
				// Children are numbered in the order getAllChildren returns them, so a changed
				// child order changes the lines even after the sort.
				int sequence = 1;
				for (ImportFileDefinition child : importFiles.getAllChildren(f)) {
					lines.add(Arrays.asList("child", f.getName(), sequence++, child.getName()).toString());
				}
			}
		}
		// The sort makes the result independent of the order in which the services list their
		// definitions.
		Collections.sort(lines);
		return lines;
	}
}
