/*
 * Contract for import field parents: persisting or removing one, listing them all, and a removeAll
 * taking no arguments.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ImportFieldParent;

import java.util.List;

public interface ImportFieldParentDao {

    void persist(ImportFieldParent importFieldParent);

    List<ImportFieldParent> getImportFieldParents();

    void removeAll();

    void remove(ImportFieldParent importFieldParent);

}
