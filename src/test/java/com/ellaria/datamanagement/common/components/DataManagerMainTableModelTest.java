/*
 * Exercises the main table model against directories imported from the sample files, reading rows
 * through TestSupport with the same service call the main table uses. The CURRENCY directory is
 * imported once and shared by all tests. State saved on it is undone after each test: the DEFAULT
 * filter by an @After method, and the column layout by a finally block. Some tests build a model,
 * change its filters or order map, and then query rows with that model's own settings. The last
 * tests work on a plain DataManagerTableModel with no database behind it.
 */
package com.ellaria.datamanagement.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.handler.XMLConfigLoader;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.FilterOperators;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Filters and sorting of the main table model on the CURRENCY sample directory, as the filter
 * dialog's OK (ApplyFilterAction) and the column menu's sort items (PopUpMenu) drive them, and
 * the table's row and column layout.
 */
public class DataManagerMainTableModelTest {

	/**
	 * Used both to save filters in the tests and to remove them again in removeDefaultFilter.
	 */
	private static final FilterDefinitionService FILTERS = new FilterDefinitionServiceImpl();

	/**
	 * Set once by importCurrency; every test reads this same definition, so what a test saves on
	 * it must be removed again.
	 */
	private static TableDefinition currency;

	/**
	 * Runs once for the class: it makes sure a configuration is loaded, then imports the sample
	 * through the program's own import action.
	 */
	@BeforeClass
	public static void importCurrency() throws Exception {
		TestSupport.defaultConfiguration();
		currency = TestSupport.importFile(new File(TestSupport.SAMPLES, "CURRENCY_20240131.txt"));
	}

	/** Leaves CURRENCY without a DEFAULT filter, as a directory that never had one. */
	@After
	public void removeDefaultFilter() {
		// Looked up by name for this directory; null when no DEFAULT filter was saved, and then
		// nothing is removed.
		FilterDefinition filter = FILTERS.getFilterDefinitionByName("DEFAULT", currency);
		if (filter != null) {
			FILTERS.remove(filter);
		}
	}

	@Test
	public void defaultFilterNarrowsTheRowsAndIsFoundAgain() {
		// Any filters the new model loaded are cleared, so only the filter added below is saved.
		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		model.getFilterColumnDefinitions().clear();
		FilterColumnDefinition filter = new FilterColumnDefinition();
		filter.setColumnDefinition(new ColumnDefinitionServiceImpl().getColumnDefinition("CURRENCY_NAME", currency));
		filter.setOperator(FilterOperators.CONTAINS.name());
		filter.setValue("DOLLAR");
		model.getFilterColumnDefinitions().add(filter);
		// Saved under DEFAULT for CURRENCY; the model built next is expected to load it.
		FILTERS.saveFilter("DEFAULT", currency, model.getFilterColumnDefinitions());

		// Showing the directory again builds its model with the DEFAULT filter.
		DataManagerMainTableModel shown = new DataManagerMainTableModel(currency, true);
		// The label is made from the column name, the operator word and the value in quotes.
		assertEquals("CURRENCY_NAME contains \"DOLLAR\"", shown.getFilterLabel());
		List<List<Object>> rows = TestSupport.rows(currency, shown.getFilterColumnDefinitions(), shown.getOrderBy());
		// Of the three currencies, only US DOLLAR contains DOLLAR, so one row remains, with the
		// code first and the name second.
		assertEquals(Arrays.asList(Arrays.asList((Object) "USD", "US DOLLAR")), rows);
	}

	@Test
	public void eachIntegerOperatorGivesItsRows() throws Exception {
		File configuration = new File(TestSupport.SAMPLES, "rate/RATE_configuration.xml");
		XMLConfigLoader loader = new XMLConfigLoader();
		loader.validateConfigurationFile(configuration);
		loader.importFromXML(configuration);
		// RATE gets its own configuration, loaded just above, before its sample is imported.
		TableDefinition rate = TestSupport.importFile(new File(TestSupport.SAMPLES, "rate/RATE_20240131.txt"));

		// AMOUNT is 5, 10, 20 and null for R1 to R4; each filter compares it with 10.
		Map<FilterOperators, String> expected = new EnumMap<FilterOperators, String>(FilterOperators.class);
		expected.put(FilterOperators.EQUALS_INT, "[R2]");
		// Worked case with value 10: DIFFERENT keeps 5 and 20, but not R4, because an SQL
		// comparison with null is never true.
		expected.put(FilterOperators.DIFFERENT_INT, "[R1, R3]");
		expected.put(FilterOperators.INFERIOR, "[R1]");
		expected.put(FilterOperators.INFERIOR_EQUALS, "[R1, R2]");
		expected.put(FilterOperators.SUPERIOR, "[R3]");
		expected.put(FilterOperators.SUPERIOR_EQUALS, "[R2, R3]");
		// Only the null checks match R4; none of the comparisons with 10 does.
		expected.put(FilterOperators.IS_NULL_INT, "[R4]");
		expected.put(FilterOperators.IS_NOT_NULL_INT, "[R1, R2, R3]");
		// Each INT operator must have an entry in the map above; a missing one compares null with
		// the id list and fails.
		for (FilterOperators operator : FilterOperators.getFilterOperatorsByClass(DataTypes.INT)) {
			FilterColumnDefinition filter = new FilterColumnDefinition();
			filter.setColumnDefinition(new ColumnDefinitionServiceImpl().getColumnDefinition("AMOUNT", rate));
			filter.setOperator(operator.name());
			// The null-check operators take no text value; every other operator compares with 10.
			filter.setValue(operator.isHasTextValue() ? "10" : null);
			List<Object> ids = new ArrayList<Object>();
			// Sorted by RATE_ID ascending so the list of ids has a fixed order; column 0 of each
			// row is taken as the id.
			for (List<Object> row : TestSupport.rows(rate, Arrays.asList(filter), Collections.singletonMap("RATE_ID", true))) {
				ids.add(row.get(0));
			}
			// The operator name is the failure message, so a failure names the operator whose rows
			// were wrong.
			assertEquals(operator.name(), expected.get(operator), ids.toString());
		}
	}

