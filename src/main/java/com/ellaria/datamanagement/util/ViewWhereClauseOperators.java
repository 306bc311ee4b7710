/*
 * Where-clause operators for views, grouped by data type, each with a label, whether a literal
 * value is entered and whether another column can be compared. The JOIN and OUTER JOIN constants
 * for each type are left out of getFilterOperatorsByClass through JOIN_OPERATORS, but
 * getFilterOperatorsByDisplayValue still finds them by label.
 */
package com.ellaria.datamanagement.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum ViewWhereClauseOperators {
	
	/**
	 * Joins take no literal value and always compare against another column.
	 */
	JOIN_STRING("JOIN", DataTypes.STRING, false, true),
    OUTER_JOIN_STRING("OUTER JOIN", DataTypes.STRING, false, true),
    
    STARTS_WITH("Starts with", DataTypes.STRING, true, false),
    ENDS_WITH("Ends With", DataTypes.STRING, true, false),
    DOES_NOT_END_WITH("Does not end with", DataTypes.STRING, true, false),
    DOES_NOT_START_WITH("Does not start with", DataTypes.STRING, true, false),
    CONTAINS("Contains", DataTypes.STRING, true, false),
    DOES_NOT_CONTAIN("Does not contain", DataTypes.STRING, true, false),
    /**
     * Equals and Is not may compare a column for STRING, unlike the pattern operators above; for
     * DATE, only the joins compare columns.
     */
    EQUALS_STRING("Equals", DataTypes.STRING, true, true),
    DIFFERENT_STRING("Is not", DataTypes.STRING, true, true),
    IS_NULL_STRING("Is null", DataTypes.STRING, false, false),
    IS_NOT_NULL_STRING("Is not null", DataTypes.STRING, false, false),
    
    JOIN_DATE("JOIN", DataTypes.DATE, false, true),
    OUTER_JOIN_DATE("OUTER JOIN", DataTypes.DATE, false, true),
    
    BEFORE("Before", DataTypes.DATE, true, false),
    AFTER("After", DataTypes.DATE, true, false),
    EQUALS_DATE("Equals", DataTypes.DATE, true, false),
    DIFFERENT_DATE("Is not", DataTypes.DATE, true, false),
    IS_NULL_DATE("Is null", DataTypes.DATE, false, false),
    IS_NOT_NULL_DATE("Is not null", DataTypes.DATE, false, false),
    
    JOIN_INT("JOIN", DataTypes.INT, false, true),
    OUTER_JOIN_INT("OUTER JOIN", DataTypes.INT, false, true),
    
    /**
     * All six INT comparisons accept either a literal value or another column.
     */
    EQUALS_INT("=", DataTypes.INT, true, true),
    DIFFERENT_INT("!=", DataTypes.INT, true, true),
    INFERIOR("<", DataTypes.INT, true, true),
    INFERIOR_EQUALS("<=", DataTypes.INT, true, true),
    SUPERIOR(">", DataTypes.INT, true, true),
    SUPERIOR_EQUALS(">=", DataTypes.INT, true, true),
    IS_NULL_INT("Is null", DataTypes.INT, false, false),
    IS_NOT_NULL_INT("Is not null", DataTypes.INT, false, false),
    
    /**
     * Its null type means getFilterOperatorsByDisplayValue skips it and no type lookup returns it.
     */
    NO_VALUE(FilterConstants.NO_VALUE, null, false, false);
    
    /**
     * Holds all six join constants, the ones getFilterOperatorsByClass excludes.
     */
    private final static List<ViewWhereClauseOperators> JOIN_OPERATORS = Arrays.asList(JOIN_STRING, OUTER_JOIN_STRING,JOIN_INT, OUTER_JOIN_INT,JOIN_DATE, OUTER_JOIN_DATE);
	
	private String displayValue;
    
    private DataTypes valueClass;
    
    private boolean hasTextValue;
    
    private boolean hasCompareColumn;
    
    ViewWhereClauseOperators(String displayValue, DataTypes valueClass, boolean hasTextValue, boolean hasCompareColumn) {
        this.displayValue = displayValue;
        this.valueClass = valueClass;
        this.hasTextValue = hasTextValue;
        this.hasCompareColumn = hasCompareColumn;
    }

	public String getDisplayValue() {
		return displayValue;
	}

	public DataTypes getValueClass() {
		return valueClass;
	}

	public boolean isHasTextValue() {
		return hasTextValue;
	}

	public boolean isHasCompareColumn() {
		return hasCompareColumn;
	}
	
	/**
	 * Returns the first constant, in declaration order, whose type and label both match, e.g.
	 * ("Equals", DATE) gives EQUALS_DATE; the type is needed because labels repeat. NUMERIC is not
	 * mapped to INT here, so ("=", NUMERIC), like any null or unknown input, throws
	 * IllegalArgumentException.
	 */
	public static ViewWhereClauseOperators getFilterOperatorsByDisplayValue(String displayValue, DataTypes dataType) {
        ViewWhereClauseOperators result =null;
        for (ViewWhereClauseOperators whereClauseOperator : ViewWhereClauseOperators.values()) {
            if(whereClauseOperator.getValueClass() != null && whereClauseOperator.getValueClass().equals(dataType) && whereClauseOperator.getDisplayValue().equals(displayValue)){
                result = whereClauseOperator;
                break;
            }
        }
        if (result == null) {
            throw new IllegalArgumentException("ViewWhereClauseOperators does not have any "+displayValue+" "+dataType);
        }
        return result;
    }
	
	/**
	 * Keeps the non-join constants of the given type, e.g. STRING gives ten, from Starts with to
	 * Is not null; NUMERIC falls back to the INT list, and a null valueClass throws
	 * NullPointerException.
	 */
	public static List<ViewWhereClauseOperators> getFilterOperatorsByClass(DataTypes valueClass) {
        List<ViewWhereClauseOperators>  viewWhereClauseOperators = new ArrayList<> ();
        for (ViewWhereClauseOperators viewWhereClauseOperator : ViewWhereClauseOperators.values()) {
        	if(!JOIN_OPERATORS.contains(viewWhereClauseOperator) && valueClass.equals(viewWhereClauseOperator.getValueClass())){
        		viewWhereClauseOperators.add(viewWhereClauseOperator);
            }
        }
        return DataTypes.NUMERIC.equals(valueClass) ? ViewWhereClauseOperators.getFilterOperatorsByClass(DataTypes.INT) : viewWhereClauseOperators;
    }
    
	@Override
	public String toString() {
		return displayValue;
	}
	
}
