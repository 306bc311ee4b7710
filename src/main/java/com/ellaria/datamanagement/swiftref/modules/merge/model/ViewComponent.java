/*
 * One table taking part in a view: its table definition, the set of its columns selected for
 * output, and the alias it goes by. Equality and hashing cover all three fields, so two components
 * over the same table differ when the alias or selected columns differ. toString gives the table
 * name, which is what combo boxes holding components display.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.model;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.datamodel.model.ViewWhereClauseDefinition;

import java.util.List;
import java.util.Set;

public class ViewComponent
{
	private TableDefinition			tableDefinition;
	private Set<ColumnDefinition>	selectedColumnDefinitions;
	private String alias;

	/**
	 * The selected column set is kept by reference. Later changes to that set show through this
	 * component and change its hash.
	 */
	public ViewComponent(TableDefinition tableDefinition, Set<ColumnDefinition> selectedColumnDefinitions, List<ViewWhereClauseDefinition> correspondingViewWhereClauseDefinitions, String alias)
	{
		this.tableDefinition = tableDefinition;
		this.selectedColumnDefinitions = selectedColumnDefinitions;
		this.alias = alias;
	}

	public TableDefinition getTableDefinition()
	{
		return tableDefinition;
	}

	public void setTableDefinition(TableDefinition tableDefinition)
	{
		this.tableDefinition = tableDefinition;
	}

	public Set<ColumnDefinition> getSelectedColumnDefinitions()
	{
		return selectedColumnDefinitions;
	}

	public void setSelectedColumnDefinitions(Set<ColumnDefinition> selectedColumnDefinitions)
	{
		this.selectedColumnDefinitions = selectedColumnDefinitions;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Every field is mutable and feeds the hash, so changing the alias, columns or table of a
		// component held in a hash-based collection leaves it filed under its old hash.
		result = prime * result + ((alias == null) ? 0 : alias.hashCode());
		result = prime * result + ((selectedColumnDefinitions == null) ? 0 : selectedColumnDefinitions.hashCode());
		result = prime * result + ((tableDefinition == null) ? 0 : tableDefinition.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ViewComponent other = (ViewComponent) obj;
		// For each field, null matches only null. The column sets are compared by content through
		// Set.equals.
		if (alias == null)
		{
			if (other.alias != null)
				return false;
		}
		else if (!alias.equals(other.alias))
			return false;
		if (selectedColumnDefinitions == null)
		{
			if (other.selectedColumnDefinitions != null)
				return false;
		}
		else if (!selectedColumnDefinitions.equals(other.selectedColumnDefinitions))
			return false;
		if (tableDefinition == null)
		{
			if (other.tableDefinition != null)
				return false;
		}
		else if (!tableDefinition.equals(other.tableDefinition))
			return false;
		return true;
	}
	
	@Override
	public String toString()
	{
		// tableDefinition must be set, and this name is what a JComboBox shows for the component.
		return tableDefinition.getName();
	}
	
}