	@Test
	public void okWithNoCompleteRowOnAFirstFilterLeavesTheDirectoryShowable() {
		// Called here as well, so the save below starts with no DEFAULT filter, as for a directory
		// filtered for the first time.
		removeDefaultFilter();
		List<FilterColumnDefinition> incomplete = new ArrayList<FilterColumnDefinition>();
		// A blank filter row, with no column, operator or value.
		incomplete.add(new FilterColumnDefinition());
		FILTERS.saveFilter("DEFAULT", currency, incomplete);

		assertNotNull(FILTERS.getFilterDefinitionByName("DEFAULT", currency).getFilterColumnDefinitions());
		// The saved definition has a list, but the model built from it has no filters, so the
		// directory can still be shown.
		assertTrue(new DataManagerMainTableModel(currency, true).getFilterColumnDefinitions().isEmpty());
	}

	@Test
	public void orderByReturnsTheRowsInOrder() {
		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		// The position of the name among the row values, used to pick the name out of each row.
		int name = model.getColumnId("CURRENCY_NAME");
		List<FilterColumnDefinition> noFilter = new ArrayList<FilterColumnDefinition>();

		// false gives descending order and true gives ascending, as the two assertions show.
		model.getOrderBy().put("CURRENCY_NAME", false);
		List<Object> names = new ArrayList<Object>();
		for (List<Object> row : TestSupport.rows(currency, noFilter, model.getOrderBy())) {
			names.add(row.get(name));
		}
		assertEquals(Arrays.asList("US DOLLAR", "SWISS FRANC", "EURO"), names);

		model.getOrderBy().put("CURRENCY_NAME", true);
		names.clear();
		for (List<Object> row : TestSupport.rows(currency, noFilter, model.getOrderBy())) {
			names.add(row.get(name));
		}
		assertEquals(Arrays.asList("EURO", "SWISS FRANC", "US DOLLAR"), names);
	}

	@Test
	public void movingTheLastRowToTheTopPutsItFirst() {
		DataManagerTableModel model = new DataManagerTableModel(Arrays.asList("CURRENCY_CODE"));
		model.addRow(Arrays.asList((Object) "CHF"));
		model.addRow(Arrays.asList((Object) "EUR"));
		// With two rows, moving index 1 to index 0 puts EUR first and moves CHF down to index 1.
		model.reorder(1, 0);
		assertEquals(Arrays.asList(Arrays.asList((Object) "EUR"), Arrays.asList((Object) "CHF")), model.getData());
	}

	@Test
	public void unhideAllAfterHidingEveryColumnShowsThemAgain() {
		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		try {
			model.removeColumn("CURRENCY_CODE");
			model.removeColumn("CURRENCY_NAME");
			model.unhideAll();
			// A new model reads the stored layout, so this checks what was saved after unhideAll,
			// not the state of the old model object.
			assertEquals(Arrays.asList("CURRENCY_CODE", "CURRENCY_NAME"), new DataManagerMainTableModel(currency, true).getHeader());
		} finally {
			// In finally, so the layout of the shared CURRENCY definition is restored even when
			// the assertion fails.
			model.resetColumns();
		}
	}

	@Test
	public void sortIconStaysOnItsColumnAfterTheColumnIsDragged() throws Exception {
		DataManagerTableModel model = new DataManagerTableModel(Arrays.asList("CURRENCY_CODE", "CURRENCY_NAME"));
		model.getOrderBy().put("CURRENCY_NAME", true);
		// Swing components are built and used on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			JTable table = new JTable(model);
			HeaderCellRenderer renderer = new HeaderCellRenderer(table);
			// After the move, view column 0 is CURRENCY_NAME, so the renderer must map the view
			// index to the model column before it looks up the sort.
			table.moveColumn(1, 0);
			assertNotNull(((JLabel) renderer.getTableCellRendererComponent(table, "CURRENCY_NAME", false, false, -1, 0)).getIcon());
			assertNull(((JLabel) renderer.getTableCellRendererComponent(table, "CURRENCY_CODE", false, false, -1, 1)).getIcon());
		});
	}
}
