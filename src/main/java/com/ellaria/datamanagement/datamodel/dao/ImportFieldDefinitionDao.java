/*
 * Contract for import field definitions: persist, merge and refresh returning the entity, removal,
 * listing all of them, and lookup by a name together with an ImportFileDefinition.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;

import java.util.List;

public interface ImportFieldDefinitionDao {

    ImportFieldDefinition persist(ImportFieldDefinition importFieldDefinition);

    ImportFieldDefinition getImportFieldDefinition(String name, ImportFileDefinition importFileDefinition);

    List<ImportFieldDefinition> getImportFieldDefinitions();

    ImportFieldDefinition refresh(ImportFieldDefinition importFieldDefinition);

    ImportFieldDefinition merge(ImportFieldDefinition importFieldDefinition);

    void remove(ImportFieldDefinition importFieldDefinition);

}
