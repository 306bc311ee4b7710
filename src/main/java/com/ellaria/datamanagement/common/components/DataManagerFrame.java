package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.util.ApplicationStatus;

public interface DataManagerFrame {


	/**
	 * In DataManagerJDialog the value is 0 to 100 and indexRow is not used.
	 */
	public void setProgress(int progress, int indexRow);

	/**
	 * Set the current status of the frame. <BR/>
	 * It will update the label value and select the appropriate icon
	 * 
	 * @param status
	 */
	void setStatus(ApplicationStatus status);
	
	/**
	 * Set the text of the left pane for the frame.
	 * 
	 * @param text
	 */
	void setLeftPane(String text);

}
