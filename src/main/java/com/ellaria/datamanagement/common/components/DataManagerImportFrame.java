package com.ellaria.datamanagement.common.components;

import java.util.List;

import javax.swing.JProgressBar;

/**
 * Import screen: builds its result table row by row and tracks a progress bar per row.
 */
public interface DataManagerImportFrame extends DataManagerLoadersAware, DataManagerFrame {


	/**
	 * Add row result from the Import process
	 * 
	 * @param row
	 */
	void addRow(List<Object> row);

	/**
	 * Get the cancelled status of the process
	 * 
	 * @return boolean
	 */
	boolean isCancelled();
	
	/**
	 * Add importer button to selection
	 */
	void addImporter();

	/**
	 * Get progress bar of the selected row
	 * 
	 * @param rowIndex Selected row
	 * @return JProgressBar
	 */
	JProgressBar getProgressBar(int rowIndex);

	/**
	 * Get the next free row index available in the Import table
	 * @return index
	 */
	int getNextRowIndex();

	/**
	 * @param val
	 * @param row
	 * @param col
	 */
	void setValueAt(String val, int row, int col);
	
	/**
	 * Redraws one cell after its value changes.
	 */
	public void refreshCell(int row, int column);

	
	/**
	 * Builds and shows the import frame.
	 */
	public void draw();
	
	
}
