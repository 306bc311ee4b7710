/*
 * Mirrors the select action by moving column definitions from the selected list back to the
 * available list: all of them with '<<', or only the highlighted ones with '<'.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;

public class UnSelectColumnAction extends AbstractAction {

	private static final long serialVersionUID = 8039921643243945960L;
	
	private JList<ColumnDefinition> columnNamesList;
	
	private JList<ColumnDefinition> selectedColumnNamesList;
	
	/**
	 * True means every column is moved back; only the three-argument constructor can set it.
	 */
	private boolean selectAll;

	public UnSelectColumnAction( JList<ColumnDefinition> columnNamesList,
			JList<ColumnDefinition> selectedColumnNamesList ) {
		
		super("<");
		
		this.columnNamesList = columnNamesList;
		this.selectedColumnNamesList = selectedColumnNamesList;
		
		this.selectAll = false;
	}
	
	public UnSelectColumnAction( JList<ColumnDefinition> columnNamesList,
			JList<ColumnDefinition> selectedColumnNamesList, boolean selectAll ) {
		super("<<");
		
		this.columnNamesList = columnNamesList;
		this.selectedColumnNamesList = selectedColumnNamesList;

		this.selectAll = selectAll;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		if (selectAll){
			
			// Both lists need DefaultListModel. All elements are appended to the available list
			// before the selected list is cleared, so they keep the order they had in the selected
			// list.
			Enumeration<ColumnDefinition> elements = ( (DefaultListModel<ColumnDefinition>) selectedColumnNamesList.getModel()).elements();
			while (elements.hasMoreElements()){
				((DefaultListModel<ColumnDefinition>) columnNamesList.getModel()).addElement(elements.nextElement());
			}				
			
			( (DefaultListModel<ColumnDefinition>) selectedColumnNamesList.getModel()).removeAllElements();
			
		}else{
			
			// The loop iterates a separate copy of the highlighted values, so removing them from
			// the model does not disturb it. Nothing happens if none are highlighted.
			for (ColumnDefinition selectedValue : selectedColumnNamesList.getSelectedValuesList()) {
				( (DefaultListModel<ColumnDefinition>) columnNamesList.getModel()).addElement(selectedValue);
				( (DefaultListModel<ColumnDefinition>) selectedColumnNamesList.getModel()).removeElement(selectedValue);
			}
			
		}
	}

}
