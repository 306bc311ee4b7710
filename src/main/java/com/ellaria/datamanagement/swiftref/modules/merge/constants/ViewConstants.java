/*
 * Shared constants for the view builder; NO_VALUE is the placeholder item that listeners compare
 * against.
 */
package com.ellaria.datamanagement.swiftref.modules.merge.constants;

public class ViewConstants {
	public static final String NO_VALUE = "-- Select --                                            ";
	public static final int TEXTFIELD_SIZE = 20;
}
