/*
 * Builds and runs native SQL for user-defined tables and views described by TableDefinition and
 * ColumnDefinition metadata. It covers DDL (creating and dropping tables, views and indexes), row
 * reads with filters and ordering, and comparison of a base table with its "_COMP" twin by primary
 * key. Three static maps cache rows from the COUNTRY, CURRENCY and BIC tables, keyed by their
 * first column. analyseTableDefinitionConsistency checks code columns against these maps, so the
 * populate methods must run before it. All SQL goes through one shared DAO cast to BaseDaoImpl,
 * and each DDL statement runs while holding a permit of DataManagerUtil.INJECTION_SEMAPHORE.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.DataTypeDao;
import com.ellaria.datamanagement.datamodel.dao.TableDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.impl.BaseDaoImpl;
import com.ellaria.datamanagement.datamodel.dao.impl.DataTypeDaoImpl;
import com.ellaria.datamanagement.datamodel.dao.impl.TableDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.TableDefinitionService;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.util.DataManagerUtil;
import com.ellaria.datamanagement.util.DataTypes;
import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-instance state: the DAO and the three caches are static, so every instance of this
 * service reads and writes the same objects.
 */
public class TableDefinitionServiceImpl implements TableDefinitionService {
    private static final Logger log = LoggerFactory.getLogger(TableDefinitionServiceImpl.class);
    /**
     * Shared by all instances; most methods cast it to BaseDaoImpl to reach the native SQL helpers
     * (getResultList, createSQLQuery, executeDDL), so the object created here must be a
     * BaseDaoImpl or those casts throw ClassCastException.
     */
    private static TableDefinitionDao tableDefinitionDao = new TableDefinitionDaoImpl();

    /**
     * Each cache maps the first column's toString value to the whole row as a list;
     * ConcurrentHashMap lets several threads read and write it without outside locking.
     */
    private static Map<String, List<Object>> countryRecords = new ConcurrentHashMap<>();
    private static Map<String, List<Object>> currencyRecords = new ConcurrentHashMap<>();
    private static Map<String, List<Object>> bicRecords = new ConcurrentHashMap<>();

    @Override
    public void populateCountryTooltipMap() {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT COUNTRY_CODE, COUNTRY_NAME FROM COUNTRY");

        // Clearing first means codes deleted from the table do not stay in the cache; if
        // populateMap gives up it returns an empty map, so the cache is left empty.
        countryRecords.clear();
        countryRecords.putAll(this.populateMap(0, querysb.toString()));
    }

    @Override
    public void populateBICTooltipMap() {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT BIC, INSTITUTION_NAME, CITY_HEADING, COUNTRY_NAME, VALUE_ADDED_SERVICES FROM BIC");

        bicRecords.clear();
        bicRecords.putAll(this.populateMap(0, querysb.toString()));
    }

    @Override
    public void populateCurrencyTooltipMap() {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT CURRENCY_CODE, CURRENCY_NAME FROM CURRENCY");

        currencyRecords.clear();
        currencyRecords.putAll(this.populateMap(0, querysb.toString()));
    }

    /**
     * Reads every row of the query into a fresh map keyed by the first column's toString. On any
     * exception it waits 50 ms and calls itself with retry + 1, building a new map from scratch so
     * rows from a failed attempt are discarded. Trace: attempts run with retry 0 to 5, six in all;
     * the call with retry 6 runs no query and returns an empty map.
     */
    private Map<String, List<Object>> populateMap(int retry, String query) {
        Map<String, List<Object>> tmpMap = new HashMap<>();
        // The bound is checked before querying, so the final recursive call only logs and returns
        // an empty map.
        if (retry > 5) {
            log.error("Populating country map failed after {} retries", retry);
            return tmpMap;
        }

        ScrollableResults results = null;
        try {
            // Returns a forward cursor over the native query; it holds database resources until
            // closed in the finally block.
            results = ((BaseDaoImpl) tableDefinitionDao).getResultList(query);
            while (results.next()) {
                // results.get() yields the row's Object[]; Arrays.asList wraps it as a fixed-size
                // list whose element 0 is the key column.
                List<Object> objects = Arrays.asList(results.get());
                // Duplicate first-column values overwrite, so the last row read wins; a null first
                // column throws NullPointerException here, which is caught and triggers a retry.
                tmpMap.put(objects.get(0).toString(), objects);
            }
        } catch (Exception e) {
            log.warn("", e);
            try {
                // An interrupt during the pause is logged and the retry still happens.
                Thread.sleep(50);
            } catch (InterruptedException e1) {
                log.error("", e1);
            }
            // Because this return runs inside the try, the finally block closes the failed cursor
            // only after all nested retries have returned.
            return this.populateMap(retry + 1, query);
        } finally {
            // results stays null when getResultList itself threw, so there is nothing to close.
            if (results != null) {
                results.close();
            }
        }

        return tmpMap;
    }

    /**
     * Returns the shared map itself, not a copy, so callers see later reloads because the same map
     * is cleared and refilled in place.
     */
    public static Map<String, List<Object>> getCountryRecords() {
        return countryRecords;
    }

    public static Map<String, List<Object>> getCurrencyRecords() {
        return currencyRecords;
    }

    public static Map<String, List<Object>> getBicRecords() {
        return bicRecords;
    }

