/*
 * Swing action that opens a multi-select file chooser in the shared import directory and hands the
 * chosen files to the inherited import logic.
 */
package com.ellaria.datamanagement.modules.fileimport.controller;

import com.ellaria.datamanagement.common.components.DataManagerFrame;
import com.ellaria.datamanagement.common.components.DataManagerImportFrame;
import com.ellaria.datamanagement.common.components.DataManagerMainFrame;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;

public class ImportFileAction extends AbstractImportAction {
	private static final long serialVersionUID = -6782276658257662949L;

	public ImportFileAction(DataManagerFrame frame) {
		super(frame);
	}

	public ImportFileAction(DataManagerFrame frame, DataManagerImportFrame importFrame) {
		super(frame, importFrame);
	}

	/**
	 * The button reads Import on the main frame and Select elsewhere; the directory is remembered
	 * for every approved pick, several files go to processFiles, and a single file goes to
	 * processFile.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(importDirectory);
		fileChooser.setMultiSelectionEnabled(true);
		if(frame instanceof DataManagerMainFrame){
		    fileChooser.setApproveButtonText("Import");
		}else{
		    fileChooser.setApproveButtonText("Select");
		}
		int result = fileChooser.showOpenDialog(null);
		if (result == JFileChooser.APPROVE_OPTION) {
		    importDirectory = fileChooser.getCurrentDirectory();
		    if (fileChooser.getSelectedFiles().length > 1) {
		        processFiles(fileChooser.getSelectedFiles());
		    } else {
		        processFile(fileChooser.getSelectedFile());
		    }
		}
	}
}
