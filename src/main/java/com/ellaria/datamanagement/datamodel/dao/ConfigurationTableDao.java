package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ConfigurationTable;

public interface ConfigurationTableDao {
    /**
     * The shown implementation returns the entity reloaded by its role, not the argument.
     */
    ConfigurationTable persist(ConfigurationTable configurationTable);

    ConfigurationTable merge(ConfigurationTable configurationTable);

    /**
     * Load a configuration table by its role
     *
     * @param role the role name
     * @return the ConfigurationTable for the specified role, or null if none exists
     */
    ConfigurationTable getConfigurationTable(String role);
}
