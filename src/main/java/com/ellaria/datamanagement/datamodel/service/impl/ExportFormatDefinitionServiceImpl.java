/*
 * Passes every export format operation unchanged to one ExportFormatDefinitionDao created with the
 * instance, so all behaviour, including loading transformation files and reading the XSLT Clob,
 * comes from that DAO.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.ExportFormatDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.impl.ExportFormatDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;
import com.ellaria.datamanagement.datamodel.service.ExportFormatDefinitionService;

import java.io.File;
import java.io.InputStream;
import java.sql.Clob;
import java.util.List;

public class ExportFormatDefinitionServiceImpl implements
		ExportFormatDefinitionService {

	private ExportFormatDefinitionDao exportFormatDefinitionDao = new ExportFormatDefinitionDaoImpl();

	@Override
	public List<ExportFormatDefinition> getExportFormatDefinitions() {
		return exportFormatDefinitionDao.getExportFormatDefinitions();
	}

	@Override
	public ExportFormatDefinition getExportFormatDefinition(
			String targetFileType) {
		return exportFormatDefinitionDao
				.getExportFormatDefinition(targetFileType);
	}

	/**
	 * Returns the instance the DAO hands back, which callers should use from then on.
	 */
	@Override
	public ExportFormatDefinition persist(
			ExportFormatDefinition exportFormatDefinition) {
		return exportFormatDefinitionDao.persist(exportFormatDefinition);
	}

	@Override
	public void init() {
		exportFormatDefinitionDao.init();
	}

	/**
	 * The File and InputStream forms go to the matching DAO overloads.
	 */
	@Override
	public ExportFormatDefinition loadTransformationFile(File selectedFile) {
		return exportFormatDefinitionDao.loadTransformationFile(selectedFile);
	}

	@Override
	public ExportFormatDefinition loadTransformationFile(InputStream is) {
		return exportFormatDefinitionDao.loadTransformationFile(is);
	}

	@Override
	public Clob getXSLT(Integer id) {
		return exportFormatDefinitionDao.getXSLT(id);
	}

}
