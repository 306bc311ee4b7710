/*
 * Saves a table's named filters and their column conditions through two DAOs, using the column
 * service to turn predicate column names into column definitions. To replace the conditions of an
 * existing filter, the code copies its condition list, empties it, merges the filter, removes each
 * old condition through its own DAO, then reloads the filter. The new conditions are then
 * persisted as fresh objects pointing at the filter. clear follows the same removal steps without
 * adding anything.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.FilterColumnDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.FilterDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.impl.FilterColumnDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.dao.impl.FilterDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.FilterDefinitionService;
import com.ellaria.datamanagement.modules.configuration.model.FilterType;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.modules.configuration.model.PredicateType;

import java.util.ArrayList;
import java.util.List;

public class FilterDefinitionServiceImpl implements FilterDefinitionService
{
    public FilterDefinition persist(FilterDefinition filterDefinition)
    {
        return filterDefinitionDao.persist(filterDefinition);
    }

    private FilterDefinitionDao filterDefinitionDao = new FilterDefinitionDaoImpl();

    private FilterColumnDefinitionDao filterColumnDefinitionDao = new FilterColumnDefinitionDaoImpl();

    /**
     * Resolves predicate column names for the FilterType form of saveFilter.
     */
    private ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();

    /**
     * Replaces every condition of the named filter with the valid ones given, creating the filter
     * when the table has none of that name.
     */
    public void saveFilter(String filterName, TableDefinition tableDefinition, List<FilterColumnDefinition> filterColumnDefinitions)
    {
        // The lookup reads the filters already loaded on the table definition, without querying
        // the database.
        FilterDefinition filterDefinition = getFilterDefinitionByName(filterName, tableDefinition);
        if (filterDefinition == null)
        {
            // The flag is Y only for a filter named exactly DEFAULT; every other name gets N.
            filterDefinition = persist(new FilterDefinition(filterName, tableDefinition, "DEFAULT".equals(filterName) ? FlagType.Y.name() : FlagType.N
                .name()));
            // Reload so the new filter holds a (possibly empty) column list rather than null.
            refresh(filterDefinition);
        }
        else
        {
            // The copy is needed because the live list is emptied on the next line, and the old
            // conditions must still be known to delete them.
            List<FilterColumnDefinition> filterColumnDefinitionsToDelete = new ArrayList<>(filterDefinition.getFilterColumnDefinitions());
            filterDefinition.getFilterColumnDefinitions().clear();
            // Merging the emptied list first means the stored filter no longer refers to the
            // conditions removed below; the merged instance replaces the local reference.
            filterDefinition = merge(filterDefinition);
            for (FilterColumnDefinition filterColumnDefinition : filterColumnDefinitionsToDelete)
            {
                filterColumnDefinitionDao.remove(filterColumnDefinition);
            }
            // Reloads the filter so it matches the database after the removals.
            refresh(filterDefinition);
        }
        for (FilterColumnDefinition filterColumnDefinition : filterColumnDefinitions)
        {
            // Invalid entries are silently dropped; valid ones are copied into new objects bound
            // to the saved filter, so the caller's objects are never persisted.
            if (filterColumnDefinition.isValid())
            {
                filterColumnDefinitionDao.persist(new FilterColumnDefinition(filterColumnDefinition.getColumnDefinition(), filterDefinition,
                    filterColumnDefinition.getOperator(), filterColumnDefinition.getValue()));
            }
        }
    }

    public FilterDefinition saveFilter(FilterDefinition filterDefinition, TableDefinition tableDefinition, FilterType filterType)
    {
        // The filter is persisted before its predicates so that each new condition can refer to
        // it.
        filterDefinitionDao.persist(filterDefinition);
        for (PredicateType predicateType : filterType.getPredicates().getPredicate())
        {
            // An unknown column name raises IllegalArgumentException from the column lookup, after
            // the filter itself has already been persisted.
            filterColumnDefinitionDao.persist(new FilterColumnDefinition(columnDefinitionService.getColumnDefinition(
                predicateType.getColumn(), tableDefinition), filterDefinition, predicateType.getOperator(), predicateType.getValue()));
        }
        // Returns the same object the caller passed in, not a copy returned by the DAO.
        return filterDefinition;
    }

    @Override
    public void remove(FilterDefinition filterDefinition)
    {
        filterDefinitionDao.remove(filterDefinition);

    }

    @Override
    public void refresh(FilterDefinition filterDefinition)
    {
        filterDefinitionDao.refresh(filterDefinition);

    }

    @Override
    public FilterDefinition merge(FilterDefinition filterDefinition)
    {
        return filterDefinitionDao.merge(filterDefinition);

    }

    @Override
    public FilterDefinition getFilterDefinitionByName(String filterDefinitionName, TableDefinition tableDefinition)
    {
        // A table with no filter list, or with no filter of that name, yields null; among
        // duplicate names the first is returned, and the name match is exact.
        if (tableDefinition.getFilterDefinitions() != null)
        {
            for (FilterDefinition filterDefinition : tableDefinition.getFilterDefinitions())
            {
                if (filterDefinition.getName().equals(filterDefinitionName))
                {
                    return filterDefinition;
                }
            }
        }
        return null;
    }

    /**
     * Removes every column condition of the filter but keeps the filter; the list is copied before
     * it is emptied, and the merge is stored before the deletes, for the same reasons as in
     * saveFilter.
     */
    @Override
    public void clear(FilterDefinition filterDefinition)
    {
        List<FilterColumnDefinition> filterColumnDefinitionsToDelete = new ArrayList<>(filterDefinition.getFilterColumnDefinitions());
        filterDefinition.getFilterColumnDefinitions().clear();
        filterDefinition = merge(filterDefinition);
        for (FilterColumnDefinition filterColumnDefinition : filterColumnDefinitionsToDelete)
        {
            filterColumnDefinitionDao.remove(filterColumnDefinition);
        }
        refresh(filterDefinition);

    }
}
