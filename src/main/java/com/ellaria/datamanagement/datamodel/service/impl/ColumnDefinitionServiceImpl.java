/*
 * Forwards persistence of column definitions to a column definition DAO it creates itself. Finding
 * a column by name instead scans the table definition's in-memory column list and does not query
 * the DAO.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.ColumnDefinitionDao;
import com.ellaria.datamanagement.datamodel.dao.impl.ColumnDefinitionDaoImpl;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;

import java.util.List;

public class ColumnDefinitionServiceImpl implements ColumnDefinitionService
{
    public void persist(ColumnDefinition aColumnDefinition)
    {
        columnDefinitionDao.persist(aColumnDefinition);
    }

    /**
     * Each service instance builds its own DAO.
     */
    private ColumnDefinitionDao columnDefinitionDao = new ColumnDefinitionDaoImpl();

    public ColumnDefinition merge(ColumnDefinition columnDefinition)
    {
        return columnDefinitionDao.merge(columnDefinition);
    }

    @Override
    public void remove(ColumnDefinition columnDefinition)
    {
        columnDefinitionDao.remove(columnDefinition);

    }

    public void refresh(ColumnDefinition columnDefinition)
    {
        columnDefinitionDao.refresh(columnDefinition);

    }

    public List<ColumnDefinition> getColumnDefinitionByDatatype(String dataType)
    {
        return columnDefinitionDao.getColumnDefinitionByDatatype(dataType);
    }

	/**
	 * Scans the table's columns in order and returns the first whose name equals columnName
	 * exactly, case included.
	 */
	@Override
	public ColumnDefinition getColumnDefinition(String columnName,
			TableDefinition tableDefinition) {
	    for (ColumnDefinition columnDefinition : tableDefinition.getColumnDefinitions())
	    {
	    	// columnName is the receiver of equals, so a null name throws NullPointerException,
	    	// while a column with a null name is passed over.
	    	if (columnName.equals(columnDefinition.getName())) {
	    		return columnDefinition;
	    	}
	    }
		// A missing column raises IllegalArgumentException instead of returning null, so callers
		// need no null check but must expect the exception.
		throw new IllegalArgumentException("No column " + columnName + " for table " + tableDefinition.getName());
	}
}
