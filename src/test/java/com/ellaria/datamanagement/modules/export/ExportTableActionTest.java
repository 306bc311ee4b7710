/*
 * Drives ExportTableAction and LoadExportFormat on the event thread against the CURRENCY sample
 * table, and checks the files they write or the message type they end with. Set-up imports the
 * sample once and stores the bundled CSV stylesheet as an export format if none is stored yet.
 * answer runs an action, picks a filter in its JFileChooser by description, chooses the file and
 * presses OK on the JOptionPane that follows; export builds on it for File > Export to file.
 * Expected contents are rebuilt from the rows TestSupport.rows reads for the same model, not taken
 * from the action.
 */
package com.ellaria.datamanagement.modules.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.ellaria.datamanagement.RunSwiftrefDatamanager;
import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.common.components.DataManagerMainTableModel;
import com.ellaria.datamanagement.datamodel.dao.impl.BaseDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ExportFormatDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ExportFormatDefinitionServiceImpl;
import com.ellaria.datamanagement.util.ExportFormat;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.PersistenceException;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

/**
 * File > Export to file and Configuration > Load export format on the CURRENCY sample directory,
 * answering their file choosers as the user does.
 */
public class ExportTableActionTest {

	/**
	 * The TXT, DAT and DOS expectations end their lines with the platform separator.
	 */
	private static final String NL = System.lineSeparator();

	private static TableDefinition currency;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void importCurrencyAndStoreCsv() throws Exception {
		TestSupport.defaultConfiguration();
		currency = TestSupport.importFile(new File(TestSupport.SAMPLES, "CURRENCY_20240131.txt"));
		// As ViewSwiftRefGUI.draw stores the bundled CSV format behind the licence check.
		ExportFormatDefinitionService service = new ExportFormatDefinitionServiceImpl();
		service.init();
		// The bundled stylesheet is stored only when no CSV format exists, so a store that already
		// holds one keeps it.
		if (service.getExportFormatDefinition("CSV") == null) {
			// try-with-resources closes the resource stream once the loaded format has been
			// persisted.
			try (InputStream is = RunSwiftrefDatamanager.class.getClassLoader().getResourceAsStream("META-INF/xslt/SwiftRepositoryCSV.xsl")) {
				service.persist(service.loadTransformationFile(is));
			}
		}
		// From here on it is read back from the database, as at every later start.
		new BaseDaoImpl().getSession().evict(service.getExportFormatDefinition("CSV"));
	}

