/*
 * Describes one join option: a column of a first view component paired with a column of a second,
 * labelled by toString for a combo box. Equality compares only the two columns, each through its
 * getIdColumnDefinition result, and the hash is built from the same two fields. The components are
 * never compared; they are read only when building the label.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.model;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;

public class JoinComboboxItem
{
	private ColumnDefinition	columnDefinition;
	private ColumnDefinition	columnDefinition2;
	private ViewComponent		firstComponent;
	private ViewComponent		viewComponent;

	/**
	 * Both components must be supplied here or through the setters before toString is called,
	 * since the label reads each component's table name.
	 */
	public JoinComboboxItem(ColumnDefinition columnDefinition, ColumnDefinition columnDefinition2, ViewComponent firstComponent, ViewComponent viewComponent)
	{
		this.columnDefinition = columnDefinition;
		this.columnDefinition2 = columnDefinition2;
		this.firstComponent = firstComponent;
		this.viewComponent = viewComponent;
	}

	/**
	 * Leaves both components null. Equality and hashing still work, but setFirstComponent and
	 * setViewComponent must be called before toString.
	 */
	public JoinComboboxItem(ColumnDefinition columnDefinition, ColumnDefinition columnDefinition2)
	{
		this.columnDefinition = columnDefinition;
		this.columnDefinition2 = columnDefinition2;
	}

	@Override
	public String toString()
	{
		// The first component's table and column go on the left. For tables ORDERS and CLIENT with
		// columns CLIENT_ID and ID, the label reads "Link ORDERS.CLIENT_ID with CLIENT.ID".
		StringBuffer itemsb = new StringBuffer();
		itemsb.append("Link ");
		itemsb.append(firstComponent.getTableDefinition().getName());
		itemsb.append(".");
		itemsb.append(columnDefinition.getName());
		itemsb.append(" with ");
		itemsb.append(viewComponent.getTableDefinition().getName());
		itemsb.append(".");
		itemsb.append(columnDefinition2.getName());
		return itemsb.toString();
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Each column contributes in turn, with a null column counting as 0, so swapping the two
		// columns normally gives a different hash.
		result = prime * result + ((columnDefinition == null) ? 0 : columnDefinition.hashCode());
		result = prime * result + ((columnDefinition2 == null) ? 0 : columnDefinition2.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		JoinComboboxItem other = (JoinComboboxItem) obj;
		// A null column matches only a null column. Otherwise the two columns must have equal id
		// column definitions, not equal ColumnDefinition objects.
		if (columnDefinition == null)
		{
			if (other.columnDefinition != null)
			{
				return false;
			}
		}
		else if (!columnDefinition.getIdColumnDefinition().equals(other.columnDefinition.getIdColumnDefinition()))
		{
			return false;
		}
		// Columns are compared position by position, so linking A with B is not equal to linking B
		// with A.
		if (columnDefinition2 == null)
		{
			if (other.columnDefinition2 != null)
			{
				return false;
			}
		}
		else if (!columnDefinition2.getIdColumnDefinition().equals(other.columnDefinition2.getIdColumnDefinition()))
		{
			return false;
		}
		return true;
	}

	public ColumnDefinition getColumnDefinition()
	{
		return columnDefinition;
	}

	public void setColumnDefinition(ColumnDefinition columnDefinition)
	{
		this.columnDefinition = columnDefinition;
	}

	public ColumnDefinition getColumnDefinition2()
	{
		return columnDefinition2;
	}

	public void setColumnDefinition2(ColumnDefinition columnDefinition2)
	{
		this.columnDefinition2 = columnDefinition2;
	}

	public ViewComponent getFirstComponent()
	{
		return firstComponent;
	}
	
	public void setFirstComponent(ViewComponent firstComponent)
	{
		this.firstComponent = firstComponent;
	}
	
	public ViewComponent getViewComponent()
	{
		return viewComponent;
	}

	public void setViewComponent(ViewComponent viewComponent)
	{
		this.viewComponent = viewComponent;
	}
}
