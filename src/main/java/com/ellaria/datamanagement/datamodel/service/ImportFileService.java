package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.common.components.DataManagerFrame;
import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.io.File;
import java.util.List;

public interface ImportFileService
{

    void cancel();

    /**
     * Declares the broad checked Exception, so every caller must catch or rethrow any failure
     * during the save.
     */
    void saveTable(DataManagerTableModel tableModel, ImportFileDefinition importFileDefinitionParam, File file, long fileSize,
        DataManagerFrame dataManagerFrame, int delimiter, boolean withHeader) throws Exception;

    List<Object> getRow(List<String> columnNames, List<String> rowItems, ImportFileDefinition importFileDefinition,
        List<String> fileItems, File file);

    void finishImport(TableDefinition tableDefinition, boolean withDefaultFilterDefinition, boolean base);

}