    @Override
    public void analyseTableDefinitionConsistency(TableDefinition tableDefinition) {
        // Holds each key tuple already seen; a failed add means the tuple is a duplicate.
        Set<List<Object>> pks = new HashSet<>();
        List<ColumnDefinition> pkcols = new ArrayList<>();
        List<ColumnDefinition> bic11cols = new ArrayList<>();
        List<ColumnDefinition> countryCodecols = new ArrayList<>();
        List<ColumnDefinition> currCodecols = new ArrayList<>();
        // Sorts columns by exact data type name; one column can fall into two lists, for example a
        // key column typed T_BIC_11 lands in both pkcols and bic11cols.
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            if (columnDefinition.getPrimaryKeySequence() != null) {
                pkcols.add(columnDefinition);
            }

            if ("T_BIC_11".equals(columnDefinition.getDataType())) {
                bic11cols.add(columnDefinition);
            }

            if ("T_COUNTRY_CODE".equals(columnDefinition.getDataType())) {
                countryCodecols.add(columnDefinition);
            }

            if ("T_CURRENCY_CODE".equals(columnDefinition.getDataType())) {
                currCodecols.add(columnDefinition);
            }
        }

        // The order key, BIC, country, currency fixes the layout of each result row, and the index
        // arithmetic below depends on it. Example: 2 key columns, 1 BIC and 1 currency column give
        // result[0..1] key, result[2] BIC, result[3] currency.
        List<ColumnDefinition> selectedColumnDefinitions = new ArrayList<>();
        selectedColumnDefinitions.addAll(pkcols);
        selectedColumnDefinitions.addAll(bic11cols);
        selectedColumnDefinitions.addAll(countryCodecols);
        selectedColumnDefinitions.addAll(currCodecols);
        // A directory without key or code columns has nothing to check (and no column to select).
        if (selectedColumnDefinitions.isEmpty()) {
            log.info("Table definition {} consistant", tableDefinition.getName());
            return;
        }

        // A key column that is also a code column is selected once (the native query refuses a
        // repeated column name) and copied back to each of its places in the row.
        List<ColumnDefinition> queriedColumnDefinitions = new ArrayList<>();
        for (ColumnDefinition columnDefinition : selectedColumnDefinitions) {
            // List.contains uses equals, so the same ColumnDefinition object reached through two
            // lists is queried only once.
            if (!queriedColumnDefinitions.contains(columnDefinition)) {
                queriedColumnDefinitions.add(columnDefinition);
            }
        }

        // Unfiltered and unordered cursor over the whole table; values come back in
        // queriedColumnDefinitions order.
        ScrollableResults results = this.getTableRows(tableDefinition, queriedColumnDefinitions);
        int inconsistenciesNumber = 0;
        Set<List<Object>> inconsistencies = new HashSet<>();
        Set<String> missingValues = new HashSet<>();
        while (results.next()) {
            Object[] queried = results.get();
            // Expands the queried row back to the selected layout: each slot takes the value at
            // its column's position in the queried list. Example: selected [ID, ID, CCY] with ID
            // both key and BIC, queried [ID, CCY], gives result [q0, q0, q1].
            Object[] result = new Object[selectedColumnDefinitions.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = queried[queriedColumnDefinitions.indexOf(selectedColumnDefinitions.get(i))];
            }

            // The key is the first pkcols.size() values, compared with List equality. Only the
            // second and later occurrences of a tuple count as duplicates, and those full rows are
            // what get logged. Null keys are equal to each other here, so two rows with the same
            // null key also count as duplicates.
            if (!pkcols.isEmpty() && !pks.add(Arrays.asList(result).subList(0, pkcols.size()))) {
                inconsistencies.add(Arrays.asList(result));
                inconsistenciesNumber++;
            }

            // Each null key part adds to the count on every row. The message goes into a set, so 3
            // rows with null in column K add 3 to the count but log one line.
            for (int i = 0; i < pkcols.size(); i++) {
                if (result[i] == null) {
                    missingValues.add("null value assigned to " + pkcols.get(i).getName() + " not suitable for primary key");
                    inconsistenciesNumber++;
                }
            }

            // index starts after the key slots and advances for every column, null or not, so each
            // loop stays aligned with the layout built above.
            int index = pkcols.size();
            for (ColumnDefinition bic11col : bic11cols) {
                Object value = result[index];
                if (value != null) {
                    // Lookup uses toString, matching how populateMap built the keys, so the value
                    // must render exactly as the cached code.
                    if (bicRecords.get(value.toString()) == null) {
                        missingValues.add(value + " is set to " + bic11col.getName() + " but is not defined in BIC!");
                        inconsistenciesNumber++;
                    }
                }
                index++;
            }

            for (ColumnDefinition countryCodecol : countryCodecols) {
                Object value = result[index];
                if (value != null) {
                    if (countryRecords.get(value.toString()) == null) {
                        missingValues.add(value + " is set to " + countryCodecol.getName() + " but is not defined in COUNTRY!");
                        inconsistenciesNumber++;
                    }
                }
                index++;
            }

            for (ColumnDefinition currCodecol : currCodecols) {
                Object value = result[index];
                if (value != null) {
                    if (currencyRecords.get(value.toString()) == null) {
                        missingValues.add(value + " is set to " + currCodecol.getName() + " but is not defined in CURRENCY!");
                        inconsistenciesNumber++;
                    }
                }
                index++;
            }
        }

