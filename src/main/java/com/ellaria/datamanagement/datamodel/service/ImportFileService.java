/*
 * Declares reading a file into a table: building each row, saving the table model with progress
 * reporting on a frame, cancelling a running import, and finishing it.
 */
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
     * Declared to throw Exception, so callers must handle any failure of the save; the record
     * total and row index support progress, and isCompare marks a comparison import.
     */
    void saveTable(DataManagerTableModel tableToImport, ImportFileDefinition importFileDefinition, File file, long totalNumberRecords,
        DataManagerFrame frame, int indexRow, boolean isCompare) throws Exception;

    List<Object> getRow(List<String> valuesInFile, List<String> headerInFile, ImportFileDefinition importFileDefinition,
        List<String> header, File file);

    /**
     * moveData and compare tell the finishing step whether to move imported data and whether it
     * was a comparison import.
     */
    void finishImport(TableDefinition tableDefinition, boolean moveData, boolean compare);

}