	@Test
	public void eachFormatWritesTheRowsWhereTheUserChose() throws Exception {
		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		model.getFilterColumnDefinitions().clear();
		List<List<Object>> rows = TestSupport.rows(currency, model.getFilterColumnDefinitions(), model.getOrderBy());
		StringBuilder txt = new StringBuilder(String.join("\t", model.getHeader()) + NL);
		// dat and dos copy txt while it holds only the header line, so all three begin with the
		// same header and differ only in their records.
		StringBuilder dat = new StringBuilder(txt);
		StringBuilder dos = new StringBuilder(txt);
		StringBuilder csv = new StringBuilder("\"CURRENCY_CODE\",\"CURRENCY_NAME\"\r\n");
		// The XML expectation lists the header names first, then each row's code and name, in the
		// order the column elements appear.
		List<String> cells = new ArrayList<String>(model.getHeader());
		for (List<Object> row : rows) {
			txt.append(row.get(0)).append('\t').append(row.get(1)).append(NL);
			// CURRENCY_CODE is a T_CURRENCY_CODE of length 3, CURRENCY_NAME a String of length 70.
			String record = String.format("%-3s%-70s", row.get(0), row.get(1));
			dat.append(record).append(NL);
			// DOS records are the DAT records with no line separator between them.
			dos.append(record);
			// CSV quotes every value and ends each line with CRLF, after a quoted header line.
			csv.append('"').append(row.get(0)).append("\",\"").append(row.get(1)).append("\"\r\n");
			cells.add((String) row.get(0));
			cells.add((String) row.get(1));
		}

		assertEquals(txt.toString(), read(export(model, "TXT", "txt")));
		assertEquals(dat.toString(), read(export(model, "DAT", "dat")));
		assertEquals(dos.toString(), read(export(model, "DOS", "dos")));
		// EBCDIC output must be the DOS text encoded in code page Cp1047, byte for byte.
		assertArrayEquals(dos.toString().getBytes("Cp1047"), Files.readAllBytes(export(model, "EBCDIC", "ebc").toPath()));
		// Every column element is collected in document order, header cells included.
		NodeList columns = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(export(model, "XML", "xml")).getElementsByTagName("column");
		List<String> xml = new ArrayList<String>();
		for (int i = 0; i < columns.getLength(); i++) {
			xml.add(columns.item(i).getTextContent());
		}
		assertEquals(cells, xml);
		// CSV is decoded as UTF-8; the other text formats go through read with the default
		// charset.
		assertEquals(csv.toString(), new String(Files.readAllBytes(export(model, "CSV", "csv").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aLoadedExportFormatIsOfferedAfterwards() throws Exception {
		// A base-36 timestamp makes the format's description and extension new on each run, so a
		// format stored by an earlier run cannot answer for this one.
		String suffix = Long.toString(System.currentTimeMillis(), 36);
		File xsl = folder.newFile("pipe.xsl");
		// The stylesheet's leading comment carries Description and Extension lines; the test then
		// expects a filter named "PIPE " plus the suffix and a file ending in the extension in
		// lower case, e.g. suffix abc gives currency.pabc. The template writes column 1, a bar,
		// column 2 and a semicolon for each body row.
		Files.write(xsl.toPath(), ("<?xml version=\"1.0\"?>\n<!--\nDescription: PIPE " + suffix + "\nExtension: P" + suffix + "\n-->\n"
				+ "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"text\"/>"
				+ "<xsl:template match=\"/table\"><xsl:for-each select=\"body/row\"><xsl:value-of select=\"column[1]\"/>|"
				+ "<xsl:value-of select=\"column[2]\"/>;</xsl:for-each></xsl:template></xsl:stylesheet>\n").getBytes(StandardCharsets.UTF_8));
		answer(new LoadExportFormat()::actionPerformed, "XSLT", xsl);

		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		model.getFilterColumnDefinitions().clear();
		StringBuilder expected = new StringBuilder();
		for (List<Object> row : TestSupport.rows(currency, model.getFilterColumnDefinitions(), model.getOrderBy())) {
			expected.append(row.get(0)).append('|').append(row.get(1)).append(';');
		}
		// The expected text is code|name; for each row, with no line breaks, since the
		// stylesheet's output method is text.
		assertEquals(expected.toString(), read(export(model, "PIPE " + suffix, "p" + suffix)));
	}

	@Test
	public void aTxtTargetThatCannotBeOpenedIsNotReportedAsSaved() throws Exception {
		// The TXT and EBCDIC targets are folders made by exportOverFolder, which cannot be opened
		// as files; the final message must be an error, not a success.
		assertEquals(JOptionPane.ERROR_MESSAGE, exportOverFolder("TXT", "txt"));
	}

	@Test
	public void anEbcdicTargetThatCannotBeOpenedIsNotReportedAsSaved() throws Exception {
		assertEquals(JOptionPane.ERROR_MESSAGE, exportOverFolder("EBCDIC", "ebc"));
	}

	@Test
	public void aStylesheetThatFailsIsNotReportedAsSaved() throws Exception {
		String suffix = Long.toString(System.currentTimeMillis(), 36);
		File xsl = folder.newFile("broken.xsl");
		// The stylesheet is loaded through LoadExportFormat, but its xsl:value-of lacks the select
		// attribute XSLT 1.0 requires, so the export through it must end in an error message.
		Files.write(xsl.toPath(), ("<?xml version=\"1.0\"?>\n<!--\nDescription: BROKEN " + suffix + "\nExtension: B" + suffix + "\n-->\n"
				+ "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/table\"><xsl:value-of/></xsl:template></xsl:stylesheet>\n").getBytes(StandardCharsets.UTF_8));
		answer(new LoadExportFormat()::actionPerformed, "XSLT", xsl);

		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		File chosen = new File(folder.getRoot(), "currency");
		assertEquals(JOptionPane.ERROR_MESSAGE, answer(new ExportTableAction(TestSupport.gui(), model)::actionPerformed, "BROKEN " + suffix, chosen));
	}

	/**
	 * Exports in the given type where a folder has the chosen file's name, confirms replacing it,
	 * and returns the type of the message that follows.
	 */
	private int exportOverFolder(String type, String extension) throws Exception {
		// The folder at currency.<extension> makes the chooser's target exist; export's answer
		// presses OK on the first dialog, and the dialog waited for next is the outcome.
		assertTrue(new File(folder.getRoot(), "currency." + extension).mkdir());
		export(new DataManagerMainTableModel(currency, true), type, extension);
		JOptionPane pane = TestSupport.waitFor(JOptionPane.class);
		int messageType = pane.getMessageType();
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		// The empty invokeAndWait returns only after events queued before it, such as closing the
		// pane, have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		return messageType;
	}

	@Test
	public void aStylesheetWithTagsOverSeveralLinesIsStoredAsWritten() throws Exception {
		// The xsl:stylesheet start tag spans two lines with a tab; loadTransformationFile must
		// keep the text unchanged.
		String text = "<?xml version=\"1.0\"?>\n<xsl:stylesheet version=\"1.0\"\n\txmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"
				+ "<xsl:output method=\"text\"/>\n</xsl:stylesheet>\n";
		File xsl = folder.newFile("lines.xsl");
		Files.write(xsl.toPath(), text.getBytes(StandardCharsets.UTF_8));

		Clob xslt = new ExportFormatDefinitionServiceImpl().loadTransformationFile(xsl).getXslt();

		// Clob.getSubString counts from 1, so positions 1 to length cover the whole stored text.
		assertEquals(text, xslt.getSubString(1, (int) xslt.length()));
	}

	@Test
	public void aFormatThatCannotBeStoredIsNotReportedAsStored() throws Exception {
		// The target file type holds at most 10 characters.
		String type = "EXTENSION" + Long.toString(System.currentTimeMillis(), 36);
		ExportFormatDefinitionService service = new ExportFormatDefinitionServiceImpl();
		try {
			// "EXTENSION" has 9 characters and the base-36 suffix adds at least one more, so the
			// type always passes the limit; persist has to throw PersistenceException.
			service.persist(new ExportFormatDefinition("LONG " + type, type, null));
			fail("a format with a too long type is reported as stored");
		} catch (PersistenceException e) {
			// After the refused persist, nothing may be found under that type.
			assertNull(service.getExportFormatDefinition(type));
		}
	}

	/** Exports the model through File > Export to file in the given type, and returns the file written. */
	private File export(DataManagerMainTableModel model, String type, String extension) throws Exception {
		// The chosen name has no extension; the action is expected to add "." plus the format's
		// extension, giving the path returned here.
		File chosen = new File(folder.getRoot(), "currency");
		answer(new ExportTableAction(TestSupport.gui(), model)::actionPerformed, type, chosen);
		return new File(folder.getRoot(), "currency." + extension);
	}

	/**
	 * Runs the action on the event thread, picks the file type and the file in its chooser, and
	 * presses OK on the dialog that follows, whose message type it returns.
	 */
	private static int answer(java.awt.event.ActionListener action, String type, File file) throws Exception {
		// invokeLater lets the test thread go on and answer the chooser while the action still
		// runs on the event thread.
		SwingUtilities.invokeLater(() -> action.actionPerformed(null));
		JFileChooser chooser = TestSupport.waitFor(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			FileFilter chosen = null;
			// When several filters share a description, the last one found is used.
			for (FileFilter filter : chooser.getChoosableFileFilters()) {
				if (filter.getDescription().equals(type)) {
					chosen = filter;
				}
			}
			// A failed assertNotNull here is thrown on the event thread and reaches the test
			// wrapped in an InvocationTargetException from invokeAndWait.
			assertNotNull(type + " is offered", chosen);
			chooser.setCurrentDirectory(file.getParentFile());
			chooser.setFileFilter(chosen);
			chooser.setSelectedFile(file);
			// approveSelection closes the chooser as if the user had pressed its approve button.
			chooser.approveSelection();
		});
		// The message type is read before OK is pressed, so the action's outcome can be checked
		// after the dialog closes.
		JOptionPane pane = TestSupport.waitFor(JOptionPane.class);
		int messageType = pane.getMessageType();
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		SwingUtilities.invokeAndWait(() -> {
		});
		return messageType;
	}

	private static String read(File file) throws Exception {
		// Decodes with the platform default charset, which the TXT, DAT, DOS and PIPE expectations
		// are compared in.
		return new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset());
	}
}
