/*
 * Contract for shutting down persistence, reaching the Hibernate Session and running DDL
 * statements.
 */
package com.ellaria.datamanagement.datamodel.dao;

import org.hibernate.Session;

public interface BaseDao {
    void shutdown();

    Session getSession();

    void executeDDL(String query);
}
