package com.ellaria.datamanagement.common.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.FilterDefinitionServiceImpl;
import com.ellaria.datamanagement.util.FilterOperators;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Filters and sorting of the main table model on the CURRENCY sample directory, as the filter
 * dialog's OK (ApplyFilterAction) and the column menu's sort items (PopUpMenu) drive them.
 */
public class DataManagerMainTableModelTest {

	private static final FilterDefinitionService FILTERS = new FilterDefinitionServiceImpl();

	private static TableDefinition currency;

	@BeforeClass
	public static void importCurrency() throws Exception {
		TestSupport.defaultConfiguration();
		currency = TestSupport.importFile(new File(TestSupport.SAMPLES, "CURRENCY_20240131.txt"));
	}

	/** Leaves CURRENCY without a DEFAULT filter, as a directory that never had one. */
	@After
	public void removeDefaultFilter() {
		FilterDefinition filter = FILTERS.getFilterDefinitionByName("DEFAULT", currency);
		if (filter != null) {
			FILTERS.remove(filter);
		}
	}

	@Test
	public void defaultFilterNarrowsTheRowsAndIsFoundAgain() {
		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		model.getFilterColumnDefinitions().clear();
		FilterColumnDefinition filter = new FilterColumnDefinition();
		filter.setColumnDefinition(new ColumnDefinitionServiceImpl().getColumnDefinition("CURRENCY_NAME", currency));
		filter.setOperator(FilterOperators.CONTAINS.name());
		filter.setValue("DOLLAR");
		model.getFilterColumnDefinitions().add(filter);
		FILTERS.saveFilter("DEFAULT", currency, model.getFilterColumnDefinitions());

		// Showing the directory again builds its model with the DEFAULT filter.
		DataManagerMainTableModel shown = new DataManagerMainTableModel(currency, true);
		assertEquals("CURRENCY_NAME contains \"DOLLAR\"", shown.getFilterLabel());
		List<List<Object>> rows = TestSupport.rows(currency, shown.getFilterColumnDefinitions(), shown.getOrderBy());
		assertEquals(Arrays.asList(Arrays.asList((Object) "USD", "US DOLLAR")), rows);
	}

	@Test
	public void okWithNoCompleteRowOnAFirstFilterLeavesTheDirectoryShowable() {
		removeDefaultFilter();
		List<FilterColumnDefinition> incomplete = new ArrayList<FilterColumnDefinition>();
		incomplete.add(new FilterColumnDefinition());
		FILTERS.saveFilter("DEFAULT", currency, incomplete);

		assertNotNull(FILTERS.getFilterDefinitionByName("DEFAULT", currency).getFilterColumnDefinitions());
		assertTrue(new DataManagerMainTableModel(currency, true).getFilterColumnDefinitions().isEmpty());
	}

	@Test
	public void orderByReturnsTheRowsInOrder() {
		DataManagerMainTableModel model = new DataManagerMainTableModel(currency, true);
		int name = model.getColumnId("CURRENCY_NAME");
		List<FilterColumnDefinition> noFilter = new ArrayList<FilterColumnDefinition>();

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
}
