package com.ellaria.datamanagement.modules.configuration.model;

import javax.xml.bind.annotation.XmlEnum;

/**
 * <p>
 * Java class for FlagType.
 * 
 * <p>
 * A flag either Y or N
 * 
 */
@XmlEnum
public enum FlagType {

    Y,
    N;

    public String value() {
	return name();
    }

    /**
     * Anything but exactly Y or N throws IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public static FlagType fromValue(String v) {
	return valueOf(v);
    }

}
