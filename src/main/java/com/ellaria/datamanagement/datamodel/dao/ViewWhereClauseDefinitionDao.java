/*
 * Contract for persisting and removing view where-clause definitions and for listing them through
 * getJoinDefinitions.
 */
package com.ellaria.datamanagement.datamodel.dao;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;

import java.util.List;

public interface ViewWhereClauseDefinitionDao {
    void persist(ViewWhereClauseDefinition viewWhereClauseDefinition);

    void remove(ViewWhereClauseDefinition viewWhereClauseDefinition);

    List<ViewWhereClauseDefinition> getJoinDefinitions();

}
