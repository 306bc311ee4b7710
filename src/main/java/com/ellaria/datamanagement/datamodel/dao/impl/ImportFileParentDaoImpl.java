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
        // Each link is removed one by one, after leaving the loaded collections of both its
        // definitions, whose PERSIST cascade would otherwise save it again at the next flush.
        for (ImportFileParent importFileParent : getImportFileParents()) {
            importFileParent.getImportFileDefinition().getImportFileParents().remove(importFileParent);
            importFileParent.getParentImportFileDefinition().getParentImportFiles().remove(importFileParent);
            remove(importFileParent);
        }
    }

    @Override
    public void remove(ImportFileParent importFileParent) {
        super.remove(importFileParent);
    }
}
