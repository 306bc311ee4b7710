package com.ellaria.datamanagement.common.components;

import java.io.File;

/**
 * Frame that starts a new definition from an existing configuration file.
 */
public interface DataManagerNewDefinitionFrame {


	/** 
	 * Generate a new definition based on the configuration file in parameter
	 * @param configurationFile Configuration file used as base for the new configuration
	 */
	void prepareConfiguration(File configurationFile);


}
