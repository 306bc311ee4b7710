/*
 * Application-wide constants in a class that cannot be instantiated: a one-permit semaphore used
 * as the database write lock, two colours, a pass-through image filter, an unmodifiable set of
 * reserved SQL words, and icons. The icons are read from the classpath while the class is
 * initialised, in declaration order, so the first use of any member, even the semaphore, triggers
 * every image load. An exception during any of these loads fails initialisation of the whole
 * class.
 */
package com.ellaria.datamanagement.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.ImageFilter;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Semaphore;

import javax.swing.ImageIcon;

/**
 * Values shared by the whole application: the database write lock, colours, images and the
 * names a user may not give to a table, view or column.
 */
public final class DataManagerUtil {

	/**
	 * Write lock of the database: one permit, so only one write runs at a time.
	 */
	public static final Semaphore INJECTION_SEMAPHORE = new Semaphore(1);

	// Colours
	public static final Color DARK_GREEN = new Color(0, 128, 0);
	/**
	 * RGB 255, 140, 0: full red, just over half green and no blue.
	 */
	public static final Color ORANGE = new Color(255, 140, 0);

	/**
	 * Filter every menu and toolbar image goes through; it passes the pixels on unchanged.
	 */
	public static final ImageFilter imageFilter = new ImageFilter();

	/**
	 * SQL and Derby reserved words, upper case.
	 */
	public static final Collection<String> RESERVED_NAMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			"ADD", "ALL", "ALLOCATE", "ALTER", "AND", "ANY", "ARE", "AS", "ASC", "ASSERTION", "AT",
			"AUTHORIZATION", "AVG", "BEGIN", "BETWEEN", "BIGINT", "BIT", "BOOLEAN", "BOTH", "BY", "CALL",
			"CASCADE", "CASCADED", "CASE", "CAST", "CHAR", "CHARACTER", "CHARACTER_LENGTH", "CHAR_LENGTH",
			"CHECK", "CLOSE", "COALESCE", "COLLATE", "COLLATION", "COLUMN", "COMMIT", "CONNECT",
			"CONNECTION", "CONSTRAINT", "CONSTRAINTS", "CONTINUE", "CONVERT", "CORRESPONDING", "CREATE",
			"CROSS", "CURRENT", "CURRENT_DATE", "CURRENT_ROLE", "CURRENT_TIME", "CURRENT_TIMESTAMP",
			"CURRENT_USER", "CURSOR", "DEALLOCATE", "DEC", "DECIMAL", "DECLARE", "DEFAULT", "DEFERRABLE",
			"DEFERRED", "DELETE", "DESC", "DESCRIBE", "DIAGNOSTICS", "DISCONNECT", "DISTINCT", "DOUBLE",
			"DROP", "ELSE", "END", "END-EXEC", "ESCAPE", "EXCEPT", "EXCEPTION", "EXEC", "EXECUTE", "EXISTS",
			"EXPLAIN", "EXTERNAL", "FALSE", "FETCH", "FIRST", "FLOAT", "FOR", "FOREIGN", "FOUND", "FROM",
			"FULL", "FUNCTION", "GET", "GETCURRENTCONNECTION", "GLOBAL", "GO", "GOTO", "GRANT", "GROUP",
			"HAVING", "HOUR", "IDENTITY", "IMMEDIATE", "IN", "INDICATOR", "INITIALLY", "INNER", "INOUT",
			"INPUT", "INSENSITIVE", "INSERT", "INT", "INTEGER", "INTERSECT", "INTO", "IS", "ISOLATION",
			"JOIN", "KEY", "LAST", "LEFT", "LIKE", "LOWER", "LTRIM", "MATCH", "MAX", "MIN", "MINUTE",
			"NATIONAL", "NATURAL", "NCHAR", "NVARCHAR", "NEXT", "NO", "NONE", "NOT", "NULL", "NULLIF",
			"NUMERIC", "OF", "ON", "ONLY", "OPEN", "OPTION", "OR", "ORDER", "OUTER", "OUTPUT", "OVERLAPS",
			"PAD", "PARTIAL", "PREPARE", "PRESERVE", "PRIMARY", "PRIOR", "PRIVILEGES", "PROCEDURE",
			"PUBLIC", "READ", "REAL", "REFERENCES", "RELATIVE", "RESTRICT", "REVOKE", "RIGHT", "ROLLBACK",
			"ROWS", "ROW_NUMBER", "RTRIM", "SCHEMA", "SCROLL", "SECOND", "SELECT", "SESSION_USER", "SET",
			"SMALLINT", "SOME", "SPACE", "SQL", "SQLCODE", "SQLERROR", "SQLSTATE", "SUBSTR", "SUBSTRING",
			"SUM", "SYSTEM_USER", "TABLE", "TEMPORARY", "TIMEZONE_HOUR", "TIMEZONE_MINUTE", "TO",
			"TRANSACTION", "TRANSLATE", "TRANSLATION", "TRIM", "TRUE", "UNION", "UNIQUE", "UNKNOWN",
			"UPDATE", "UPPER", "USER", "USING", "VALUES", "VARCHAR", "VARYING", "VIEW", "WHENEVER", "WHERE",
			"WITH", "WORK", "WRITE", "XML", "XMLEXISTS", "XMLPARSE", "XMLQUERY", "XMLSERIALIZE", "YEAR")));

	// Images, loaded from META-INF/img/ when the class is loaded
	public static final Image FILEOPEN48 = loadImage("FILEOPEN48.png");
	/**
	 * Each field costs one classpath lookup and one load; ImageIcon waits until the pixels are
	 * read, so getImage gives a fully loaded image.
	 */
	public static final Image EXPORTFILE48 = loadImage("EXPORTFILE48.png");
	public static final Image EXIT48 = loadImage("EXIT48.png");
	public static final Image MERGE48 = loadImage("MERGE48.png");
	public static final Image LOADCONFIGURATION48 = loadImage("LOADCONFIGURATION48.png");
	public static final Image LOADEXPORTFORMAT48 = loadImage("LOADEXPORTFORMAT48.png");
	public static final Image COMPARE = loadImage("COMPARE.png");
	public static final Image TABLECONFIG = loadImage("TABLECONFIG.png");
	public static final Image FILTER = loadImage("FILTER.png");
	public static final Image INFO = loadImage("INFO.png");
	public static final Image DB = loadImage("DB.png");
	public static final Image FILE = loadImage("FILE.png");
	public static final Image ORDER_UP = loadImage("ORDER_UP.png");
	public static final Image ORDER_DOWN = loadImage("ORDER_DOWN.png");
	public static final Image ADD = loadImage("ADD.png");
	public static final Image DELETE = loadImage("DELETE.png");
	/**
	 * The banner is loaded the same way as the icons, through loadImage.
	 */
	public static final Image DATAMANAGERBANNER = loadImage("DATAMANAGERBANNER.png");

	/**
	 * Private so the class, which has only static members, is never instantiated.
	 */
	private DataManagerUtil() {
	}

	/**
	 * Goes through the class loader, so the path is taken from the classpath root and must not
	 * start with a slash, unlike Class.getResource.
	 */
	private static Image loadImage(String name) {
		// getResource gives null for a file that is not on the classpath; the ImageIcon
		// constructor then throws, and inside static initialisation that becomes an
		// ExceptionInInitializerError.
		return new ImageIcon(DataManagerUtil.class.getClassLoader().getResource("META-INF/img/" + name)).getImage();
	}
}
