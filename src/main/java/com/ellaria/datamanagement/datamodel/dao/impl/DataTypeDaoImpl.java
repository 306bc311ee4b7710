/*
 * Data type DAO that passes writes to the shared base helpers and reads through named queries, by
 * name or all at once.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.DataTypeDao;
import com.ellaria.datamanagement.datamodel.model.DataType;

import java.util.List;

import javax.persistence.Query;

public class DataTypeDaoImpl extends BaseDaoImpl implements DataTypeDao {

    @Override
    public void persist(DataType dataType) {
        super.persist(dataType);
    }

    @Override
    public DataType getDataType(String typeName) {
        Query query = super.createNamedQuery("DataType.findByName");
        query.setParameter("name", typeName);
        List<DataType> result = query.getResultList();
        // Only the first row matching the name is returned; no match gives null.
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public List<DataType> getDataTypes() {
        Query query = super.createNamedQuery("DataType.getAll");
        // Unlike getDataType, an empty result comes back as an empty list, not null.
        return query.getResultList();
    }

    @Override
    public void remove(DataType dataType) {
        super.remove(dataType);
    }
}
