/*
 * Stores, finds, lists and removes data types through a DataTypeDao that each instance creates;
 * bulk removal is built on the single listing and removal calls.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import com.ellaria.datamanagement.datamodel.dao.DataTypeDao;
import com.ellaria.datamanagement.datamodel.dao.impl.DataTypeDaoImpl;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;

import java.util.List;

public class DataTypeServiceImpl implements DataTypeService
{
    public void persist(DataType dataType)
    {
        dataTypeDao.persist(dataType);
    }

    private DataTypeDao dataTypeDao = new DataTypeDaoImpl();

    public DataType getDataType(String typeName)
    {
        return dataTypeDao.getDataType(typeName);
    }

    public List<DataType> getDataTypes()
    {
        return dataTypeDao.getDataTypes();
    }

    /**
     * Loads the full list once, then removes each entry with its own DAO call; an empty list
     * removes nothing.
     */
    @Override
    public void removeAll()
    {
        for (DataType dataType : getDataTypes())
        {
            // Going through this.remove keeps the single-item removal as the only path that
            // deletes.
            this.remove(dataType);
        }
    }

    @Override
    public void remove(DataType dataType)
    {
        dataTypeDao.remove(dataType);

    }

}
