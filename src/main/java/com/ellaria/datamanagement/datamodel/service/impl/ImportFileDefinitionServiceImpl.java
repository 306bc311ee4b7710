/*
 * Keeps import file definitions in step with configuration entries that carry a version, matches
 * incoming file names against the stored patterns, and removes definitions together with
 * everything that refers to them. A CSV or TXT definition gets its fields through
 * ImportFieldDefinitionService, and stored fields missing from the configuration are deleted. A
 * ZIP definition is linked to child file definitions through ImportFileParent records that carry
 * an import sequence. Removing a definition also removes every archive definition that contains
 * it, with all of that archive's links. The DAOs and the field service are static and shared by
 * all instances.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.ImportFieldParentDao;
import com.ellaria.datamanagement.datamodel.dao.ImportFileDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.ImportFileParentDao;
import com.ellaria.datamanagement.datamodel.dao.TableDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.impl.ImportFieldParentDaoImpl;
import com.ellaria.datamanagement.datamodel.dao.impl.ImportFileDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.dao.impl.ImportFileParentDaoImpl;
import com.ellaria.datamanagement.datamodel.dao.impl.TableDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFieldParent;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFileParent;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ImportFieldDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFileDefinitionService;
import com.ellaria.datamanagement.modules.configuration.model.FieldType;
import com.ellaria.datamanagement.modules.configuration.model.ImportFileType;
import com.ellaria.datamanagement.modules.configuration.model.ListImportFileType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportFileDefinitionServiceImpl implements ImportFileDefinitionService {
	
	private static final Logger log = LoggerFactory.getLogger(ImportFileDefinitionDao.class);
	
	private static TableDefinitionDao tableDefinitionDao = new TableDefinitionDaoImpl();
	private static ImportFileParentDao importFileParentDao = new ImportFileParentDaoImpl();
	/**
	 * Used for field removal and for creating or updating each configured field.
	 */
	private static ImportFieldDefinitionService importFieldDefinitionService = new ImportFieldDefinitionServiceImpl();
	private static ImportFieldParentDao importFieldParentDao = new ImportFieldParentDaoImpl();	
	
	private static ImportFileDefinitionDao importFileDefinitionDao = new ImportFileDefinitionDaoImpl();

	@Override
	public ImportFileDefinition getImportFileDefinition(String name) {
		return importFileDefinitionDao.getImportFileDefinition(name);
	}

	@Override
	public List<ImportFileDefinition> getImportFileDefinitions() {
		return importFileDefinitionDao.getImportFileDefinitions();
	}

	@Override
	public ImportFileDefinition persist(ImportFileDefinition importFileDefinition) {
		return importFileDefinitionDao.persist(importFileDefinition);
	}

	@Override
	public ImportFileDefinition merge(ImportFileDefinition importFileDefinition) {
		return importFileDefinitionDao.merge(importFileDefinition);
	}	
	
	@Override
	public ImportFileDefinition getMatchedImportFileDefinition(String fileName) {
		// Returns the first definition whose pattern matches, in the order the DAO lists them, or
		// null when none matches. Pattern.matches needs the whole name to match: for example,
		// "sales_.*\\.csv" matches "sales_01.csv" but not "old_sales_01.csv".
		for (ImportFileDefinition importFileDefinition : getImportFileDefinitions()) {
			if(Pattern.matches(importFileDefinition.getFileNamePattern(), fileName)){
				return importFileDefinition;
			}
		}
		return null;
	}	
	/**
	 * Parents are compared by name, not by entity. Each child's file name is cleared on the
	 * returned entity. Children come in the order of their import sequence, which may have gaps
	 * where a named child was not stored.
	 */
	@Override
	public List<ImportFileDefinition> getAllChildren(
			ImportFileDefinition importFileDefinition) {
		List<ImportFileDefinition> importFileDefinitions = new ArrayList<ImportFileDefinition>();
		// The result keeps the order in which the DAO returns the links; no sorting is done here.
		for (ImportFileParent importFileParent : importFileParentDao.getImportFileParents()) {
			if(importFileDefinition.getName().equals(importFileParent.getParentImportFileDefinition().getName())){
				importFileParent.getImportFileDefinition().setFileName(null);
				importFileDefinitions.add(importFileParent.getImportFileDefinition());
			} else {
				// Links to other parents are only logged.
				log.debug("{}", importFileParent.getParentImportFileDefinition().getName());
			}
		}
		return importFileDefinitions;
	}
	
	@Override
	public ImportFileDefinition refresh(ImportFileDefinition importFileDefinition){
		return importFileDefinitionDao.refresh(importFileDefinition);
	}	
	
	@Override
	public void remove(ImportFileDefinition importFileDefinition) {
		if (importFileDefinition.getImportFieldDefinitions() != null) {
			// Iterates a copy because the field service's remove also deletes the field from this
			// file's collection.
			for (ImportFieldDefinition importFieldDefinition : new ArrayList<ImportFieldDefinition>(importFileDefinition.getImportFieldDefinitions())) {
				log.debug("importFieldDefinition field {} prepare for deletion", importFieldDefinition.getName());
				importFieldDefinitionService.remove(importFieldDefinition);
				log.debug("importFieldDefinition field {} deleted", importFieldDefinition.getName());
			}
			refresh(importFileDefinition);
		}
		
		Set<ImportFileParent> importFileParents = new HashSet<ImportFileParent>();
		Set<ImportFileDefinition> importZipFileDefinitions = new HashSet<ImportFileDefinition>();
		// The first pass finds every archive that contains this definition; the second collects
		// all links of those archives, including links to their other children.
		for (ImportFileParent importFileParent : importFileParentDao.getImportFileParents()) {
			if(importFileDefinition.equals(importFileParent.getImportFileDefinition())){
				importZipFileDefinitions.add(importFileParent.getParentImportFileDefinition());
			}
		}	
		for (ImportFileParent importFileParent : importFileParentDao.getImportFileParents()) {
			if(importZipFileDefinitions.contains(importFileParent.getParentImportFileDefinition())){
				importFileParents.add(importFileParent);
			}
		}		
		// The links are deleted before the archives, so the recursive remove of an archive finds
		// no link to it that is still stored.
		for (Iterator<ImportFileParent> itParents = importFileParents.iterator(); itParents.hasNext();) {
			ImportFileParent importFileParent = itParents.next();
			importFileParentDao.remove(importFileParent);
			log.debug("parent with sequence {} deleted", importFileParent.getImportSequence());
		}
		// Each containing archive is removed in turn by the same method, along with its fields and
		// any archive that contains it.
		for (Iterator<ImportFileDefinition> itZips = importZipFileDefinitions.iterator(); itZips.hasNext();) {
			ImportFileDefinition zipFileDefinition = itZips.next();
			remove(zipFileDefinition);
			log.debug("definition {} deleted", zipFileDefinition.toString());
		}	
		// The link records were deleted above, so the in-memory collections are cleared to match
		// before the merge.
		if(importFileDefinition.getImportFileParents() != null){
			importFileDefinition.getImportFileParents().clear();
		}
		if(importFileDefinition.getParentImportFiles() != null){
			importFileDefinition.getParentImportFiles().clear();
		}		
		// Detaches the definition from its table on both sides before merge, so the delete does
		// not leave the table's collection holding it. The table is refreshed before the removal,
		// which the refresh would otherwise undo.
		TableDefinition tableDefinition = importFileDefinition.getTableDefinition();
		if(tableDefinition != null){
			tableDefinitionDao.refresh(tableDefinition);
			tableDefinition.getImportFileDefinitions().remove(importFileDefinition);
			importFileDefinition.setTableDefinition(null);
		}
		// Merge returns the instance from the store, and that instance is the one removed.
		importFileDefinition = merge(importFileDefinition);
		log.info("Removing {}", importFileDefinition.toString());
		importFileDefinitionDao.remove(importFileDefinition);
	}	
	
	@Override
	public void removeAll() {
		// Every file link is deleted first, so no remove in the loop finds a containing archive,
		// and none recurses.
		importFileParentDao.removeAll();
		for (ImportFileDefinition importFileDefinition : getImportFileDefinitions()) {
			remove(importFileDefinition);
		}		
	}	
	
	@Override
	public void importFile(ImportFileType importFileType) {
		ImportFileDefinition importFileDefinition = getImportFileDefinition(importFileType.getName());
		// Nothing is done unless the configuration version is higher than the stored one; for
		// example, stored 3 and configured 3 is skipped, while configured 4 updates the
		// definition.
		if(importFileDefinition != null && importFileDefinition.getVersion() >= importFileType.getVersion()){
			log.info("Import file definition for {} did not change (version {})", importFileDefinition.getName(), importFileDefinition.getVersion());
			return;
		} else if (importFileDefinition != null) {
			importFileDefinition.setVersion(importFileType.getVersion());
			importFileDefinition.setFileNamePattern(importFileType.getFileNamePattern());
			importFileDefinition.setType(importFileType.getType());
			importFileDefinition.setSeparator(importFileType.getSeparator());
			// The header flag is optional and is stored as null when the configuration leaves it
			// out.
			importFileDefinition.setHeaderFlag(importFileType.getHeaderFlag()!=null?importFileType.getHeaderFlag().value(): null);
			importFileDefinition.setTableDefinition(tableDefinitionDao.getTableDefinition(importFileType.getTargetTableName()));
			importFileDefinition = merge(importFileDefinition);
		} else {
			importFileDefinition = persist(new ImportFileDefinition(importFileType.getName(), importFileType.getVersion(), importFileType.getFileNamePattern(), importFileType.getType(), importFileType.getSeparator(), importFileType.getHeaderFlag()!=null?importFileType.getHeaderFlag().value(): null, tableDefinitionDao.getTableDefinition(importFileType.getTargetTableName())));
		}
		// valueOf is case-sensitive here, unlike the upper-cased operator in the field service; a
		// type outside the enum throws IllegalArgumentException.
		ImportFileDefinition.ImportFileTypes currentImportFileType = ImportFileDefinition.ImportFileTypes.valueOf(importFileType.getType());
		switch (currentImportFileType) {
		case CSV:
		case TXT:
			// Every current field starts as a candidate for deletion, and each field that the
			// configuration still names is taken out; for example, stored a, b and c with
			// configured a and c deletes only b.
			Set<ImportFieldDefinition> importFieldsToDelete = new HashSet<ImportFieldDefinition>();	
			if(importFileDefinition != null && importFileDefinition.getImportFieldDefinitions() != null){
				importFieldsToDelete.addAll(importFileDefinition.getImportFieldDefinitions());
			}
			if(importFieldParentDao.getImportFieldParents() != null){
				for (ImportFieldParent importFieldParent : importFieldParentDao.getImportFieldParents()) {
					// Deletes each field link that touches this file's fields on either side, so
					// getFieldDefinition recreates the concatenation links from the current
					// configuration.
					if(importFieldParent.getImportFieldDefinition() != null && importFileDefinition != null && importFileDefinition.getImportFieldDefinitions() != null && (importFileDefinition.getImportFieldDefinitions().contains(importFieldParent.getImportFieldDefinition()) || importFileDefinition.getImportFieldDefinitions().contains(importFieldParent.getParentImportFieldDefinition()))){
						importFieldParentDao.remove(importFieldParent);
						log.info("importFieldParent field {} deleted", importFieldParent.getSequence());
					}
				}				
			}		
			if(importFileDefinition != null){
				for (FieldType fieldType : importFileType.getFields().getField()) {
					// The returned entity must be equal to the stored one for it to leave the
					// candidate set.
					importFieldsToDelete.remove(importFieldDefinitionService.getFieldDefinition(fieldType, importFileDefinition));
				}
				for (ImportFieldDefinition importFieldDefinition : importFieldsToDelete) {
					importFieldDefinitionService.remove(importFieldDefinition);
				}
				// The deleted fields are also taken out of the file's collection before the merge.
				importFileDefinition.getImportFieldDefinitions().removeAll(importFieldsToDelete);
				merge(importFileDefinition);
			}
			break;
		case ZIP:
			// The links of an earlier version are removed first, as removeAll does, so each child
			// is linked once.
			for (ImportFileParent importFileParent : importFileParentDao.getImportFileParents()) {
				// Parents are matched by name, as in getAllChildren.
				if(importFileDefinition.getName().equals(importFileParent.getParentImportFileDefinition().getName())){
					importFileParent.getImportFileDefinition().getImportFileParents().remove(importFileParent);
					importFileParent.getParentImportFileDefinition().getParentImportFiles().remove(importFileParent);
					importFileParentDao.remove(importFileParent);
				}
			}
			for (ListImportFileType listImportFileType : importFileType.getImportFiles().getImportFile()) {
				// Each child file is looked up by name, so only child definitions already stored
				// are linked. The import sequence orders the children in getAllChildren.
				ImportFileDefinition childImportFileDefinition = getImportFileDefinition(listImportFileType.getValue());
				if(childImportFileDefinition != null){
					// The import sequence from the configuration is stored on the link.
					importFileParentDao.persist(new ImportFileParent(childImportFileDefinition, importFileDefinition, listImportFileType.getImportSequence()));
				}
			}
			break;
		// Other file types get neither fields nor links.
		default:
			break;
		}
		if(importFileDefinition != null){
			// The value returned by refresh is not used.
			refresh(importFileDefinition);
		}	
	}	

}
