/*
 * Builds merged views the way the merge screen stores them: a view table row, column rows that
 * point at a source column under an alias, and cloned where-clause rows. The table service then
 * creates the database view and the tests check its rows. A class setup imports two sample
 * directories and builds a typed table with one column per data type. All tests share these static
 * tables, and the teardown drops the joined view and the typed table. The remaining tests drive
 * the view GUI on the Swing event thread to check loading a view, showing a filter row and the
 * outer-join checkbox.
 */
package com.ellaria.datamanagement.swiftref.modules.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ViewWhereClauseDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.datamodel.service.impl.ViewWhereClauseDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.swiftref.modules.merge.controller.LoadViewAction;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewWhereClauseDefinitionRow;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Merged directories: view definitions stored as SubmitViewAction stores them, then created through
 * TableDefinitionService.
 */
public class MergedDirectoryTest {

	private static final ColumnDefinitionService COLUMNS = new ColumnDefinitionServiceImpl();

	private static final ViewWhereClauseDefinitionService WHERE_CLAUSES = new ViewWhereClauseDefinitionServiceImpl();

	/**
	 * Source tables are set once by importDirectories and shared by all tests; column() looks up
	 * their columns by name.
	 */
	private static TableDefinition bic;

	private static TableDefinition country;

	private static TableDefinition types;

	@BeforeClass
	public static void importDirectories() throws Exception {
		// Runs before the imports so that they use the default configuration.
		TestSupport.defaultConfiguration();
		bic = TestSupport.importFile(new File(TestSupport.SAMPLES, "BIC_20240131.txt"));
		country = TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		// A table with a column of each type, for the operators of every type
		types = TestSupport.TABLES.persist(new TableDefinition("MERGE_TYPES", 1));
		// Each type string must parse as a DataTypes constant once upper-cased in the loop below;
		// for example "Int" becomes INT and "Date" becomes DATE.
		COLUMNS.persist(new ColumnDefinition("NAME", types, "String", 20, null, null, null, null));
		COLUMNS.persist(new ColumnDefinition("AMOUNT", types, "Int", null, null, null, null, null));
		COLUMNS.persist(new ColumnDefinition("VALUE_DATE", types, "Date", null, null, null, null, null));
		// The table is refreshed so that the loop below sees the columns just persisted.
		types = TestSupport.TABLES.refresh(types);
		// The typed data-type value and length are filled from the stored type string and length
		// before the table is created.
		for (ColumnDefinition column : types.getColumnDefinitions()) {
			column.setDataTypeValue(DataTypes.valueOf(column.getDataType().toUpperCase()));
			column.setDataTypeLength(column.getLength());
		}
		TestSupport.TABLES.createTable(types, false, false);
	}

	@AfterClass
	public static void dropDefinitions() {
		// The view may be missing if the first test failed before creating it, so it is dropped
		// only when found.
		TableDefinition view = TestSupport.TABLES.getTableDefinition("BANKS_BY_COUNTRY");
		if (view != null) {
			TestSupport.TABLES.dropTable(view, false);
		}
		TestSupport.TABLES.dropTable(types, false);
	}

	@Test
	public void viewHoldsTheJoinedFilteredRowsAndIsCreatedAgainAfterAnImport() throws Exception {
		// The join as JoinListener adds it (inner: outer box unticked), the filter as its row sets it
		ViewWhereClauseDefinition join = new ViewWhereClauseDefinition(null, column(bic, "COUNTRY_NAME"), "BIC1",
				ViewWhereClauseOperators.JOIN_STRING.name(), column(country, "COUNTRY_NAME"), "COUNTRY1", null);
		// The filter keeps only country rows whose code is not DE, so no German bank appears in
		// the expected set.
		ViewWhereClauseDefinition filter = filter("COUNTRY1", column(country, "COUNTRY_CODE"), ViewWhereClauseOperators.DIFFERENT_STRING, "DE");
		// Columns come in triples of alias, source column and label: BIC1.BIC as BIC,
		// BIC1.INSTITUTION_NAME as BANK_NAME and COUNTRY1.COUNTRY_CODE as CODE.
		TableDefinition view = createView("BANKS_BY_COUNTRY", Arrays.asList(join, filter), "BIC1", column(bic, "BIC"), "BIC",
				"BIC1", column(bic, "INSTITUTION_NAME"), "BANK_NAME", "COUNTRY1", column(country, "COUNTRY_CODE"), "CODE");

		// The rows are compared as sets because the view query gives them no order.
		Set<List<Object>> expected = new HashSet<List<Object>>(Arrays.asList(
				Arrays.<Object> asList("AAAABEBBXXX", "FIRST EXAMPLE BANK", "BE"),
				Arrays.<Object> asList("CCCCFRPPXXX", "THIRD EXAMPLE BANK", "FR"),
				Arrays.<Object> asList("CCCCFRPPLYO", "THIRD EXAMPLE BANK", "FR")));
		assertEquals(expected, new HashSet<List<Object>>(TestSupport.rows(view)));
		// The view must also be listed among the views the database reports.
		assertTrue(TestSupport.TABLES.getExistingViews().contains(view));

		// An import drops the views and creates them again (createAllViews)
		TestSupport.importFile(new File(TestSupport.SAMPLES, "COUNTRY_20240131.txt"));
		// Getting the same rows after the re-import shows that the view still exists and reads the
		// reloaded directory.
		assertEquals(expected, new HashSet<List<Object>>(TestSupport.rows(view)));
	}

