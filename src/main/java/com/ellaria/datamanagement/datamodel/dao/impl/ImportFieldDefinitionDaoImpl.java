/*
 * Manages import field definitions, each of which belongs to an ImportFileDefinition. A saved
 * field is found again by name among the fields of its refreshed file definition, and refresh
 * reloads a field and then looks it up again by id.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ImportFieldDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;

import java.util.List;

import javax.persistence.Query;

public class ImportFieldDefinitionDaoImpl extends BaseDaoImpl implements
		ImportFieldDefinitionDao {

	@Override
	public ImportFieldDefinition persist(
			ImportFieldDefinition importFieldDefinition) {

		super.persist(importFieldDefinition);
		// The parent is refreshed so that its field collection holds the new field before the
		// lookup below.
		super.refresh(importFieldDefinition.getImportFileDefinition());

		return getImportFieldDefinition(importFieldDefinition.getName(),
				importFieldDefinition.getImportFileDefinition());
	}

	@Override
	public ImportFieldDefinition getImportFieldDefinition(String name,
			ImportFileDefinition importFileDefinition) {

		// A null collection means the file has no fields loaded, so null is returned.
		if (importFileDefinition.getImportFieldDefinitions() == null) {
			return null;
		}

		for (ImportFieldDefinition importFieldDefinition : importFileDefinition
				.getImportFieldDefinitions()) {

			// Linear scan: the first field whose name is exactly equal wins, and null is returned
			// when none matches.
			if (importFieldDefinition.getName().equals(name)) {
				return importFieldDefinition;
			}
		}

		return null;
	}

	@Override
	public List<ImportFieldDefinition> getImportFieldDefinitions() {
		Query query = super
				.createNamedQuery("ImportFieldDefinition.getAll");
		return query.getResultList();
	}

    @Override
    public ImportFieldDefinition refresh(ImportFieldDefinition importFieldDefinition) {
        super.refresh(importFieldDefinition);
        // The instance found by id is returned, which is not necessarily the one passed in.
        return super.find(ImportFieldDefinition.class, importFieldDefinition.getIdImportFieldDefinition());
    }

    @Override
    public ImportFieldDefinition merge(ImportFieldDefinition importFieldDefinition) {
        return (ImportFieldDefinition) super.merge(importFieldDefinition);
    }

    @Override
    public void remove(ImportFieldDefinition importFieldDefinition) {
        super.remove(importFieldDefinition);
    }
}
