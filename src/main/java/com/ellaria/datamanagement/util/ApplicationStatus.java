/*
 * Status values, each paired with a readable label that getDisplay returns; the label differs from
 * name(), e.g. IMPORTING_FAILED shows as "Importing failed".
 */
package com.ellaria.datamanagement.util;

public enum ApplicationStatus {
	
	READY("Ready"), 
	IMPORTING("Importing"), 
	IMPORTED("Imported"), 
	IMPORTING_FAILED("Importing failed"), 
	LOADING("Loading"), 
	LOADED("Loaded"),
	PARTIALLY_LOADED("Partially loaded"),
	PROCESSING("Processing"), 
	STOPPING("Stopping"), 
	DONE("Done"), FAILED("Failed"),
	CANCELLED("Cancelled");

	private String display;

	private ApplicationStatus(String display) {
		this.display = display;
	}

	public String getDisplay() {
		return display;
	}
	
}
