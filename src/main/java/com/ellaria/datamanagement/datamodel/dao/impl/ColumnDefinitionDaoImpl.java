/*
 * Column definition DAO built on the shared base helpers: writes go through its semaphore-guarded
 * transactions and lookups use named queries.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ColumnDefinitionDao;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;

import java.util.List;

import javax.persistence.Query;

public class ColumnDefinitionDaoImpl extends BaseDaoImpl implements ColumnDefinitionDao {

    @Override
    public void persist(ColumnDefinition columnDefinition) {
        super.persist(columnDefinition);
    }

    @Override
    public ColumnDefinition merge(ColumnDefinition columnDefinition) {
        return (ColumnDefinition) super.merge(columnDefinition);
    }

    @Override
    public void remove(ColumnDefinition columnDefinition) {
        // The column is taken out of its table's in-memory list before the delete, keeping the
        // parent in step; a column with no table definition throws NullPointerException here.
        TableDefinition tableDefinition = columnDefinition.getTableDefinition();
        tableDefinition.getColumnDefinitions().remove(columnDefinition);
        super.remove(columnDefinition);
    }

    @Override
    public void refresh(ColumnDefinition columnDefinition) {
        super.refresh(columnDefinition);
    }

    @Override
    public List<ColumnDefinition> getColumnDefinitionByDatatype(String dataType) {
        Query query = super.createNamedQuery("ColumnDefinition.findByType");
        query.setParameter("dataType", dataType);
        List<ColumnDefinition> result = query.getResultList();
        // An empty result becomes null, so callers must check for null rather than for an empty
        // list.
        return result.isEmpty() ? null : result;
    }
}
