package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ImportFileParentDao;
import com.ellaria.datamanagement.datamodel.model.ImportFileParent;

import java.util.List;

import javax.persistence.Query;

public class ImportFileParentDaoImpl extends BaseDaoImpl implements ImportFileParentDao {

    @Override
    public void persist(ImportFileParent importFileParent) {
        super.persist(importFileParent);
    }

    @Override
    public List<ImportFileParent> getImportFileParents() {
        Query query = super
                .createNamedQuery("ImportFileParent.getAll");
        return query.getResultList();
    }

    @Override
    public void removeAll() {
        // Each link is removed one by one; no loaded parent collections are updated here.
        for (ImportFileParent importFileParent : getImportFileParents()) {
            remove(importFileParent);
        }
    }

    @Override
    public void remove(ImportFileParent importFileParent) {
        super.remove(importFileParent);
    }
}
