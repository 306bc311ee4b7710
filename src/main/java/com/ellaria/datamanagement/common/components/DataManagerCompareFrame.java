package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.model.TableDefinition;

/**
 * A frame that compares a table definition against a chosen file.
 */
public interface DataManagerCompareFrame extends DataManagerFrame {


	/**
	 * Get compared definition
	 * 
	 * @return Definition
	 */
	public TableDefinition getComparedTableDefinition();

	/**
	 * Update value of the compared used file
	 * @param name File name
	 */
	public void updateFileNameField(String name);


	
	
}