	@Test
	public void everyOperatorGivesAWhereClauseTheDatabaseAccepts() {
		// Each operator except NO_VALUE gets its own view, created and dropped in turn under the
		// same name MERGE_OPERATOR.
		for (ViewWhereClauseOperators operator : ViewWhereClauseOperators.values()) {
			if (operator == ViewWhereClauseOperators.NO_VALUE) {
				continue;
			}
			// The column matches the operator's value type: INT operators use AMOUNT, DATE
			// operators use VALUE_DATE, and all others use NAME.
			ColumnDefinition typed = column(types, operator.getValueClass() == DataTypes.INT ? "AMOUNT"
					: operator.getValueClass() == DataTypes.DATE ? "VALUE_DATE" : "NAME");
			// Operators without a text value get null; the others get a literal of their type,
			// such as "5" for INT or "AB" for text.
			String value = !operator.isHasTextValue() ? null : operator.getValueClass() == DataTypes.INT ? "5"
					: operator.getValueClass() == DataTypes.DATE ? "2024-01-31" : "AB";
			// A join operator is the join itself between two aliases of the typed table. Any other
			// operator is tested as a filter on T1 after a plain string join of NAME to NAME.
			boolean isJoin = operator.name().contains("JOIN");
			ViewWhereClauseDefinition join = new ViewWhereClauseDefinition(null, isJoin ? typed : column(types, "NAME"), "T1",
					isJoin ? operator.name() : ViewWhereClauseOperators.JOIN_STRING.name(), isJoin ? typed : column(types, "NAME"), "T2", null);
			List<ViewWhereClauseDefinition> clauses = isJoin ? Arrays.asList(join) : Arrays.asList(join, filter("T1", typed, operator, value));
			TableDefinition view = null;
			try {
				view = createView("MERGE_OPERATOR", clauses, "T1", typed, "VALUE");
				// The typed table holds no rows, so every accepted clause gives an empty view; a
				// clause the database rejects fails in createView or rows instead. The operator
				// name labels the failure.
				assertEquals(operator.name(), 0, TestSupport.rows(view).size());
			} finally {
				// If createView threw, view is still null, so the definition is looked up by name
				// to drop what was persisted before the failure.
				TestSupport.TABLES.dropTable(view != null ? view : TestSupport.TABLES.getTableDefinition("MERGE_OPERATOR"), false);
			}
		}
	}

	@Test
	public void loadingAViewWithoutAJoinShowsItsDirectory() throws Exception {
		// The view has a single column from one aliased directory and no where clauses at all.
		TableDefinition tableDefinition = new TableDefinition("ONE_DIRECTORY", null);
		tableDefinition.setViewFlag(FlagType.Y.name());
		TableDefinition view = TestSupport.TABLES.persist(tableDefinition);
		ViewGUI viewGUI = new ViewGUI(TestSupport.gui());
		try {
			ColumnDefinition reference = column(bic, "BIC");
			ColumnDefinition column = new ColumnDefinition("BIC", view, reference.getDataType(), reference.getLength(), null, null, null, null);
			column.setColumnDefinitionReference(reference);
			column.setTableDefinitionAlias("BIC1");
			COLUMNS.persist(column);
			view = TestSupport.TABLES.refresh(view);
			// Edit > Load... of the shown dialog
			CountDownLatch loaded = new CountDownLatch(1);
			// draw and the load action are queued in this order on the event thread, so the dialog
			// opens after the window is drawn. The latch counts down even if the action throws, so
			// the wait below always ends.
			SwingUtilities.invokeLater(viewGUI::draw);
			SwingUtilities.invokeLater(() -> {
				try {
					new LoadViewAction(viewGUI).actionPerformed(null);
				} finally {
					loaded.countDown();
				}
			});
			// The load action waits in an input dialog; the test thread finds its option pane and
			// answers it with the view's name.
			JOptionPane pane = TestSupport.waitFor(JOptionPane.class);
			SwingUtilities.invokeAndWait(() -> {
				pane.setInputValue("ONE_DIRECTORY");
				pane.setValue(JOptionPane.OK_OPTION);
			});
			// With no join to read, the single component takes its alias and table from the
			// column's reference.
			assertTrue(loaded.await(20, TimeUnit.SECONDS));
			assertEquals(1, viewGUI.getViewComponents().size());
			assertEquals("BIC1", viewGUI.getViewComponents().get(0).getAlias());
			assertEquals(bic, viewGUI.getViewComponents().get(0).getTableDefinition());
		} finally {
			// The window is disposed on the event thread before the view definition is dropped.
			SwingUtilities.invokeAndWait(viewGUI::dispose);
			TestSupport.TABLES.dropTable(view, false);
		}
	}

