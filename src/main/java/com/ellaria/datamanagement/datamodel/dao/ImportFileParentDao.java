/*
 * Contract for import file parents: persisting or removing one, listing them all, and removing all
 * at once.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ImportFileParent;

import java.util.List;

public interface ImportFileParentDao {

    void persist(ImportFileParent importFileParent);

    List<ImportFileParent> getImportFileParents();

    void removeAll();

    void remove(ImportFileParent importFileParent);

}
