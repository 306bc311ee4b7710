/*
 * Passes persist, remove and join-definition lookups for view where-clause definitions straight to
 * a DAO, which the constructor creates; the service adds no checks, transactions or state of its
 * own.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.ViewWhereClauseDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.impl.ViewWhereClauseDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;
import com.ellaria.datamanagement.datamodel.service.ViewWhereClauseDefinitionService;

import java.util.List;

/**
 * Basic service operations to handle a viewWhereClauseDefinition.
 * <br>Also other utilities are provided.
 * 
 */

public class ViewWhereClauseDefinitionServiceImpl implements ViewWhereClauseDefinitionService {

	private ViewWhereClauseDefinitionDao viewWhereClauseDefinitionDao;
	
	/**
	 * Each service instance builds its own DAO, so this class shares no DAO between instances.
	 */
	public ViewWhereClauseDefinitionServiceImpl() {
		this.viewWhereClauseDefinitionDao = new ViewWhereClauseDefinitionDaoImpl();
	}

	@Override
	public void persist(ViewWhereClauseDefinition viewWhereClauseDefinition) {
		viewWhereClauseDefinitionDao.persist(viewWhereClauseDefinition);
	}

	@Override
	public void remove(ViewWhereClauseDefinition viewWhereClauseDefinition) {
		viewWhereClauseDefinitionDao.remove(viewWhereClauseDefinition);
	}

	@Override
	public List<ViewWhereClauseDefinition> getJoinDefinitions() {
		// Returns whatever list the DAO returns, with no filtering or sorting here.
		return viewWhereClauseDefinitionDao.getJoinDefinitions();
	}
}
