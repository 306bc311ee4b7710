/*
 * Declares persistence of import field definitions, lookups by field name or by configuration
 * FieldType within an import file definition, and a custom import field map.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.modules.configuration.model.FieldType;

import java.util.List;
import java.util.Map;

public interface ImportFieldDefinitionService
{

    ImportFieldDefinition persist(ImportFieldDefinition importFieldDefinition);

    ImportFieldDefinition getImportFieldDefinition(String fieldName, ImportFileDefinition importFileDefinition);

    List<ImportFieldDefinition> getImportFieldDefinitions();

    ImportFieldDefinition refresh(ImportFieldDefinition importFieldDefinition);

    ImportFieldDefinition merge(ImportFieldDefinition importFieldDefinition);

    void remove(ImportFieldDefinition importFieldDefinition);

    void removeAll();

    /**
     * The custom import field map relates one field definition to a list of field definitions;
     * build fills it, reset discards it, and getCustomImportFieldMap exposes it.
     */
    void buildCustomImportFieldMap();

    void resetCustomImportFieldMap();

    Map<ImportFieldDefinition, List<ImportFieldDefinition>> getCustomImportFieldMap();

    ImportFieldDefinition getFieldDefinition(FieldType fieldType, ImportFileDefinition importFileDefinition);
}
