/*
 * Declares access to export format definitions: listing them, finding one by target file type,
 * saving one, an initialisation step, and building one from a transformation file.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;

import java.io.File;
import java.io.InputStream;
import java.sql.Clob;
import java.util.List;

public interface ExportFormatDefinitionService {

	List<ExportFormatDefinition> getExportFormatDefinitions();

	ExportFormatDefinition getExportFormatDefinition(String targetFileType);

	ExportFormatDefinition persist(ExportFormatDefinition exportFormatDefinition);

	void init();

	/**
	 * The two loadTransformationFile forms take the same content either as a File or as an already
	 * opened InputStream.
	 */
	ExportFormatDefinition loadTransformationFile(File selectedFile);
	
	ExportFormatDefinition loadTransformationFile(InputStream is);

	/**
	 * The XSLT is returned as a JDBC Clob selected by the definition id.
	 */
	Clob getXSLT(Integer id);

}
