/*
 * Shared constants; NO_VALUE is padded with trailing spaces and is the label of both operator
 * enums' NO_VALUE entries.
 */
package com.ellaria.datamanagement.util;

public class FilterConstants {

    public static final String NO_VALUE = "-- Select --                    ";
    public static final int TEXTFIELD_SIZE = 20;
    public static final String FILTER_NAME_NO_VALUE = "-- Filter Name --";
    public static final String DEFAULT = "DEFAULT";

}
