package com.ellaria.datamanagement.swiftref.modules.configuration.controller;

import com.ellaria.datamanagement.datamodel.model.ImportFileDefinition;
import com.ellaria.datamanagement.swiftref.modules.configuration.ImportFileDefinitionPopupMenu;
import com.ellaria.datamanagement.swiftref.modules.configuration.ImportFileDefinitionView;

import java.awt.event.MouseEvent;
import java.awt.event.MouseAdapter;

import javax.swing.JTable;

/**
 * A right click on a row of the import file definitions table opens the menu of the definition
 * held in column 0 of that row. The table is disabled, so the row is found from the point.
 */
public class ImportFileDefinitionViewMouseListener extends MouseAdapter {

	private ImportFileDefinitionView importFileDefinitionView;

	public ImportFileDefinitionViewMouseListener(ImportFileDefinitionView importFileDefinitionView) {
		this.importFileDefinitionView = importFileDefinitionView;
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON3) { // right mouse click : show popup menu
			JTable table = (JTable) evt.getComponent();
			int row = table.rowAtPoint(evt.getPoint());
			if (row != -1 && table.getValueAt(row, 0) instanceof ImportFileDefinition) {
				ImportFileDefinitionPopupMenu popupMenu = new ImportFileDefinitionPopupMenu(
						(ImportFileDefinition) table.getValueAt(row, 0), importFileDefinitionView);
				popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
	}

}