        results.close();

        // A zero count is the only case logged as consistent; otherwise the total and then each
        // duplicate row and distinct message are logged.
        if (inconsistenciesNumber == 0) {
            log.info("Table definition {} consistant", tableDefinition.getName());
        } else {
            log.error("There are {} inconsistencies for {}", inconsistenciesNumber, tableDefinition.getName());
            // Builds an SLF4J pattern with one placeholder per key column, e.g. keys A and B give
            // "for pk:\tA = {}\tB = {}\t". Each logged row passes all its values, and SLF4J
            // ignores arguments beyond the placeholders, so the code columns are not printed.
            StringBuffer infosb = new StringBuffer();
            infosb.append("for pk:\t");
            for (ColumnDefinition pkcol : pkcols) {
                infosb.append(pkcol.getName());
                infosb.append(" = {}\t");
            }
            for (List<Object> pk : inconsistencies) {
                log.warn(infosb.toString(), pk.toArray());
            }
            for (String missingValue : missingValues) {
                log.warn(missingValue);
            }
        }
    }

    @Override
    public void createTable(TableDefinition tableDefinition, boolean temp, boolean compare) {

        StringBuffer querysb = new StringBuffer();
        querysb.append("CREATE TABLE ");
        querysb.append(tableDefinition.getName());
        if (compare) {
            querysb.append("_COMP");
        }
        if (temp) {
            querysb.append("_TEMP");
        }
        querysb.append(" ( ID_");
        // The identity column is named from the base name without suffixes, so the _COMP and _TEMP
        // copies share it.
        querysb.append(tableDefinition.getName());
        querysb.append(" INTEGER PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH 1, INCREMENT BY 1)");
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            querysb.append(", ");
            querysb.append(columnDefinition.getName());
            querysb.append(" ");
            // A switch on a null enum throws NullPointerException, so each column's data type
            // value must be filled before this call; getTableDefinitionAliases is one method here
            // that fills it.
            switch (columnDefinition.getDataTypeValue()) {
                case STRING:
                    querysb.append("VARCHAR(");
                    querysb.append(columnDefinition.getDataTypeLength());
                    querysb.append(")");
                    break;
                case INT:
                    querysb.append("INTEGER");
                    break;
                case DATE:
                    querysb.append("DATE");
                    break;
                case NUMERIC:
                    querysb.append("DOUBLE");
                    break;
                // Any other type appends nothing, leaving the column name with no type.
                default:
                    break;
            }
        }
        querysb.append(")");

        try {
            // The permit is released in the inner finally, which is reached only after a
            // successful acquire. If the thread is interrupted while waiting, the statement is
            // never run.
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();


            try {
                ((BaseDaoImpl) tableDefinitionDao).executeDDL(querysb.toString());
            } catch (HibernateException e) {
                Throwable t = e.getCause();
                // An existing table is detected by this text in the cause's message and treated as
                // success. Any other Hibernate error is rethrown after the permit is released.
                if (t != null && t.getMessage().contains("already exists in Schema")) {
                    log.info(t.getMessage());
                } else {
                    throw e;
                }
            } finally {
                DataManagerUtil.INJECTION_SEMAPHORE.release();
            }
        } catch (InterruptedException e1) {
            log.error("", e1);
            // Returning here skips the creation log because no statement ran.
            return;
        }

        // Temporary tables are not announced at info level; the full statement is always logged at
        // debug.
        if (!temp) {
            log.info("Table {}{} created", tableDefinition.getName(), compare ? "_COMP" : "");
        }

        log.debug(querysb.toString());
    }

    @Override
    public void createView(TableDefinition viewDefinition) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("CREATE VIEW ");
        querysb.append(viewDefinition.getName());
        querysb.append(" AS SELECT ");
        for (ColumnDefinition columnDefinition : viewDefinition.getColumnDefinitions()) {
            // Commas go before every column but the first, which is detected by the text still
            // ending in " AS SELECT ".
            if (!querysb.toString().endsWith(" AS SELECT ")) {
                querysb.append(" , ");
            }
            querysb.append(columnDefinition.getTableDefinitionAlias());
            querysb.append(".");
            querysb.append(columnDefinition.getColumnDefinitionReference().getName());
            querysb.append(" AS ");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(" FROM ");

        // first pivot table for joins, then remaining joins where alias MATCH pivot + remaining where clauses
        List<ViewWhereClauseDefinition> joinWhereClauseDefinitions = new ArrayList<>();
        for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewDefinition.getViewWhereClauseDefinitions()) {
            // valueOf throws IllegalArgumentException for an operator string that is not an enum
            // constant, aborting the whole view.
            ViewWhereClauseOperators operator = ViewWhereClauseOperators.valueOf(viewWhereClauseDefinition.getOperator());
            switch (operator) {
                case JOIN_STRING:
                case JOIN_INT:
                case JOIN_DATE:
                case OUTER_JOIN_STRING:
                case OUTER_JOIN_INT:
                case OUTER_JOIN_DATE:
                    joinWhereClauseDefinitions.add(viewWhereClauseDefinition);
                    break;
                default:
                    // ignoring the standard operators
            }
        }

        // Starts from every clause; the join clauses are already queued in toBeRemoved so they
        // never reach the WHERE part.
        List<ViewWhereClauseDefinition> remainingWhereClauseDefinitions = new ArrayList<>(viewDefinition.getViewWhereClauseDefinitions());
        List<ViewWhereClauseDefinition> toBeRemoved = new ArrayList<>(joinWhereClauseDefinitions);
        // pivots
        for (ViewWhereClauseDefinition joinWhereClauseDefinition : joinWhereClauseDefinitions) {
            StringBuffer pivotTablesb = new StringBuffer();
            pivotTablesb.append(joinWhereClauseDefinition.getColumnDefinition1().getTableDefinition().getName());
            pivotTablesb.append(" AS ");
            pivotTablesb.append(joinWhereClauseDefinition.getAliasTableDefinition1());
            // The check searches the whole query text, so a pivot already written by an earlier
            // join is not repeated. Example: joins a→b and a→c give "T AS a" once, followed by
            // both join clauses.
            if (!querysb.toString().contains(pivotTablesb.toString())) {
                querysb.append(pivotTablesb);
            }
            // The clause text is appended with no separator, so it must carry its own joining
            // syntax and spacing.
            querysb.append(joinWhereClauseDefinition.getWhereClause());

            // remaining table definitions & remaining where clauses for pivots- outer == inner of lookups
            for (ViewWhereClauseDefinition viewWhereClauseDefinition : remainingWhereClauseDefinitions) {
                if (Objects.equals(viewWhereClauseDefinition.getAliasTableDefinition1(), joinWhereClauseDefinition.getAliasTableDefinition2())) {
                    querysb.append(" AND ");
                    querysb.append(viewWhereClauseDefinition.getWhereClause());
                    toBeRemoved.add(viewWhereClauseDefinition);
                }
            }

            // Indexes both joined columns on their base tables (not _COMP); an index that already
            // exists is only logged.
            this.createIndex(joinWhereClauseDefinition.getColumnDefinition1(), false);
            this.createIndex(joinWhereClauseDefinition.getColumnDefinition2(), false);
        }
        // removeAll drops every element equal to one in toBeRemoved, so a clause queued twice is
        // still removed cleanly.
        remainingWhereClauseDefinitions.removeAll(toBeRemoved);

        // where clause remains
        if (!remainingWhereClauseDefinitions.isEmpty()) {
            querysb.append(" WHERE ");
            for (Iterator<ViewWhereClauseDefinition> iterator = remainingWhereClauseDefinitions.iterator(); iterator.hasNext(); ) {
                ViewWhereClauseDefinition viewWhereClauseDefinition = iterator.next();
                // AND goes before every clause but the first, which is detected by the text still
                // ending in " WHERE ".
                if (!querysb.toString().endsWith(" WHERE ")) {
                    querysb.append(" AND ");
                }
                querysb.append(viewWhereClauseDefinition.getWhereClause());
            }
        }

        try {
            // Same permit pattern as createTable; after an interrupt the view is not created and
            // the method returns before the success log.
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();

            try {
                ((BaseDaoImpl) tableDefinitionDao).executeDDL(querysb.toString());
            } catch (HibernateException e) {
                Throwable t = e.getCause();
                if (t != null && t.getMessage().contains("already exists in Schema")) {
                    log.info(t.getMessage());
                } else {
                    throw e;
                }
            } finally {
                DataManagerUtil.INJECTION_SEMAPHORE.release();
            }
        } catch (InterruptedException e1) {
            log.error("", e1);
            return;
        }

        log.info("View {} created", viewDefinition.getName());
    }

    @Override
    public void createIndex(TableDefinition tableDefinition, boolean compare) {
        StringBuffer columnssb = new StringBuffer();
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            if (FlagType.Y.name().equals(columnDefinition.getIndexed())) {
                if (!columnssb.toString().isEmpty()) {
                    columnssb.append(", ");
                }
                columnssb.append(columnDefinition.getName());
            }
        }

        // With no flagged column it returns before taking a permit, so nothing runs.
        if (columnssb.toString().isEmpty()) {
            return;
        }
        StringBuffer querysb = new StringBuffer();
        querysb.append("CREATE INDEX ");
        querysb.append(tableDefinition.getName());
        if (compare) {
            querysb.append("_COMP");
        }
        querysb.append("_INDEX ON ");
        querysb.append(tableDefinition.getName());
        if (compare) {
            querysb.append("_COMP");
        }
        querysb.append(" (");
        querysb.append(columnssb);
        querysb.append(")");

        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();

            try {
                ((BaseDaoImpl) tableDefinitionDao).executeDDL(querysb.toString());
            } catch (HibernateException e) {
                Throwable t = e.getCause();
                if (t != null && t.getMessage().contains("already exists in Schema")) {
                    log.info(t.getMessage());
                } else {
                    throw e;
                }
            } finally {
                DataManagerUtil.INJECTION_SEMAPHORE.release();
            }
        } catch (InterruptedException e1) {
            // An interrupt while waiting is only logged, and no index is created.
            log.error("", e1);
        }
    }

    @Override
    public void createIndex(ColumnDefinition columnDefinition, boolean compare) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("CREATE INDEX ");
        querysb.append(columnDefinition.getTableDefinition().getName());
        if (compare) {
            querysb.append("_COMP");
        }
        querysb.append(columnDefinition.getName());
        querysb.append(" ON ");
        querysb.append(columnDefinition.getTableDefinition().getName());
        if (compare) {
            querysb.append("_COMP");
        }
        querysb.append(" (");
        querysb.append(columnDefinition.getName());
        querysb.append(")");

        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();

            try {
                ((BaseDaoImpl) tableDefinitionDao).executeDDL(querysb.toString());
            } catch (HibernateException e) {
                Throwable t = e.getCause();
                if (t != null && t.getMessage().contains("already exists in Schema")) {
                    log.info(t.getMessage());
                } else {
                    throw e;
                }
            } finally {
                DataManagerUtil.INJECTION_SEMAPHORE.release();
            }
        } catch (InterruptedException e1) {
            log.error("", e1);
        }
    }

    @Override
    public void dropIndex(String indexName) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("DROP INDEX ");
        querysb.append(indexName);

        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();

            try {
                ((BaseDaoImpl) tableDefinitionDao).executeDDL(querysb.toString());
            } catch (HibernateException e) {
                log.error(null, e);
            } finally {
                DataManagerUtil.INJECTION_SEMAPHORE.release();
            }
        } catch (InterruptedException e1) {
            log.error("", e1);
        }
    }

    @Override
    public void createAllViews() {
        for (TableDefinition viewDefinition : tableDefinitionDao.getExistingViews()) {
            this.createView(viewDefinition);
        }
    }

    @Override
    public void dropTable(TableDefinition tableDefinition) {
        this.dropTable(tableDefinition, false, false, false);
    }

    @Override
    public void dropTable(TableDefinition tableDefinition, boolean temp) {
        if (!temp) {
            tableDefinitionDao.remove(tableDefinition);
        }
        this.dropTable(tableDefinition, temp, FlagType.Y.name().equals(tableDefinition.getViewFlag()), false);
    }

    @Override
    public void removeAll() {
        for (TableDefinition tableDefinition : tableDefinitionDao.getTableDefinitions()) {
            this.dropTable(tableDefinition, false);
        }
    }

    @Override
    public void dropTable(TableDefinition tableDefinition, boolean temp, boolean isView) {
        this.dropTable(tableDefinition, temp, isView, false);
    }

    @Override
    public void dropTable(TableDefinition tableDefinition, boolean temp, boolean isView, boolean comp) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("DROP ");
        if (isView) {
            querysb.append("VIEW ");
        } else {
            querysb.append("TABLE ");
        }
        querysb.append(tableDefinition.getName());
        if (comp) {
            querysb.append("_COMP");
        }
        if (temp) {
            querysb.append("_TEMP");
        }

        try {
            DataManagerUtil.INJECTION_SEMAPHORE.acquire();

            try {
                ((BaseDaoImpl) tableDefinitionDao).executeDDL(querysb.toString());
            } catch (HibernateException e) {
                Throwable t = e.getCause();
                if (t != null && t.getMessage().contains("does not exist")) {
                    log.info(t.getMessage());
                } else {
                    throw e;
                }
            } finally {
                DataManagerUtil.INJECTION_SEMAPHORE.release();
            }
        } catch (InterruptedException e1) {
            log.error("", e1);
        }
    }

    @Override
    public int getRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT count(*) FROM ");
        querysb.append(tableDefinition.getName());
        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" WHERE ");
            querysb.append(this.getWhereClause(filterColumnDefinitions));
        }

        log.info(querysb.toString());
        SQLQuery sqlQuery = ((BaseDaoImpl) tableDefinitionDao).createSQLQuery(querysb.toString());

        return Integer.parseInt(sqlQuery.list().get(0).toString());
    }

    @Override
    public ScrollableResults getTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, Map<String, Boolean> orderBy, boolean reorder) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT ");
        ColumnDefinition[] columnDefinitions = this.getTableHeader(tableDefinition, reorder);
        for (ColumnDefinition columnDefinition : columnDefinitions) {
            if (columnDefinition != null) {
                // Commas go before every column but the first, which is detected by the text still
                // being exactly "SELECT ".
                if (!querysb.toString().equals("SELECT ")) {
                    querysb.append(", ");
                }
                querysb.append(columnDefinition.getName());
            }
        }
        querysb.append(" FROM ");
        querysb.append(tableDefinition.getName());

        List<FilterColumnDefinition> applicableFilters = new ArrayList<>();
        if (filterColumnDefinitions != null) {
            for (FilterColumnDefinition filterColumnDefinition : filterColumnDefinitions) {
                if (filterColumnDefinition.isValid()) {
                    applicableFilters.add(filterColumnDefinition);
                }
            }
        }

        if (!applicableFilters.isEmpty()) {
            querysb.append(" WHERE ");
            querysb.append(this.getWhereClause(applicableFilters));
        }

        // orderBy must not be null because isEmpty is called on it; an empty map means no ORDER
        // BY.
        if (!orderBy.isEmpty()) {
            querysb.append(" ORDER BY ");
            for (Map.Entry<String, Boolean> entry : orderBy.entrySet()) {
                if (!querysb.toString().endsWith(" ORDER BY ")) {
                    querysb.append(", ");
                }
                querysb.append(entry.getKey());
                querysb.append(entry.getValue() ? " ASC" : " DESC");
            }
        }

        log.info(querysb.toString());

        return ((BaseDaoImpl) tableDefinitionDao).getResultList(querysb.toString());
    }

    @Override
    public ColumnDefinition[] getTableHeader(TableDefinition tableDefinition, boolean reorder) {
        ColumnDefinition[] columnDefinitions = new ColumnDefinition[tableDefinition.getColumnDefinitions().size()];
        boolean reordered = false;
        if (reorder) {
            for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
                if (columnDefinition.getDisplayOrder() != null && -1 != columnDefinition.getDisplayOrder()) {
                    columnDefinitions[columnDefinition.getDisplayOrder()] = columnDefinition;
                    reordered = true;
                }
            }
        }
        if (!reordered) {
            columnDefinitions = tableDefinition.getColumnDefinitions().toArray(new ColumnDefinition[tableDefinition.getColumnDefinitions().size()]);
            // Logged whenever definition order is used, including calls with reorder false.
            log.info("No reoder done");
        }

        return columnDefinitions;
    }

    @Override
    public ScrollableResults getColumnValues(ColumnDefinition columnDefinition) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT DISTINCT ");
        querysb.append(columnDefinition.getName());
        querysb.append(" FROM ");
        querysb.append(columnDefinition.getTableDefinition().getName());

        log.info(querysb.toString());

        return ((BaseDaoImpl) tableDefinitionDao).getResultList(querysb.toString());
    }

    @Override
    public ScrollableResults getTableRows(TableDefinition tableDefinition, List<ColumnDefinition> columnDefinitions) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT ");
        for (ColumnDefinition columnDefinition : columnDefinitions) {
            if (columnDefinition != null) {
                if (!querysb.toString().equals("SELECT ")) {
                    querysb.append(", ");
                }
                querysb.append(columnDefinition.getName());
            }
        }
        querysb.append(" FROM ");
        querysb.append(tableDefinition.getName());

        log.info(querysb.toString());

        return ((BaseDaoImpl) tableDefinitionDao).getResultList(querysb.toString());
    }

    // COMPARER

    @Override
    public int getDeletedRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT count(*) FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori ");

        querysb.append(" WHERE ");
        querysb.append("NOT EXISTS ( SELECT 1 FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp WHERE ");
        // AND goes before every key condition but the first, which is detected by the text still
        // ending in " WHERE ".
        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(")");

        // The alias makes filter columns refer to the base table, the only table in scope outside
        // the subquery.
        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "ori"));
        }

        log.info(querysb.toString());
        SQLQuery sqlQuery = ((BaseDaoImpl) tableDefinitionDao).createSQLQuery(querysb.toString());

        return Integer.parseInt(sqlQuery.list().get(0).toString());
    }

    @Override
    public ScrollableResults getDeletedTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT ");
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            if (!querysb.toString().equals("SELECT ")) {
                querysb.append(", ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(" FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori ");

        querysb.append(" WHERE ");
        querysb.append("NOT EXISTS ( SELECT 1 FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp WHERE ");
        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(")");

        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "ori"));
        }

        log.info(querysb.toString());

        return ((BaseDaoImpl) tableDefinitionDao).getResultList(querysb.toString());
    }

    @Override
    public int getAddedRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT count(*) FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp ");

        querysb.append(" WHERE ");
        querysb.append("NOT EXISTS ( SELECT 1 FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori WHERE ");

        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(")");

        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "comp"));
        }

        log.info(querysb.toString());
        SQLQuery sqlQuery = ((BaseDaoImpl) tableDefinitionDao).createSQLQuery(querysb.toString());

        return Integer.parseInt(sqlQuery.list().get(0).toString());
    }

    @Override
    public ScrollableResults getAddedTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT ");
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            if (!querysb.toString().equals("SELECT ")) {
                querysb.append(", ");
            }
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(" FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp ");

        querysb.append(" WHERE ");
        querysb.append("NOT EXISTS ( SELECT 1 FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori WHERE ");

        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(")");

        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "comp"));
        }

        log.info(querysb.toString());

        return ((BaseDaoImpl) tableDefinitionDao).getResultList(querysb.toString());
    }

    @Override
    public int getModifiedRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT count(*) FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori, ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp ");

        querysb.append(" WHERE ");

        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }

        // The parentheses group the OR terms so they are evaluated together before the AND with
        // any filter clause.
        querysb.append(" AND (");
        for (ColumnDefinition columnDefinition : selectedColumns) {
            // OR goes before every term but the first, which is detected by the text still ending
            // in " AND (".
            if (!querysb.toString().endsWith(" AND (")) {
                querysb.append(" OR ");
            }
            querysb.append("(ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" <> ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" OR (ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL AND comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NOT NULL )");
            querysb.append(" OR (ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NOT NULL AND comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL )");
            querysb.append(")");
        }
        querysb.append(")");

        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "ori"));
        }

        log.info(querysb.toString());
        SQLQuery sqlQuery = ((BaseDaoImpl) tableDefinitionDao).createSQLQuery(querysb.toString());

        return Integer.parseInt(sqlQuery.list().get(0).toString());
    }

    @Override
    public ScrollableResults getModifiedTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT ");
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            if (!querysb.toString().equals("SELECT ")) {
                querysb.append(", ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
        }

        for (ColumnDefinition columnDefinition : selectedColumns) {
            querysb.append(", ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" ");
            querysb.append(columnDefinition.getName());
            querysb.append("_COMP");

        }
        querysb.append(" FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori, ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp ");

        querysb.append(" WHERE ");

        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }

        querysb.append(" AND (");
        for (ColumnDefinition columnDefinition : selectedColumns) {
            if (!querysb.toString().endsWith(" AND (")) {
                querysb.append(" OR ");
            }
            querysb.append("(ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" <> ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" OR (ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL AND comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NOT NULL )");
            querysb.append(" OR (ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NOT NULL AND comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL )");
            querysb.append(")");
        }
        querysb.append(")");

        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "ori"));
        }

        log.info(querysb.toString());

        return ((BaseDaoImpl) tableDefinitionDao).getResultList(querysb.toString());
    }

    @Override
    public int getIdenticRowCount(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT count(*) FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori, ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp ");

        querysb.append(" WHERE ");

        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }

        // Each column adds its own AND group, so all selected columns must match for a pair to
        // count.
        for (ColumnDefinition columnDefinition : selectedColumns) {
            querysb.append(" AND (");
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" OR (ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL AND comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL )");
            querysb.append(")");
        }

        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "comp"));
        }

        log.info(querysb.toString());
        SQLQuery sqlQuery = ((BaseDaoImpl) tableDefinitionDao).createSQLQuery(querysb.toString());

        return Integer.parseInt(sqlQuery.list().get(0).toString());
    }

    @Override
    public ScrollableResults getIdenticTableRows(TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions, List<ColumnDefinition> selectedColumns) {
        StringBuffer querysb = new StringBuffer();
        querysb.append("SELECT ");
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            if (!querysb.toString().equals("SELECT ")) {
                querysb.append(", ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
        }
        querysb.append(" FROM ");
        querysb.append(tableDefinition.getName());
        querysb.append(" ori, ");
        querysb.append(tableDefinition.getName());
        querysb.append("_COMP comp ");

        querysb.append(" WHERE ");

        for (ColumnDefinition columnDefinition : this.getPrimaryKey(tableDefinition)) {
            if (!querysb.toString().endsWith(" WHERE ")) {
                querysb.append(" AND ");
            }
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
        }

        for (ColumnDefinition columnDefinition : selectedColumns) {
            querysb.append(" AND (");
            querysb.append("ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" = ");
            querysb.append("comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" OR (ori.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL AND comp.");
            querysb.append(columnDefinition.getName());
            querysb.append(" IS NULL )");
            querysb.append(")");
        }

        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            querysb.append(" AND ");
            querysb.append(this.getWhereClause(filterColumnDefinitions, "comp"));
        }

        log.info(querysb.toString());

        return ((BaseDaoImpl) tableDefinitionDao).getResultList(querysb.toString());
    }

    /**
     * Variant without an alias, used when only one table is in the query.
     */
    private String getWhereClause(List<FilterColumnDefinition> filterColumnDefinitions) {
        return this.getWhereClause(filterColumnDefinitions, null);
    }

    /**
     * Joins each filter's own clause text with AND, passing the alias on so columns can be
     * qualified. A null or empty list gives an empty string, so callers check for filters before
     * appending WHERE or AND.
     */
    private String getWhereClause(List<FilterColumnDefinition> filterColumnDefinitions, String alias) {
        StringBuffer querysb = new StringBuffer();
        if (filterColumnDefinitions != null && !filterColumnDefinitions.isEmpty()) {
            for (FilterColumnDefinition filterColumnDefinition : filterColumnDefinitions) {
                if (!querysb.toString().isEmpty()) {
                    querysb.append(" AND ");
                }
                querysb.append(filterColumnDefinition.getWhereClause(alias));
            }
        }

        return querysb.toString();
    }

    @Override
    public List<ColumnDefinition> getPrimaryKey(TableDefinition tableDefinition) {
        List<ColumnDefinition> primaryKey = new ArrayList<>();
        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            if (columnDefinition.getPrimaryKeySequence() != null) {
                primaryKey.add(columnDefinition);
            }
        }
        return primaryKey;
    }

    @Override
    public String getInsertStatement(TableDefinition tableDefinition) {
        return this.getInsertStatement(tableDefinition, false);
    }

    @Override
    public String getInsertStatement(TableDefinition tableDefinition, boolean compare) {
        StringBuffer querysb = new StringBuffer();
        StringBuffer valuesb = new StringBuffer();

        querysb.append("INSERT INTO ");
        querysb.append(tableDefinition.getName());
        if (compare) {
            querysb.append("_COMP");
        }
        querysb.append("_TEMP (");

        valuesb.append(") VALUES (");

        for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions()) {
            // Commas go before every column but the first, which is detected by the text still
            // ending in "_TEMP (".
            if (!querysb.toString().endsWith("_TEMP (")) {
                querysb.append(", ");
                valuesb.append(", ");
            }
            querysb.append(columnDefinition.getName());

            valuesb.append("?");
        }
        querysb.append(valuesb);
        querysb.append(")");
        return querysb.toString();
    }

    @Override
    public Map<String, TableDefinition> getTableDefinitionAliases(TableDefinition viewDefinition) {
        Map<String, TableDefinition> tableDefinitionAliases = new HashMap<>();
        for (ColumnDefinition columnDefinition : viewDefinition.getColumnDefinitions()) {
            tableDefinitionAliases.put(columnDefinition.getTableDefinitionAlias(), columnDefinition.getColumnDefinitionReference().getTableDefinition());
        }
        for (ViewWhereClauseDefinition viewWhereClauseDefinition : viewDefinition.getViewWhereClauseDefinitions()) {
            tableDefinitionAliases.put(viewWhereClauseDefinition.getAliasTableDefinition1(), viewWhereClauseDefinition.getColumnDefinition1().getTableDefinition());
            // Only the second alias is optional; when it is null, ColumnDefinition2 is not read.
            if (viewWhereClauseDefinition.getAliasTableDefinition2() != null) {
                tableDefinitionAliases.put(viewWhereClauseDefinition.getAliasTableDefinition2(), viewWhereClauseDefinition.getColumnDefinition2().getTableDefinition());
            }
        }

        DataTypeDao dataTypeDao = new DataTypeDaoImpl();
        for (Map.Entry<String, TableDefinition> entry : tableDefinitionAliases.entrySet()) {
            for (ColumnDefinition columnDefinition : entry.getValue().getColumnDefinitions()) {
                try {
                    // A data type name that matches a DataTypes constant, in any case, uses the
                    // column's own length; for example "string" becomes STRING.
                    columnDefinition.setDataTypeValue(DataTypes.valueOf(columnDefinition.getDataType().toUpperCase()));
                    columnDefinition.setDataTypeLength(columnDefinition.getLength());
                } catch (IllegalArgumentException e) {
                    // Otherwise the name is a named type stored through the DAO, whose base type
                    // and length are used. If that base type is not a constant either,
                    // IllegalArgumentException escapes.
                    DataType type = dataTypeDao.getDataType(columnDefinition.getDataType());
                    columnDefinition.setDataTypeValue(DataTypes.valueOf(type.getType().toUpperCase()));
                    columnDefinition.setDataTypeLength(type.getLength());
                }
            }
        }

        return tableDefinitionAliases;
    }

    @Override
    public List<String> getTableNames() {
        List<String> tableDefinitionNames = new ArrayList<>();

        for (TableDefinition tableDefinition : tableDefinitionDao.getTableDefinitions()) {
            tableDefinitionNames.add(tableDefinition.getName());
        }

        return tableDefinitionNames;
    }

    @Override
    public List<String> getLabelsTableOnly() {
        List<String> tableDefinitionBox = new ArrayList<>();

        for (TableDefinition tableDefinition : tableDefinitionDao.getTablesOnly()) {
            tableDefinitionBox.add(tableDefinition.getName());
        }

        return tableDefinitionBox;
    }

    @Override
    public List<TableDefinition> getPopulatedTableDefinitions() {
        List<TableDefinition> populatedTableDefinitions = new ArrayList<>();

        for (TableDefinition tableDefinition : tableDefinitionDao.getTableDefinitions()) {
            if (FlagType.Y.name().equals(tableDefinition.getViewFlag()) || (tableDefinition.getFileName() != null && !tableDefinition.getFileName().isEmpty())) {
                populatedTableDefinitions.add(tableDefinition);
            }
        }

        return populatedTableDefinitions;
    }

    @Override
    public void dropAllViews(boolean removeTableDefinition) {
        for (TableDefinition viewDefinition : tableDefinitionDao.getExistingViews()) {
            try {
                this.dropTable(viewDefinition, false, true);
            } catch (HibernateException e) {
                Throwable t = e.getCause();
                if (t != null && t.getMessage().contains("does not exist")) {
                    log.info(t.getMessage());
                } else {
                    throw e;
                }
            }
            if (removeTableDefinition) {
                tableDefinitionDao.remove(viewDefinition);
            }
        }
    }

    @Override
    public boolean hasLoadedConfiguration() {
        return !tableDefinitionDao.getTableDefinitions().isEmpty();
    }

    @Override
    public List<TableDefinition> getTableDefinitions() {
        return tableDefinitionDao.getTableDefinitions();
    }

    @Override
    public List<TableDefinition> getExistingViews() {
        return tableDefinitionDao.getExistingViews();
    }

    @Override
    public List<TableDefinition> getTablesOnly() {
        return tableDefinitionDao.getTablesOnly();
    }

    @Override
    public List<TableDefinition> getCustomTablesOnly() {
        return tableDefinitionDao.getCustomTablesOnly();
    }

    @Override
    public List<TableDefinition> getSwiftRefTablesOnly() {
        return tableDefinitionDao.getSwiftRefTablesOnly();
    }

    @Override
    public TableDefinition getTableDefinition(String tableName) {
        return tableDefinitionDao.getTableDefinition(tableName);
    }

    @Override
    public void remove(TableDefinition tableDefinition) {
        tableDefinitionDao.remove(tableDefinition);
    }

    @Override
    public TableDefinition refresh(TableDefinition tableDefinition) {
        return tableDefinitionDao.refresh(tableDefinition);
    }

    @Override
    public TableDefinition persist(TableDefinition tableDefinition) {
        return tableDefinitionDao.persist(tableDefinition);
    }

    @Override
    public TableDefinition getOnlyTableDefinition(String tableName) {
        return tableDefinitionDao.getOnlyTableDefinition(tableName);
    }

    @Override
    public TableDefinition getTableDefinition(Integer id) {
        return tableDefinitionDao.getTableDefinition(id);
    }

    @Override
    public TableDefinition merge(TableDefinition tableDefinition) {
        return tableDefinitionDao.merge(tableDefinition);
    }

}
