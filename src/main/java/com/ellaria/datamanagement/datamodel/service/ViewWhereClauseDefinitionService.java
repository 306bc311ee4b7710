/*
 * Declares saving and removing view where-clause definitions and listing them, which
 * getJoinDefinitions does.
 */
package com.ellaria.datamanagement.datamodel.service;

import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;

import java.util.List;

public interface ViewWhereClauseDefinitionService
{
    void persist(ViewWhereClauseDefinition viewWhereClauseDefinition);

    void remove(ViewWhereClauseDefinition viewWhereClauseDefinition);

    List<ViewWhereClauseDefinition> getJoinDefinitions();
}
