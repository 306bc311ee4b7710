/*
 * Looks up, saves, merges, refreshes and deletes import file definitions, which are found by name
 * or by id.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ImportFileDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;

import java.util.List;

import javax.persistence.Query;

public class ImportFileDefinitionDaoImpl extends BaseDaoImpl implements ImportFileDefinitionDao {

	@Override
	public ImportFileDefinition getImportFileDefinition(String name) {
		Query query = super
				.createNamedQuery("ImportFileDefinition.findByName");
		query.setParameter("name", name);
		List<ImportFileDefinition> result = query.getResultList();
		// The first match is returned, or null when no definition has that name.
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public List<ImportFileDefinition> getImportFileDefinitions() {
		Query query = super
				.createNamedQuery("ImportFileDefinition.getAll");
		return query.getResultList();
	}

	@Override
	public ImportFileDefinition persist(
			ImportFileDefinition importFileDefinition) {
		super.persist(importFileDefinition);
		// The saved object is read back by name, so the result is the first definition with that
		// name, or null if none is found.
		return getImportFileDefinition(importFileDefinition.getName());
	}

	@Override
	public ImportFileDefinition merge(ImportFileDefinition importFileDefinition) {
		return (ImportFileDefinition) super.merge(importFileDefinition);
	}

	@Override
	public ImportFileDefinition refresh(
			ImportFileDefinition importFileDefinition) {
		super.refresh(importFileDefinition);
		// After the refresh the definition is looked up again by its id, and that instance is
		// returned.
		return super.find(ImportFileDefinition.class,
				importFileDefinition.getIdImportFileDefinition());
	}

    @Override
    public void remove(ImportFileDefinition importFileDefinition) {
        super.remove(importFileDefinition);
    }
}
