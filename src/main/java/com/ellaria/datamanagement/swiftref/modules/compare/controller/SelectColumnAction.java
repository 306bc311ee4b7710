/*
 * Moves column definitions from the available list to the selected list. The '>>' form moves all
 * of them and the '>' form moves only those highlighted.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JList;

public class SelectColumnAction extends AbstractAction {

	private static final long serialVersionUID = 59431160437657320L;
	
	private JList<ColumnDefinition> columnNamesList;
	
	private JList<ColumnDefinition> selectedColumnNamesList;
	
	/**
	 * True only through the three-argument constructor; the two-argument constructor fixes it to
	 * false.
	 */
	private boolean selectAll;

	public SelectColumnAction( JList<ColumnDefinition> columnNamesList,
			JList<ColumnDefinition> selectedColumnNamesList ) {
		
		super(">");
		
		this.columnNamesList = columnNamesList;
		this.selectedColumnNamesList = selectedColumnNamesList;
		
		this.selectAll = false;
	}
	
	public SelectColumnAction( JList<ColumnDefinition> columnNamesList,
			JList<ColumnDefinition> selectedColumnNamesList, boolean selectAll ) {
		super(">>");
		
		this.columnNamesList = columnNamesList;
		this.selectedColumnNamesList = selectedColumnNamesList;

		this.selectAll = selectAll;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		if (selectAll){
			
			// Both list models must be DefaultListModel, or the casts throw ClassCastException.
			// Every element is copied first and the source is cleared afterwards, so the
			// enumeration is never walked while the model shrinks.
			Enumeration<ColumnDefinition> elements = ( (DefaultListModel<ColumnDefinition>) columnNamesList.getModel()).elements();
			while (elements.hasMoreElements()){
				((DefaultListModel<ColumnDefinition>) selectedColumnNamesList.getModel()).addElement(elements.nextElement());
			}				
			
			( (DefaultListModel<ColumnDefinition>) columnNamesList.getModel()).removeAllElements();
			
		}else{
			
			// getSelectedValuesList returns a separate list, so removing from the model inside the
			// loop does not disturb the iteration. removeElement drops the first equal element,
			// and addElement does not reject duplicates.
			for (ColumnDefinition selectedValue : columnNamesList.getSelectedValuesList()) {
				( (DefaultListModel<ColumnDefinition>) selectedColumnNamesList.getModel()).addElement(selectedValue);
				( (DefaultListModel<ColumnDefinition>) columnNamesList.getModel()).removeElement(selectedValue);
			}
			
		}
		
	}

}
