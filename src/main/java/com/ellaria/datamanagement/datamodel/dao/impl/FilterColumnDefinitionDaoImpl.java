/*
 * Saves and deletes filter column definitions while keeping their owning FilterDefinition in step.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.FilterColumnDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.FilterColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;

public class FilterColumnDefinitionDaoImpl extends BaseDaoImpl implements FilterColumnDefinitionDao {

    @Override
    public void persist(FilterColumnDefinition filterColumnDefinition) {
        super.persist(filterColumnDefinition);
        // The owner is refreshed after the save so its loaded state includes the new column.
        super.refresh(filterColumnDefinition.getFilterDefinition());
    }

    @Override
    public void remove(FilterColumnDefinition filterColumnDefinition) {

        FilterDefinition filterDefinition = filterColumnDefinition.getFilterDefinition();
        // Taking the column out of the owner's collection first keeps the in-memory owner from
        // still listing a deleted column.
        filterDefinition.getFilterColumnDefinitions().remove(filterColumnDefinition);
        super.remove(filterColumnDefinition);
    }
}
