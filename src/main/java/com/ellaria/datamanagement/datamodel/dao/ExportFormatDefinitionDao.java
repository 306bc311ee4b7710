/*
 * Contract for export format definitions: listing them, looking one up by target file type,
 * persisting, an init step, building one from a transformation file or stream, and reading an XSLT
 * as a Clob by id.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;

import java.io.File;
import java.io.InputStream;
import java.sql.Clob;
import java.util.List;

public interface ExportFormatDefinitionDao {

    List<ExportFormatDefinition> getExportFormatDefinitions();

    ExportFormatDefinition getExportFormatDefinition(String targetFileType);

    ExportFormatDefinition persist(ExportFormatDefinition exportFormatDefinition);

    void init();

    ExportFormatDefinition loadTransformationFile(File transformationFile);

    ExportFormatDefinition loadTransformationFile(InputStream transformationInputStream);

    Clob getXSLT(Integer id);
}
