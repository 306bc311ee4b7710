/*
 * Reads and writes table definitions through named queries and lookups by id. Two lookups by name
 * use different named queries, and several lists split the definitions into views, tables and
 * other subsets, each by its own query. Saving and refreshing both return a definition read back
 * from the database rather than the object passed in.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.TableDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.util.List;

import javax.persistence.Query;

public class TableDefinitionDaoImpl extends BaseDaoImpl implements TableDefinitionDao {

	@Override
	public TableDefinition getTableDefinition(String tableName) {
		Query query = super.createNamedQuery("TableDefinition.findByName");
		query.setParameter("name", tableName);
		List<TableDefinition> result = query.getResultList();
		// Null when no definition has that name; otherwise the first row.
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public TableDefinition getOnlyTableDefinition(String tableName) {
		Query query = super.createNamedQuery("TableDefinition.findTableOnlyByName");
		query.setParameter("name", tableName);
		List<TableDefinition> result = query.getResultList();
		// Same contract as the lookup above, but through the findTableOnlyByName query, so what
		// gets loaded depends on that query.
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public TableDefinition getTableDefinition(Integer id) {
		return super.find(TableDefinition.class, id);
	}

	@Override
	public TableDefinition persist(TableDefinition tableDefinition) {
		super.persist(tableDefinition);
		// Read back by name, so the result is null if no row matches the saved name.
		return getTableDefinition(tableDefinition.getName());
	}

	@Override
	public TableDefinition merge(TableDefinition tableDefinition) {
		return (TableDefinition) super.merge(tableDefinition);
	}

	@Override
	public List<TableDefinition> getTableDefinitions() {
		Query query = super.createNamedQuery("TableDefinition.getAll");
		return query.getResultList();
	}

	@Override
	public List<TableDefinition> getExistingViews() {
		Query query = super.createNamedQuery("TableDefinition.getViews");
		return query.getResultList();
	}
	

	@Override
	public List<TableDefinition> getTablesOnly() {
		Query query = super.createNamedQuery("TableDefinition.getTablesOnly");
		return query.getResultList();
	}

	@Override
	public List<TableDefinition> getCustomTablesOnly() {
		Query query = super.createNamedQuery("TableDefinition.getCustomTablesOnly");
		return query.getResultList();
	}

	@Override
	public List<TableDefinition> getSwiftRefTablesOnly() {
		Query query = super.createNamedQuery("TableDefinition.getSwiftRefTablesOnly");
		return query.getResultList();
	}
	
	@Override
	public TableDefinition refresh(TableDefinition tableDefinition){
		super.refresh(tableDefinition);
		// The instance found by id after the refresh is the one returned.
		return super.find(TableDefinition.class,
				tableDefinition.getIdTableDefinition());
	}

    @Override
    public void remove(TableDefinition tableDefinition) {
        super.remove(tableDefinition);
    }

}
