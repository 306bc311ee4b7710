/*
 * Saves, deletes, refreshes and merges filter definitions, each of which is linked to an owning
 * TableDefinition.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.FilterDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.FilterDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

public class FilterDefinitionDaoImpl extends BaseDaoImpl implements FilterDefinitionDao {

	@Override
	public FilterDefinition persist(FilterDefinition filterDefinition) {
		super.persist(filterDefinition);
		// The owning table is refreshed after the save, and the merged instance is returned in
		// place of the one passed in.
		super.refresh(filterDefinition.getTableDefinition());
		return merge(filterDefinition);
	}

	@Override
    public void remove(FilterDefinition filterDefinition) {

        TableDefinition tableDefinition = filterDefinition
                .getTableDefinition();
        // The filter leaves its table's loaded collection before deletion, so that collection no
        // longer lists it.
        tableDefinition.getFilterDefinitions().remove(filterDefinition);
        super.remove(filterDefinition);

    }

	@Override
	public void refresh(FilterDefinition filterDefinition) {
		super.refresh(filterDefinition);
	}

	@Override
	public FilterDefinition merge(FilterDefinition filterDefinition) {
		return (FilterDefinition) super.merge(filterDefinition);
	}
}
