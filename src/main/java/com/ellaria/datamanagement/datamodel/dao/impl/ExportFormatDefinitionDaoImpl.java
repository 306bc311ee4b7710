/*
 * Stores export format definitions and builds them from transformation files. A file or stream is
 * read line by line: the first "Description:" line gives the name, the first "Extension:" line
 * gives the target file type, and the whole text becomes the XSLT as an in-memory Clob. init
 * creates the backing table while holding a semaphore shared through DataManagerUtil, and getXSLT
 * copies one stored XSLT out by id.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ExportFormatDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.ExportFormatDefinition;
import com.ellaria.datamanagement.util.DataManagerUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Paths;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.List;
import java.util.Scanner;

import javax.persistence.Query;
import javax.sql.rowset.serial.SerialClob;
import javax.sql.rowset.serial.SerialException;

import org.hibernate.HibernateException;
import org.hibernate.ScrollableResults;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportFormatDefinitionDaoImpl extends BaseDaoImpl implements ExportFormatDefinitionDao {

	private static Logger log = LoggerFactory
			.getLogger(ExportFormatDefinitionDaoImpl.class);

	@Override
	public List<ExportFormatDefinition> getExportFormatDefinitions() {
		Query query = super.createNamedQuery("ExportFormatDefinition.getAll");
		return query.getResultList();
	}

	@Override
	public ExportFormatDefinition getExportFormatDefinition(String targetFileType) {
		Query query = super.createNamedQuery("ExportFormatDefinition.findByTargetFileType");
		query.setParameter("targetFileType", targetFileType);
		List<ExportFormatDefinition> result = query.getResultList();
		// Only the first row is returned, or null when none matches.
		return result.isEmpty() ? null : result.get(0);
	}

	@Override
	public ExportFormatDefinition persist(ExportFormatDefinition exportFormatDefinition) {
		super.persist(exportFormatDefinition);
		// The result is read back by target file type, so it may be a different object from the
		// one passed in, or null.
		return getExportFormatDefinition(exportFormatDefinition.getTargetFileType());
	}

	@Override
	public void init() {
		try {
			// On interrupt the method returns before the try block, so the finally never releases
			// a permit it did not acquire.
			DataManagerUtil.INJECTION_SEMAPHORE.acquire();
		} catch (InterruptedException e1) {
			log.error("", e1);
			return;
		}

		try {
			executeDDL("CREATE TABLE EXPORT_FORMAT_DEFINITION( ID_EXPORT_FORMAT_DEFINITION INTEGER PRIMARY KEY, NAME VARCHAR(150) UNIQUE, TARGET_FILE_TYPE VARCHAR(10) UNIQUE, XSLT CLOB, CREATION_DATE DATE)");
		} catch (HibernateException e) {
			Throwable t = e.getCause();
			// An existing table is expected on later runs, so only that cause message is logged,
			// at info level.
			if (t != null && t.getMessage().contains("'EXPORT_FORMAT_DEFINITION' already exists in Schema")) {
				log.info(t.getMessage());
			} else {
				log.error("", e);
			}
		} catch (Exception e) {
			log.error("", e);
		} finally {
			DataManagerUtil.INJECTION_SEMAPHORE.release();
		}

	}

	@Override
	public ExportFormatDefinition loadTransformationFile(File selectedFile) {
		Scanner scanner = null;
		ExportFormatDefinition exportFormatDefinition = null;
		try {
			// The file is read in the platform default charset; an IOException is logged and null
			// is returned.
			scanner = new Scanner(Paths.get(selectedFile.toURI()), Charset.defaultCharset().displayName());
			exportFormatDefinition = scanExportFormatDefinition(scanner);
		} catch (IOException e) {
			log.error("", e);
		}
		if(scanner != null){
			scanner.close();
		}
		return exportFormatDefinition;
	}

	@Override
	public ExportFormatDefinition loadTransformationFile(InputStream is) {
			// Closing the Scanner also closes the caller's stream.
			Scanner scanner = new Scanner(is,Charset.defaultCharset().displayName());
			ExportFormatDefinition exportFormatDefinition = scanExportFormatDefinition(scanner);
			scanner.close();
		return exportFormatDefinition;
	}

	private ExportFormatDefinition scanExportFormatDefinition(Scanner scanner) {
		ExportFormatDefinition exportFormatDefinition = new ExportFormatDefinition();
		boolean nameSet = false;
		boolean extensionSet = false;
		try{
		StringBuffer sb = new StringBuffer();
		while (scanner.hasNextLine()) {
		    String line = scanner.nextLine();
			// Each line is appended with a line feed, so tags and attributes spread over several
			// lines stay apart.
			sb.append(line).append('\n');
			// Only the first match of each label counts, and a line holding both labels sets just
			// the name. For "  Description: CSV rows " the name becomes "CSV rows".
			if(!nameSet && line.contains("Description:")){
				exportFormatDefinition.setName(line.replaceAll("Description:", "").trim());
				nameSet = true;
			}else if(!extensionSet && line.contains("Extension:")){
				exportFormatDefinition.setTargetFileType(line.replaceAll("Extension:", "").trim());
				extensionSet = true;
			}
		}
		// If the Clob cannot be built, the error is logged and the definition comes back with no
		// XSLT.
		exportFormatDefinition.setXslt(new SerialClob(sb.toString().toCharArray()));
		}catch (SerialException e1) {
			log.error("", e1);
		} catch (SQLException e2) {
			log.error("", e2);
		}
		return exportFormatDefinition;
	}
	
	@Override
	public Clob getXSLT(Integer id) {
		String query = "SELECT XSLT FROM EXPORT_FORMAT_DEFINITION WHERE ID_EXPORT_FORMAT_DEFINITION = "+id;
		ScrollableResults results = getResultList(query);
		Clob c = null;
		try {
				// Only the first row is read; with no row, or on error, null is returned.
				if(results.next()){
					// Copied while the cursor is open: the database Clob cannot be read once the
					// cursor is closed and its statement committed.
					c = new SerialClob((Clob)results.get()[0]);
				}
		}catch (HibernateException | SQLException e) {
			log.error("", e);
		} finally {
			// Closed in finally so the cursor is freed even after an error.
			results.close();
			
		}
			
		return c;
	}

}
