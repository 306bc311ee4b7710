/*
 * Saves and deletes view where-clause definitions, and lists those that the
 * ViewWhereClauseDefinition.getJoinDefinitions named query selects.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ViewWhereClauseDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;

import java.util.List;

import javax.persistence.Query;

public class ViewWhereClauseDefinitionDaoImpl extends BaseDaoImpl implements ViewWhereClauseDefinitionDao {


    @Override
    public void persist(ViewWhereClauseDefinition viewWhereClauseDefinition) {
        // Delegates to the base persist with no refresh or read-back, so nothing is returned to
        // the caller.
        super.persist(viewWhereClauseDefinition);
    }

    @Override
    public void remove(ViewWhereClauseDefinition viewWhereClauseDefinition) {
        super.remove(viewWhereClauseDefinition);
    }

	@Override
	public List<ViewWhereClauseDefinition> getJoinDefinitions() {
		Query query = super
				.createNamedQuery("ViewWhereClauseDefinition.getJoinDefinitions");
		return query.getResultList();
	}

}
