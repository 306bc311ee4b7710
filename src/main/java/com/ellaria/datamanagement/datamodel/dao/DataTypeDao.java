/*
 * Contract for storing, removing and looking up data types, singly by name or all at once.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.DataType;

import java.util.List;

public interface DataTypeDao {
    void persist(DataType dataType);

    DataType getDataType(String typeName);

    List<DataType> getDataTypes();

    void remove(DataType dataType);
}
