/*
 * Holds one column picked for output: the view component it belongs to, its column definition, and
 * an editable text value. The value starts as the column's name unless one is given.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.model;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;

public class SelectedColumnObject
{
	private ViewComponent		viewComponent;
	private ColumnDefinition	columnDefinition;
	/**
	 * The text that SelectedColumnsTableModel shows and edits in its second column.
	 */
	private String				value;

	public SelectedColumnObject(ViewComponent viewComponent, ColumnDefinition columnDefinition)
	{
		this.viewComponent = viewComponent;
		this.columnDefinition = columnDefinition;
		this.value = columnDefinition.getName();
	}

	public SelectedColumnObject(ViewComponent viewComponent, ColumnDefinition columnDefinition, String value)
	{
		this.viewComponent = viewComponent;
		this.columnDefinition = columnDefinition;
		this.value = value;
	}

	public ViewComponent getViewComponent()
	{
		return viewComponent;
	}

	public ColumnDefinition getColumnDefinition()
	{
		return columnDefinition;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
