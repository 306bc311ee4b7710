/*
 * Copies columns from a component's column-name list into the view's selected columns. The
 * single-arrow form takes the highlighted names, and the double-arrow form takes every name in the
 * list. Each name is resolved to a ColumnDefinition of the component's table and added to the
 * component's selected set and, if new, to the selected-columns table. The GUI is then redrawn.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.swiftref.modules.merge.ViewGUI;
import com.ellaria.datamanagement.swiftref.modules.merge.constants.ViewConstants;
import com.ellaria.datamanagement.swiftref.modules.merge.model.ViewComponent;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JList;

public class SelectColumnAction extends AbstractAction {

	private static final long serialVersionUID = -6418385518579921621L;

	private transient ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl();

	private ViewGUI viewGUI;
	private JList<String> columnNamesList;
	/**
	 * Position of the target component in viewGUI's component list; it must still be valid when
	 * the action fires.
	 */
	private int index;
	private boolean selectAll;

	public SelectColumnAction(ViewGUI viewGUI, JList<String> columnNamesList, int index) {
		super(">");
		this.viewGUI = viewGUI;
		this.columnNamesList = columnNamesList;
		this.index = index;
		this.selectAll = false;
	}

	public SelectColumnAction(ViewGUI viewGUI, JList<String> columnNamesList, int index, boolean selectAll) {
		super(">>");
		this.viewGUI = viewGUI;
		this.columnNamesList = columnNamesList;
		this.index = index;
		this.selectAll = selectAll;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		ViewComponent selectedViewComponent = this.viewGUI.getViewComponents().get(this.index);
		List<Object> values = new ArrayList<Object>();

		if (this.selectAll) {
			for (int index = 0; index < this.columnNamesList.getModel().getSize(); index++) {
				values.add(this.columnNamesList.getModel().getElementAt(index));
			}
		} else {
			values.addAll(this.columnNamesList.getSelectedValuesList());
		}


		for (Object selectedValue : values) {
			// The placeholder entry is skipped in both modes.
			if (!ViewConstants.NO_VALUE.equals(selectedValue.toString())) {
				ColumnDefinition columnDefinition = columnDefinitionService.getColumnDefinition(selectedValue.toString(), selectedViewComponent.getTableDefinition());

				// Only add columns that were not already selected
				if (selectedViewComponent.getSelectedColumnDefinitions().add(columnDefinition)) {
					// Set.add returns false for a column already present, so clicking twice or
					// using both arrows adds no duplicate row.
					this.viewGUI.getSelectedColumns().addData(selectedViewComponent, columnDefinition);
				}
			}
		}

		this.viewGUI.draw();
	}

}
