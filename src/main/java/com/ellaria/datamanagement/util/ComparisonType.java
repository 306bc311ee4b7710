/*
 * Constants whose names getRow puts in front of a row of values.
 */
package com.ellaria.datamanagement.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum ComparisonType {
    
	ADDED,
    DELETED,
    MODIFIED,
    IDENTICAL,
    ALL;
	
	/**
	 * Builds a new list holding this constant's name and then every row value in order, so ADDED
	 * with [a, b] yields [ADDED, a, b].
	 */
	public List<Object> getRow(Object[] row, int columnCount){
        List<Object> returnedRow = new ArrayList<>();
        
        returnedRow.add(this.name());
        returnedRow.addAll(Arrays.asList(row));

        return returnedRow;
    }
}
