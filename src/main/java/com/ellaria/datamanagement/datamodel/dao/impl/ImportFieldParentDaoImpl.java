/*
 * Manages the links between an import field definition and its parent field definition.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ImportFieldParentDao;
import com.ellaria.datamanagement.datamodel.model.ImportFieldParent;

import java.util.List;

import javax.persistence.Query;

public class ImportFieldParentDaoImpl extends BaseDaoImpl implements
		ImportFieldParentDao {

	@Override
	public void persist(ImportFieldParent importFieldParent) {
		super.persist(importFieldParent);
	}

	@Override
	public List<ImportFieldParent> getImportFieldParents() {
		Query query = super
				.createNamedQuery("ImportFieldParent.getAll");
		return query.getResultList();
	}

	@Override
	public void removeAll() {
		// The loop runs over a fresh query result, so taking each link out of the collections of
		// both the child field and the parent field before deleting it does not disturb the
		// iteration, and neither loaded definition keeps listing a removed link.
		for (ImportFieldParent ifp : getImportFieldParents()) {
			ifp.getImportFieldDefinition().getImportFieldParents().remove(ifp);
			ifp.getParentImportFieldDefinition().getParentImportFields()
					.remove(ifp);

			remove(ifp);
		}
	}

    @Override
    public void remove(ImportFieldParent importFieldParent) {
        super.remove(importFieldParent);
    }
}