	@Test
	public void aFilterRowWithADirectoryButNoFieldIsShown() throws Exception {
		ViewGUI viewGUI = new ViewGUI(TestSupport.gui());
		// A where-clause row that has only its first alias set, as a filter has before a field is
		// chosen.
		ViewComponent component = new ViewComponent(bic, new HashSet<ColumnDefinition>(), new ArrayList<ViewWhereClauseDefinition>(), "BIC1");
		viewGUI.getViewComponents().add(component);
		ViewWhereClauseDefinition filter = new ViewWhereClauseDefinition();
		filter.setAliasTableDefinition1("BIC1");
		viewGUI.getViewWhereClauseDefinitions().add(filter);
		SwingUtilities.invokeAndWait(() -> {
			// getRow builds the row panel; its first child is the directory combo box, which must
			// select the component whose alias matches.
			JComboBox<?> tableBox = (JComboBox<?>) ((Container) ViewWhereClauseDefinitionRow.getRow(filter, viewGUI)).getComponent(0);
			assertEquals(component, tableBox.getSelectedItem());
		});
	}

	@Test
	public void togglingOuterJoinWithoutARelationshipAddsNoJoin() throws Exception {
		ViewGUI viewGUI = new ViewGUI(TestSupport.gui());
		// Two directories with no relationship defined between them.
		viewGUI.getViewComponents().add(new ViewComponent(bic, new HashSet<ColumnDefinition>(), new ArrayList<ViewWhereClauseDefinition>(), "BIC1"));
		viewGUI.getViewComponents().add(new ViewComponent(country, new HashSet<ColumnDefinition>(), new ArrayList<ViewWhereClauseDefinition>(), "COUNTRY1"));
		SwingUtilities.invokeAndWait(() -> {
			JPanel mainPanel = viewGUI.generateMainPanel();
			// The first checkbox in the main panel is the outer-join box of the first relationship
			// line.
			outer(mainPanel).doClick();
		});
		// Ticking the box without a relationship must leave the clause list empty.
		assertTrue(viewGUI.getViewWhereClauseDefinitions().isEmpty());
	}

	/** The outer join checkbox of the first relationship line. */
	private static JCheckBox outer(Container container) {
		// Searches depth first in component order, and the first checkbox found anywhere wins. It
		// returns null when there is none, and the caller's doClick then throws
		// NullPointerException.
		for (Component component : container.getComponents()) {
			JCheckBox found = component instanceof JCheckBox ? (JCheckBox) component
					: component instanceof Container ? outer((Container) component) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A filter row as ViewWhereClauseDefinitionRow's listeners fill it. */
	private static ViewWhereClauseDefinition filter(String alias, ColumnDefinition column, ViewWhereClauseOperators operator, String value) {
		// Only the first alias, the first column, the operator and the value are set; the second
		// side stays empty.
		ViewWhereClauseDefinition filter = new ViewWhereClauseDefinition();
		filter.setAliasTableDefinition1(alias);
		filter.setColumnDefinition1(column);
		filter.setOperator(operator.name());
		filter.setValue(value);
		return filter;
	}

	/**
	 * Stores the view definition as SubmitViewAction does and creates the view; columns are given as
	 * alias, source column, label.
	 */
	private static TableDefinition createView(String name, List<ViewWhereClauseDefinition> clauses, Object... columns) {
		TableDefinition tableDefinition = new TableDefinition(name, null);
		tableDefinition.setViewFlag(FlagType.Y.name());
		TableDefinition view = TestSupport.TABLES.persist(tableDefinition);
		// columns holds triples, so i steps by 3: columns[i] is the alias, columns[i+1] the source
		// column and columns[i+2] the label. A length that is not a multiple of 3 throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < columns.length; i += 3) {
			ColumnDefinition reference = (ColumnDefinition) columns[i + 1];
			// Type, length and check constraint are copied from the source column, so the view
			// column matches it.
			ColumnDefinition column = new ColumnDefinition((String) columns[i + 2], view, reference.getDataType(),
					reference.getLength(), null, reference.getCheckConstraint(), null, null);
			column.setColumnDefinitionReference(reference);
			column.setTableDefinitionAlias((String) columns[i]);
			COLUMNS.persist(column);
		}
		// The view is refreshed before the clauses are stored, so that each clause refers to the
		// persisted view.
		view = TestSupport.TABLES.refresh(view);
		for (ViewWhereClauseDefinition clause : clauses) {
			// Each clause is cloned and the copy is tied to the view, so the caller's instances
			// are never given a view definition.
			ViewWhereClauseDefinition cloned = clause.clone();
			cloned.setViewDefinition(view);
			WHERE_CLAUSES.persist(cloned);
		}
		// A second refresh lets createView see both the columns and the where clauses.
		view = TestSupport.TABLES.refresh(view);
		TestSupport.TABLES.createView(view);
		return view;
	}

	/**
	 * Searches by exact name; an unknown name throws IllegalArgumentException carrying that name.
	 */
	private static ColumnDefinition column(TableDefinition table, String name) {
		for (ColumnDefinition column : table.getColumnDefinitions()) {
			if (name.equals(column.getName())) {
				return column;
			}
		}
		throw new IllegalArgumentException(name);
	}
}
