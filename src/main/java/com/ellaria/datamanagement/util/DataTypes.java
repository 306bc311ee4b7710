/*
 * Maps each column type to the Java class of its values; DATE uses java.sql.Date.
 */
package com.ellaria.datamanagement.util;

import java.sql.Date;

public enum DataTypes {
	DATE(Date.class), INT(Integer.class), STRING(String.class), NUMERIC(Double.class);

	private Class<?> clazz;

	private DataTypes(Class<?> clazz) {
		this.clazz = clazz;
	}

	public Class<?> getClazz() {
		return clazz;
	}

}
