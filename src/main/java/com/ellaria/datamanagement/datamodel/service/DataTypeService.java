/*
 * Declares storing data types, looking one up by type name or listing them all, and removing one
 * or all.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.DataType;

import java.util.List;

public interface DataTypeService
{

    void persist(DataType dataType);

    DataType getDataType(String typeName);

    List<DataType> getDataTypes();

    void removeAll();

    void remove(DataType dataType);

}
