/*
 * Keeps import field definitions in the store and keeps the links that make one field the
 * concatenation of other fields. getFieldDefinition creates or updates a field from a
 * configuration FieldType and, for a CONCATENATION function, links each stored component field to
 * it with its sequence. remove detaches a field from its column, its file and both sides of each
 * link before deleting it. A static map from each parent field to its ordered components is built
 * from all stored links on first request, shared by all instances, and cleared by
 * resetCustomImportFieldMap so that the next getCustomImportFieldMap rebuilds it.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.ImportFieldDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.ImportFieldParentDao;
import com.ellaria.datamanagement.datamodel.dao.impl.ImportFieldDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.dao.impl.ImportFieldParentDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFieldDefinition;
import com.ellaria.datamanagement.datamodel.model.ImportFieldParent;
import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.ImportFieldDefinitionService;
import com.ellaria.datamanagement.modules.configuration.model.FieldType;
import com.ellaria.datamanagement.util.Operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImportFieldDefinitionServiceImpl implements ImportFieldDefinitionService {
	
	private static Logger log = LoggerFactory.getLogger(ImportFieldDefinitionServiceImpl.class);
	/**
	 * Null means the map is not built; it is static, so a build or reset by any instance affects
	 * every instance.
	 */
	private static Map<ImportFieldDefinition, List<ImportFieldDefinition>> customImportFieldMap = null;
	
	private static ImportFieldDefinitionDao importFieldDefinitionDao = new ImportFieldDefinitionDaoImpl();
	private static ImportFieldParentDao importFieldParentDao = new ImportFieldParentDaoImpl();
	private static ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();
	
	
	@Override
	public ImportFieldDefinition persist(ImportFieldDefinition importFieldDefinition) {
		return importFieldDefinitionDao.persist(importFieldDefinition);
	}
	
	@Override
	public ImportFieldDefinition getImportFieldDefinition(String name, ImportFileDefinition importFileDefinition) {
		return importFieldDefinitionDao.getImportFieldDefinition(name, importFileDefinition);
	}
	
	@Override
	public List<ImportFieldDefinition> getImportFieldDefinitions() {
		return importFieldDefinitionDao.getImportFieldDefinitions();
	}
	
	@Override
	public ImportFieldDefinition refresh(ImportFieldDefinition importFieldDefinition){
		return importFieldDefinitionDao.refresh(importFieldDefinition);
	}
	
	@Override
	public ImportFieldDefinition merge(ImportFieldDefinition importFieldDefinition){
		return importFieldDefinitionDao.merge(importFieldDefinition);
	}
	
	@Override
	public void remove(ImportFieldDefinition importFieldDefinition) {
		log.info("Removing {}", importFieldDefinition.toString());
		// The field is taken out of the in-memory collections of its column and file, so those
		// entities no longer hold the field that is about to be deleted.
		ColumnDefinition columnDefinition = importFieldDefinition.getTargetColumn();
		if(columnDefinition != null && columnDefinition.getImportFieldDefinitions() != null){
			columnDefinition.getImportFieldDefinitions().remove(importFieldDefinition);
		}
		ImportFileDefinition importFileDefinition = importFieldDefinition.getImportFileDefinition();
		if(importFileDefinition != null && importFileDefinition.getImportFieldDefinitions() != null){
			importFileDefinition.getImportFieldDefinitions().remove(importFieldDefinition);
		}
		if(importFieldDefinition.getImportFieldParents() != null && !importFieldDefinition.getImportFieldParents().isEmpty()){
			// Iterates a copy because the loop body removes from the same collection, and removing
			// from a collection while iterating it directly can throw
			// ConcurrentModificationException.
			for (ImportFieldParent importFieldParent : new ArrayList<ImportFieldParent>(importFieldDefinition.getImportFieldParents())) {
				log.info("Removing ImportFieldParent for operation {}", importFieldParent.getOperator());
				importFieldDefinition.getImportFieldParents().remove(importFieldParent);
				// These are links where this field is the component, so the link is also dropped
				// from the parent's side before its record is deleted.
				importFieldParent.getParentImportFieldDefinition().getParentImportFields().remove(importFieldParent);				
				importFieldParentDao.remove(importFieldParent);
				log.info("ImportFieldParent removed");
		
			}
		}
		// These are links where this field is the parent, so each link is also dropped from the
		// component's side.
		if(importFieldDefinition.getParentImportFields() != null && !importFieldDefinition.getParentImportFields().isEmpty()){
			for (ImportFieldParent parentImportField : new ArrayList<ImportFieldParent>(importFieldDefinition.getParentImportFields())) {
				log.info("Removing ImportFieldParent for operation {}", parentImportField.getOperator());
				importFieldDefinition.getParentImportFields().remove(parentImportField);
				parentImportField.getImportFieldDefinition().getImportFieldParents().remove(parentImportField);
				importFieldParentDao.remove(parentImportField);
				log.info("ImportFieldParent removed");
			}			
		}
		// Reloads the entity from the store after the links are deleted, and the returned instance
		// is the one removed.
		importFieldDefinition = refresh(importFieldDefinition);
		importFieldDefinitionDao.remove(importFieldDefinition);
	}	

	@Override
	public void removeAll() {
		for (ImportFieldDefinition importFieldDefinition : getImportFieldDefinitions()) {
			remove(importFieldDefinition);
		}
	}

	@Override
	public void buildCustomImportFieldMap() {
		// Any earlier map is replaced, so the result holds only the links stored at this moment.
		customImportFieldMap = new HashMap<ImportFieldDefinition, List<ImportFieldDefinition>>();
		for (ImportFieldParent importFieldParent : importFieldParentDao.getImportFieldParents()) {
			log.debug("Processing customfield for {} parent field: {} child: {} sequence: {}",importFieldParent.getOperator()
					, importFieldParent.getParentImportFieldDefinition().getName()
					, importFieldParent.getImportFieldDefinition().getName()
					, importFieldParent.getSequence());
			List<ImportFieldDefinition> importFieldDefinitions = customImportFieldMap.get(importFieldParent.getParentImportFieldDefinition());
			if(importFieldDefinitions != null){
				// ArrayList.add(index, element) needs the index to be no larger than the list
				// size, so the links for one parent must arrive in ascending sequence starting at
				// 1; for example, sequences 1 and 2 fill indexes 0 and 1, but a link with sequence
				// 3 that arrives when the list has one element throws IndexOutOfBoundsException.
				importFieldDefinitions.add(importFieldParent.getSequence()-1, importFieldParent.getImportFieldDefinition());
			} else {
				ImportFieldDefinition parent = importFieldParent.getParentImportFieldDefinition();
				// The parent's operation comes from the first link seen for it. The operator text
				// is stored from operation.name() in getFieldDefinition, so the case-sensitive
				// valueOf finds it.
				parent.setOperation(Operation.valueOf(importFieldParent.getOperator()));
				importFieldDefinitions = new ArrayList<ImportFieldDefinition>();
				importFieldDefinitions.add(importFieldParent.getSequence()-1, importFieldParent.getImportFieldDefinition());
				// The key is the parent entity, so later lookups depend on ImportFieldDefinition's
				// equals and hashCode.
				customImportFieldMap.put(parent	, importFieldDefinitions );
			}
		}
	}

	@Override
	public void resetCustomImportFieldMap() {
		customImportFieldMap = null;
	}

	@Override
	public Map<ImportFieldDefinition, List<ImportFieldDefinition>> getCustomImportFieldMap() {
		if(customImportFieldMap == null){
			buildCustomImportFieldMap();
		}
		return customImportFieldMap;
		
	}

	@Override
	public ImportFieldDefinition getFieldDefinition(FieldType fieldType,
			ImportFileDefinition importFileDefinition) {
		ImportFieldDefinition fieldDefinition = getImportFieldDefinition(fieldType.getName(), importFileDefinition);
		if(fieldDefinition == null){
			// For a new field, the target column is looked up by its configured name in the table
			// of the file definition.
			fieldDefinition = new ImportFieldDefinition(fieldType.getName(), importFileDefinition, columnDefinitionService.getColumnDefinition(fieldType.getTargetColumnName(), importFileDefinition.getTableDefinition()), fieldType.getTransformation());
			fieldDefinition = persist(fieldDefinition);
		} else {
			// For an existing field, the file, target column and transformation are overwritten
			// from the configuration and the result is merged.
			fieldDefinition.setImportFileDefinition(importFileDefinition);
			fieldDefinition.setTargetColumn(columnDefinitionService.getColumnDefinition(fieldType.getTargetColumnName(), importFileDefinition.getTableDefinition()));
			fieldDefinition.setTransformation(fieldType.getTransformation());
			fieldDefinition = merge(fieldDefinition);
		}
		if(fieldType.getFunction() != null){
			// The operator is upper-cased, so the configuration may use any case; a name that is
			// not an Operation constant throws IllegalArgumentException.
			Operation operation = Operation.valueOf(fieldType.getFunction().getOperator().toUpperCase());
			switch (operation) {
			case CONCATENATION:
				if(fieldType.getFunction().getField() != null && !fieldType.getFunction().getField().isEmpty()){
					for (FieldType functionField : fieldType.getFunction().getField()) {
						// Component fields are looked up by name in this file at this point, so
						// only fields already stored are found and linked. The link keeps the
						// sequence from the configuration.
						ImportFieldDefinition componentFieldDefinition = getImportFieldDefinition(functionField.getName(), importFileDefinition);
						if(componentFieldDefinition != null){
							importFieldParentDao.persist(new ImportFieldParent(componentFieldDefinition, fieldDefinition, operation.name(), functionField.getSequence()));
						}
					}
				} 
				break;
			// No other operation creates links.
			default:
				break;
			}
		}
		if(fieldDefinition != null){
			// The value returned by refresh is not used, so the caller receives the instance from
			// persist or merge.
			refresh(fieldDefinition);
		}
		return fieldDefinition;
	}
	
}
