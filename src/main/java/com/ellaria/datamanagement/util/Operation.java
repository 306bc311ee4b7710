/*
 * Operation kinds; CONCATENATION is the only one defined.
 */
package com.ellaria.datamanagement.util;

public enum Operation {
    CONCATENATION;
	
}
