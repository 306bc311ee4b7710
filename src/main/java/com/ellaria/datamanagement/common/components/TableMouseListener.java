/*
 * Handles mouse clicks in the main table body. A right click first makes sure the clicked cell is
 * selected, replacing the selection if needed. If anything is then selected, it opens a PopUpMenu
 * with Copy and prefills the clicked cell's value for filtering. A left click while exactly one
 * cell is selected moves that selection to the clicked cell if it differs. All other mouse events
 * are ignored.
 */
package com.ellaria.datamanagement.common.components;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class TableMouseListener implements MouseListener {

	private DataManagerMainFrame mainGui;
	private AbstractFilterAction filterAction;
	
	public TableMouseListener(DataManagerMainFrame mainGui, AbstractFilterAction filterAction) {
		this.mainGui = mainGui;
		this.filterAction = filterAction;
	}
	
	@Override
	public void mouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON3) { // right mouse click : show popup menu
			int row =  mainGui.getTableMaster().rowAtPoint(evt.getPoint());
			int col =  mainGui.getTableMaster().columnAtPoint(evt.getPoint());
			boolean rowInSelection = false;
			// These loops only test whether the clicked row and column are part of the selection.
			// With rows 2 and 3 selected, a right click inside row 3 keeps a multi-row selection
			// for Copy.
			for (int i : mainGui.getTableMaster().getSelectedRows()) {
				rowInSelection |= i == row;
			}
			boolean colInSelection = false;
			for (int i : mainGui.getTableMaster().getSelectedColumns()) {
				colInSelection |= i == col;
			}
			// A click outside the current selection replaces it with the single clicked cell, so
			// the menu always acts on what was clicked.
			if (!rowInSelection || !colInSelection) {
				mainGui.getTableMaster().changeSelection(row, col, false, false);
			}
			if (mainGui.getTableMaster().getSelectedRows().length > 0 && mainGui.getTableMaster().getSelectedColumns().length > 0) {
				DataManagerMainTableModel tableModel = mainGui.getModel();
				
				PopUpMenu popUpMenu = new PopUpMenu(tableModel, tableModel.getColumnName(col), mainGui, this, filterAction);
				// Sets the value before show, so the filter item can prefill it from the clicked
				// cell.
				popUpMenu.setSelectedValue(tableModel.getValueAt(row, col));
				popUpMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				return;
			}
		} else if (evt.getButton() == MouseEvent.BUTTON1 
				&& mainGui.getTableMaster().getSelectedRows().length == 1 && mainGui.getTableMaster().getSelectedColumns().length == 1) {
			int row =  mainGui.getTableMaster().rowAtPoint(evt.getPoint());
			int col =  mainGui.getTableMaster().columnAtPoint(evt.getPoint());
			boolean rowInSelection = false;
			for (int i : mainGui.getTableMaster().getSelectedRows()) {
				rowInSelection |= i == row;
			}
			boolean colInSelection = false;
			for (int i : mainGui.getTableMaster().getSelectedColumns()) {
				colInSelection |= i == col;
			}
			if (!rowInSelection || !colInSelection) {
				mainGui.getTableMaster().changeSelection(row, col, false, false);
			}
		}
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {	
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
	}

}
