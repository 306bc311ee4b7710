/*
 * Validates the compare setup, stores which columns take part in the comparison and opens the
 * results window. Columns in the selected list are flagged Y and merged, and those left in the
 * available list are flagged N and merged, so the stored flags mirror both lists. The results
 * window then receives the model, the four comparison checkbox states and the selected columns.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.controller;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.service.ColumnDefinitionService;
import com.ellaria.datamanagement.datamodel.service.impl.ColumnDefinitionServiceImpl;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;
import com.ellaria.datamanagement.swiftref.modules.compare.CompareGUI;
import com.ellaria.datamanagement.swiftref.modules.compare.CompareResultGUI;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubmitCompareAction extends AbstractAction {

	private static final long serialVersionUID = 466867081562027034L;
	private static Logger log = LoggerFactory.getLogger(SubmitCompareAction.class);

	private transient ColumnDefinitionService columnDefinitionService = new ColumnDefinitionServiceImpl(); 

	private CompareGUI compareGUI;

	public SubmitCompareAction( CompareGUI compareGUI ) {
		
		super("Submit");
		this.compareGUI = compareGUI;
	}

	public void actionPerformed(ActionEvent evt) {

		// Both checks return before any flag is written, so an invalid submit changes nothing.
		if ( compareGUI.getSelectedColumnNamesList().getModel().getSize() == 0 ){

			JOptionPane.showMessageDialog(null, "Select at least a column to be compared", "Select a column to be compared", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (!compareGUI.getEqualCheckbox().isSelected() 
				&& !compareGUI.getAddedCheckbox().isSelected()
				&& !compareGUI.getDeletedCheckbox().isSelected()
				&& !compareGUI.getUpdatedCheckbox().isSelected()
				){
			
			JOptionPane.showMessageDialog(null, "Select at least a comparison method", "Select a comparison method", JOptionPane.WARNING_MESSAGE);
			return;

		}
		
		final Enumeration<ColumnDefinition> elements = ((DefaultListModel<ColumnDefinition>) compareGUI.getSelectedColumnNamesList().getModel()).elements();

		final List<ColumnDefinition> selectedColDefinitions = new ArrayList<ColumnDefinition>();
		while (elements.hasMoreElements()){
			ColumnDefinition columnDefinition = elements.nextElement();
			// The flag is set on the list model's own object before merging, and that same object
			// goes into the list. The merge result replaces only the local variable.
			columnDefinition.setCompareFlag(FlagType.Y.name());
			selectedColDefinitions.add( columnDefinition );

			// update compareFlag in ColumnDefinition
			try{
				columnDefinition = columnDefinitionService.merge(columnDefinition);
			}catch(Exception e){
				// A merge failure is logged and the loop continues, so one bad column does not
				// block the others or the comparison.
				log.error("", e);
			}
		}

		// update compareFlag in ColumnDefinition
		final Enumeration<ColumnDefinition> elements1 = ((DefaultListModel<ColumnDefinition>) compareGUI.getColumnNamesList().getModel()).elements();
		while (elements1.hasMoreElements()){

			ColumnDefinition columnDefinition = elements1.nextElement();
			// Unselected columns are reset to N, so a column removed since the last compare loses
			// its earlier Y flag.
			columnDefinition.setCompareFlag(FlagType.N.name());
			try{
				columnDefinitionService.merge(columnDefinition);
			}catch(Exception e){
				log.error("", e);
			}

		}

		// Checkbox states are passed positionally in the order equal, added, deleted, updated.
		final CompareResultGUI compareResultGUI = new CompareResultGUI((compareGUI.getModel()), compareGUI.getEqualCheckbox().isSelected(), compareGUI.getAddedCheckbox().isSelected(),
				compareGUI.getDeletedCheckbox().isSelected(), compareGUI.getUpdatedCheckbox().isSelected(), selectedColDefinitions, compareGUI);

		// The listener is attached before the modal draw, so closing the window from its frame also
		// closes the readers and drops the comparison table.
		compareResultGUI.addWindowListener(new CompareResultGUIWindowListener(compareResultGUI));
		compareResultGUI.draw();
	}

}
