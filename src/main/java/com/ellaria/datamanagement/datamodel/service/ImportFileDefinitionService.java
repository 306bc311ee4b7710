/*
 * Declares persistence and lookup of import file definitions, by exact name or by matching an
 * import file name, and loading a configuration ImportFileType.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.modules.configuration.model.ImportFileType;

import java.util.List;

public interface ImportFileDefinitionService
{
    ImportFileDefinition getImportFileDefinition(String name);

    List<ImportFileDefinition> getImportFileDefinitions();

    ImportFileDefinition persist(ImportFileDefinition importFileDefinition);

    ImportFileDefinition merge(ImportFileDefinition importFileDefinition);

    /**
     * Takes the name of an actual import file and returns the definition that matches it.
     */
    ImportFileDefinition getMatchedImportFileDefinition(String importFileName);

    /**
     * Returns the definitions placed under the given one.
     */
    List<ImportFileDefinition> getAllChildren(ImportFileDefinition importFileDefinition);

    ImportFileDefinition refresh(ImportFileDefinition importFileDefinition);

    void remove(ImportFileDefinition importFileDefinition);

    void removeAll();

    void importFile(ImportFileType importFileType);

}
