/*
 * Filter operators grouped by column data type, each with a display label and a flag for whether
 * the user enters a value. getFilterOperatorsByClass picks the operators for one type, and
 * toString makes the label the text shown for a constant.
 */
package com.ellaria.datamanagement.util;

import java.util.ArrayList;
import java.util.List;

public enum FilterOperators {
    
	STARTS_WITH("Starts with", DataTypes.STRING, true),
    ENDS_WITH("Ends With", DataTypes.STRING, true),
    DOES_NOT_END_WITH("Does not end with", DataTypes.STRING, true),
    DOES_NOT_START_WITH("Does not start with", DataTypes.STRING, true),
    CONTAINS("Contains", DataTypes.STRING, true),
    DOES_NOT_CONTAIN("Does not contain", DataTypes.STRING, true),
    EQUALS_STRING("Equals", DataTypes.STRING, true),
    DIFFERENT_STRING("Is not", DataTypes.STRING, true),
    IN("In", DataTypes.STRING, true),
    NOT_IN("Not in", DataTypes.STRING, true),
    IS_NULL_STRING("Is null", DataTypes.STRING, false),
    IS_NOT_NULL_STRING("Is not null", DataTypes.STRING, false),
    
    BEFORE("Before", DataTypes.DATE, true),
    AFTER("After", DataTypes.DATE, true),
    EQUALS_DATE("Equals", DataTypes.DATE, true),
    DIFFERENT_DATE("Is not", DataTypes.DATE, true),
    IS_NULL_DATE("Is null", DataTypes.DATE, false),
    IS_NOT_NULL_DATE("Is not null", DataTypes.DATE, false),
    IN_DATE("In", DataTypes.DATE, true),
    
    EQUALS_INT("=", DataTypes.INT, true),
    DIFFERENT_INT("!=", DataTypes.INT, true),
    INFERIOR("<", DataTypes.INT, true),
    INFERIOR_EQUALS("<=", DataTypes.INT, true),
    SUPERIOR(">", DataTypes.INT, true),
    SUPERIOR_EQUALS(">=", DataTypes.INT, true),
    IS_NULL_INT("Is null", DataTypes.INT, false),
    IS_NOT_NULL_INT("Is not null", DataTypes.INT, false),
    
    /**
     * Has no type, so no type lookup returns it; it only carries the select placeholder label.
     */
    NO_VALUE(FilterConstants.NO_VALUE, null, false);
    
    private String displayValue;
    
    private DataTypes valueClass;
    
    /**
     * False only for the null checks and NO_VALUE, which need no entered value.
     */
    private boolean hasTextValue;
    
    @Override
	public String toString() {
		return displayValue;
	}

	public DataTypes getValueClass() {
		return valueClass;
	}
	
	public boolean isHasTextValue() {
        return hasTextValue;
    }

	FilterOperators(String displayValue, DataTypes valueClass, boolean hasTextValue) {
        this.displayValue = displayValue;
        this.valueClass = valueClass;
        this.hasTextValue = hasTextValue;
    }
	
	/**
	 * Collects the constants whose type equals valueClass, in declaration order; a null valueClass
	 * throws NullPointerException on equals.
	 */
	public static List<FilterOperators> getFilterOperatorsByClass(DataTypes valueClass) {
        List<FilterOperators>  filterOperators = new ArrayList<> ();
        for (FilterOperators filterOperator : FilterOperators.values()) {
            if(valueClass.equals(filterOperator.getValueClass())){
                filterOperators.add(filterOperator);
            }
        }
        // NUMERIC has no operators of its own, so it gets the eight INT operators, from "=" to "Is
        // not null", instead of the empty list.
        return DataTypes.NUMERIC.equals(valueClass) ? FilterOperators.getFilterOperatorsByClass(DataTypes.INT) : filterOperators;
    }
    
}
