package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.swiftref.modules.configuration.TableDefinitionPopupMenu;
import com.ellaria.datamanagement.swiftref.modules.configuration.TableDefinitionView;
import com.ellaria.datamanagement.swiftref.view.ViewSwiftRefGUI;

import java.awt.event.MouseEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JTable;

/**
 * A right click on a row of the directory definitions table opens the menu of the definition
 * held in column 0 of that row. The table is disabled, so the row is found from the point.
 */
public class TableDefinitionViewMouseListener extends MouseAdapter {

	private TableDefinitionView tableDefinitionView;
	private ViewSwiftRefGUI viewFileGUI;

	public TableDefinitionViewMouseListener(TableDefinitionView tableDefinitionView, ViewSwiftRefGUI viewFileGUI) {
		this.tableDefinitionView = tableDefinitionView;
		this.viewFileGUI = viewFileGUI;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON3) { // right mouse click : show popup menu
			JTable table = (JTable) evt.getComponent();
			int row = table.rowAtPoint(evt.getPoint());
			if (row != -1 && table.getValueAt(row, 0) instanceof TableDefinition) {
				TableDefinitionPopupMenu popupMenu = new TableDefinitionPopupMenu((TableDefinition) table.getValueAt(row, 0),
						tableDefinitionView, viewFileGUI);
				popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
	}

}
