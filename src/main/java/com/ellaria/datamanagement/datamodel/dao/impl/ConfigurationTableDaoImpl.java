/*
 * Configuration table DAO keyed by role, passing writes to the shared base helpers and finding
 * rows with the named role query.
 */
package com.ellaria.datamanagement.datamodel.dao.impl;

import com.ellaria.datamanagement.datamodel.dao.ConfigurationTableDao;
import com.ellaria.datamanagement.datamodel.model.ConfigurationTable;

import java.util.List;

import javax.persistence.Query;

public class ConfigurationTableDaoImpl extends BaseDaoImpl implements ConfigurationTableDao {

    @Override
    public ConfigurationTable getConfigurationTable(String role) {
        Query query = super.createNamedQuery("ConfigurationTable.findByRole");
        query.setParameter("role", role);
        List<ConfigurationTable> result = query.getResultList();
        // Only the first match is returned; no match gives null.
        return result.isEmpty() ? null : result.get(0);
    }

    @Override
    public ConfigurationTable persist(ConfigurationTable configurationTable) {
        // Returns the row re-read by role, not the argument. A failed persist throws before the
        // lookup.
        super.persist(configurationTable);
        return getConfigurationTable(configurationTable.getRole());
    }

    @Override
    public ConfigurationTable merge(ConfigurationTable configurationTable) {
        // Failures are swallowed by the base merge, which may return the argument or null instead
        // of a saved row.
        return (ConfigurationTable) super.merge(configurationTable);
    }

}
