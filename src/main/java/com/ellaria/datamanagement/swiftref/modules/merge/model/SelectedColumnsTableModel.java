/*
 * Swing table model for the selected output columns, backed by its own list of
 * SelectedColumnObject rows rather than DefaultTableModel's internal data. Column 0 shows
 * "table.column" read-only, and column 1 shows the editable value. addData, removeIndex, clearRows
 * and removeRowObjects fire no table event, so callers must refresh the view themselves; reorder
 * and setValueAt do fire.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.model;

import com.ellaria.datamanagement.common.components.Reorderable;
import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class SelectedColumnsTableModel extends DefaultTableModel implements Reorderable
{

	private static final long serialVersionUID = 8389640193115447552L;

	private List<SelectedColumnObject> rows = new ArrayList<SelectedColumnObject>();

	public List<SelectedColumnObject> getRows()
	{
		return rows;
	}

	public void clearRows()
	{
		rows.clear();
	}

	public SelectedColumnObject removeIndex(int index)
	{
		return rows.remove(index);
	}

	public SelectedColumnsTableModel(Object[] header, int rowNumber)
	{
		super(header, rowNumber);
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		// Only the value column can be edited; the "table.column" label cannot.
		return (col == 1);
	}

	@Override
	public void reorder(int from, int to)
	{
		// to is a drop position counted before the removal. In [A,B,C,D,E], moving 1 to 4 removes
		// B, then inserts it at index 3, giving [A,C,D,B,E]. Moving 3 to 0 inserts D at index 0.
		SelectedColumnObject row = rows.remove(from);
		if (to > from)
		{
			rows.add(to - 1, row);
		}
		else
		{
			rows.add(to, row);
		}

		fireTableDataChanged();
	}

	public void addData(ViewComponent viewComponent, ColumnDefinition columnDefinition)
	{
		rows.add(new SelectedColumnObject(viewComponent, columnDefinition));
	}

	public void addData(ViewComponent viewComponent, ColumnDefinition columnDefinition, String value)
	{
		rows.add(new SelectedColumnObject(viewComponent, columnDefinition, value));
	}

	public void removeRowObjects(ViewComponent viewComponent)
	{
		// Matches are collected first and removed afterwards, because removing from rows while
		// iterating over it would throw ConcurrentModificationException.
		List<SelectedColumnObject> rowsToBeRemoved = new ArrayList<SelectedColumnObject>();
		for (SelectedColumnObject row : rows)
		{
			// Uses ViewComponent.equals, so any row whose component has the same alias, table and
			// selected column set is removed, not only rows holding this very instance.
			if (viewComponent.equals(row.getViewComponent()))
			{
				rowsToBeRemoved.add(row);
			}
		}
		rows.removeAll(rowsToBeRemoved);
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (col == 0)
		{
			// For table ORDERS and column CLIENT_ID this returns "ORDERS.CLIENT_ID".
			StringBuffer sb = new StringBuffer();
			sb.append(rows.get(row).getViewComponent().getTableDefinition().getName());
			sb.append(".");
			sb.append(rows.get(row).getColumnDefinition().getName());
			return sb.toString();
		}
		else if (col == 1)
		{
			return rows.get(row).getValue();
		}
		return null;
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		if (isCellEditable(row, col))
		{
			// value must be non-null. Its toString text is stored, and only column 1 reaches this
			// point.
			rows.get(row).setValue(value.toString());
			fireTableCellUpdated(row, col);
		}
	}

	@Override
	public int getRowCount()
	{
		// rows is still null while the DefaultTableModel constructor runs, because field
		// initializers execute after super returns. This guards any call made from that
		// constructor.
		return (rows != null) ? rows.size() : 0;
	}
}
