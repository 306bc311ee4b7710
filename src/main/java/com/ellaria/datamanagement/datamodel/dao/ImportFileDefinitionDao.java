/*
 * Contract for import file definitions: lookup by name, listing all, persist, merge and refresh
 * returning the entity, plus remove.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;

import java.util.List;

public interface ImportFileDefinitionDao {

    ImportFileDefinition getImportFileDefinition(String name);

    List<ImportFileDefinition> getImportFileDefinitions();

    ImportFileDefinition persist(ImportFileDefinition importFileDefinition);

    ImportFileDefinition merge(ImportFileDefinition importFileDefinition);

    ImportFileDefinition refresh(ImportFileDefinition importFileDefinition);

    void remove(ImportFileDefinition importFileDefinition);

}
