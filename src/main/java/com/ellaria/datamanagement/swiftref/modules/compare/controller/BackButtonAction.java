/*
 * Returns from the comparison results window to the compare setup window by closing the result
 * cursors, disposing the results window and showing the setup window again. Disposing does not
 * fire windowClosing, so the comparison table is not dropped here.
 */
package com.ellaria.datamanagement.swiftref.modules.compare.controller;

import com.ellaria.datamanagement.swiftref.modules.compare.CompareGUI;
import com.ellaria.datamanagement.swiftref.modules.compare.CompareResultGUI;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BackButtonAction  extends AbstractAction {

	private static final long serialVersionUID = 6199898983623973979L;
	
	private CompareGUI compareGUI;
	
	private CompareResultGUI compareResultGUI;
	
	public BackButtonAction(CompareResultGUI compareResultGUI, CompareGUI compareGUI) {
		super("Back");
		this.compareGUI = compareGUI;
		this.compareResultGUI = compareResultGUI;
	}
	
	public void actionPerformed(ActionEvent evt){
		
		CompareResultGUIWindowListener.cleanup(compareResultGUI);
		compareResultGUI.dispose();
		compareGUI.setVisible(true);
		
	}

}
