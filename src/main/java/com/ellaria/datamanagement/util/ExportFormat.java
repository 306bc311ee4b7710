/*
 * Export formats that write rows to a file through one static PrintWriter, in the order
 * initializeExport, exportHeader, exportline for each row, then finalizeExport. XML and TXT write
 * markup or tab-separated text, while EBCDIC, DAT and DOS write fixed-width fields sized from the
 * static column definitions, so setColumnDefinitions must run before their exportline. Because out
 * and columnDefinitions are static, every constant shares them, and a second initializeExport
 * replaces the writer of any export still open. Cell text comes from getObjectValue, which formats
 * nulls, dates and two-element lists.
 */
package com.ellaria.datamanagement.util;

import com.ellaria.datamanagement.datamodel.model.ColumnDefinition;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ExportFormat {

	/**
	 * Writes a table element with header and body sections; the header opens the body, and
	 * finalizeExport closes it.
	 */
	XML("xml", true) {
		@Override
		public void exportHeader(List<String> header) {
			out.println("<table>");
			out.println("\t<header>");
			for (String column : header) {
				out.print("\t\t<column>");
				// In header names & becomes "and"; < and > are escaped as in the cell values below.
				out.print(column.replaceAll("&", "and").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
				out.println("</column>");
			}
			out.println("\t</header>");
			out.println("\t<body>");
		}

		@Override
		public void exportline(List<Object> line) {
			out.println("\t\t<row>");
			// Each cell becomes one column element; a null cell gives an empty element because
			// getObjectValue returns "".
			for (Object item : line) {
				out.print("\t\t\t<column>");
				// & is replaced first so the & inside &lt; and &gt; is not escaped a second time.
				out.print(getObjectValue(item).replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;"));
				out.println("</column>");
			}
			out.println("\t\t</row>");
		}

		@Override
		public void finalizeExport() {
			out.println("\t</body>");
			out.println("</table>");
			// Closing tags must be printed before super closes the shared writer, or they are
			// lost.
			super.finalizeExport();
		}
	},
	TXT("txt", true) {
		@Override
		public void exportline(List<Object> line) {
			// Puts a tab between values and a newline after the last; an empty row prints nothing,
			// not even a newline.
			for (Iterator<Object> it = line.iterator(); it.hasNext();) {
				out.print(getObjectValue(it.next()));
				if (it.hasNext())
					out.print("\t");
				else
					out.println();
			}
		}
	},
	/**
	 * Fixed-width records in the Cp1047 charset, with no line break between rows.
	 */
	EBCDIC("ebc", false) {

		@Override
		public void initializeExport(File file) {
			try {
				// Same as the default except for the charset; an unsupported charset name makes
				// Charset.forName throw an unchecked exception, which this catch does not handle.
				out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), Charset.forName("Cp1047")));
			} catch (FileNotFoundException e) {
				log.error("", e);
				throw new UncheckedIOException(e);
			}
		}

		@Override
		public void exportline(List<Object> line) {

			// A row whose value count differs from the column definitions is logged and skipped,
			// not written; columnDefinitions must have been set beforehand.
			if (line.size() != columnDefinitions.length) {
				log.error("Size of data and columns do not match : {} values != {} columns", line.size(),
						columnDefinitions.length);
				return;
			}

			for (int i = 0; i < line.size(); i++) {

				// STRING values are left-aligned and padded to the column length, e.g. length 5
				// and "ab" print "ab" plus three spaces; %-Ns pads but never truncates, so a
				// longer value widens the record.
				if (columnDefinitions[i].getDataTypeValue().equals(DataTypes.STRING)) {
					out.print(String.format("%1$-" + columnDefinitions[i].getDataTypeLength() + "s",
							getObjectValue(line.get(i))));
				} else if (columnDefinitions[i].getDataTypeValue().equals(DataTypes.DATE)) {
					// Ten characters fit the yyyy-MM-dd text that getObjectValue gives dates; INT
					// and NUMERIC fall to the 11-character field below.
					out.print(String.format("%1$-10s", getObjectValue(line.get(i))));
				} else {
					out.print(String.format("%1$-11s", getObjectValue(line.get(i))));
				}

			}
		}
	},
	/**
	 * Same fixed-width layout as EBCDIC but in the default charset, with a newline after each row.
	 */
	DAT("dat", false) {
		@Override
		public void exportline(List<Object> line) {
			if (line.size() != columnDefinitions.length) {
				log.error("Size of data and columns do not match : {} values != {} columns", line.size(),
						columnDefinitions.length);
				return;
			}

			for (int i = 0; i < line.size(); i++) {

				if (columnDefinitions[i].getDataTypeValue().equals(DataTypes.STRING)) {
					out.print(String.format("%1$-" + columnDefinitions[i].getDataTypeLength() + "s",
							getObjectValue(line.get(i))));
				} else if (columnDefinitions[i].getDataTypeValue().equals(DataTypes.DATE)) {
					out.print(String.format("%1$-10s", getObjectValue(line.get(i))));
				} else {
					out.print(String.format("%1$-11s", getObjectValue(line.get(i))));
				}

			}
			out.println();
		}
	},
	/**
	 * Same fixed-width layout as DAT but with no line break between rows.
	 */
	DOS("dos", false) {
		@Override
		public void exportline(List<Object> line) {

			if (line.size() != columnDefinitions.length) {
				log.error("Size of data and columns do not match : {} values != {} columns", line.size(),
						columnDefinitions.length);
				return;
			}

			for (int i = 0; i < line.size(); i++) {

				if (columnDefinitions[i].getDataTypeValue().equals(DataTypes.STRING)) {
					out.print(String.format("%1$-" + columnDefinitions[i].getDataTypeLength() + "s",
							getObjectValue(line.get(i))));
				} else if (columnDefinitions[i].getDataTypeValue().equals(DataTypes.DATE)) {
					out.print(String.format("%1$-10s", getObjectValue(line.get(i))));
				} else {
					out.print(String.format("%1$-11s", getObjectValue(line.get(i))));
				}

			}
		}
	};

	private final static Logger log = LoggerFactory.getLogger(ExportFormat.class);

	/**
	 * Each constant holds its own formatter; yyyy-MM-dd yields 10 characters, matching the DATE
	 * field width.
	 */
	private final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Resolves column types whose names are not one of the four DataTypes constants.
	 */
	private static final DataTypeService dataTypeService = new DataTypeServiceImpl();
	/**
	 * Sets each definition's type and length, drops null entries and stores the rest in the shared
	 * static array, so row values must line up with the non-null definitions in order; e.g. [A,
	 * null, B] leaves two columns. The passed definitions themselves are changed.
	 */
	public void setColumnDefinitions(ColumnDefinition[] columnDefinitions) {
		List<ColumnDefinition> listedColumns = new ArrayList<>();
		for (ColumnDefinition columnDefinition : columnDefinitions) {
			if(columnDefinition == null){
				continue;
			}else{
				try {
					//valueOf throws when the type is not one of DATE, INT, STRING, NUMERIC; the data type service resolves it then
					columnDefinition.setDataTypeValue(DataTypes.valueOf(columnDefinition.getDataType().toUpperCase()));
		            columnDefinition.setDataTypeLength(columnDefinition.getLength());
				} catch (IllegalArgumentException e) {
					// The resolved type name must itself be one of the four constants; if not,
					// valueOf throws again and the exception leaves this method.
					DataType type = dataTypeService.getDataType(columnDefinition.getDataType());					
					columnDefinition.setDataTypeValue(DataTypes.valueOf(type.getType().toUpperCase()));
		            columnDefinition.setDataTypeLength(type.getLength());
				}
			}
			listedColumns.add(columnDefinition);
		}
		// Replaces the definitions for every constant, not just this one.
		ExportFormat.columnDefinitions = listedColumns.toArray(new ColumnDefinition[0]);
	}

	public String getTargetFileType() {
		return targetFileType;
	}

	/**
	 * True only for XML and TXT.
	 */
	public boolean isAlwaysLoad() {
		return alwaysLoad;
	}

	private static ColumnDefinition[] columnDefinitions;

	private ExportFormat(String targetFileType, boolean alwaysLoad) {
		this.targetFileType = targetFileType;
		this.alwaysLoad = alwaysLoad;
	}

	private String targetFileType;

	private boolean alwaysLoad;

	/**
	 * Opened by initializeExport and closed by finalizeExport; every method that prints needs
	 * initializeExport to have run first.
	 */
	private static PrintWriter out;

	public abstract void exportline(List<Object> line);

	/**
	 * Default header used by every constant except XML: names joined by tabs, ending with a
	 * newline.
	 */
	public void exportHeader(List<String> header) {
		for (Iterator<String> it = header.iterator(); it.hasNext();) {
			out.print(getObjectValue(it.next()));
			if (it.hasNext())
				out.print("\t");
			else
				out.println();
		}
	}

	public void initializeExport(File file) {

		try {
			// Uses the platform default charset; opening the stream empties any existing file.
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), Charset.defaultCharset()));
		} catch (FileNotFoundException e) {
			// If the file cannot be opened, the error is logged and thrown, so nothing is written.
			log.error("", e);
			throw new UncheckedIOException(e);
		}

	}

	public void finalizeExport() {

		// Closing flushes the buffered output; until then written rows may not be in the file.
		out.close();
	}

	/**
	 * Null gives "", a Date gives yyyy-MM-dd, and a list gives its first two elements joined by
	 * "|", with a null element shown as "NULL", e.g. [5, null] gives "5|NULL"; such a list needs
	 * at least two elements, and only two are shown.
	 */
	protected String getObjectValue(Object item) {
		String objectValue = null;
		if (item != null) {
			if (item instanceof List) {
				@SuppressWarnings("unchecked")
				List<Object> values = (List<Object>) item;

				StringBuffer sb = new StringBuffer();
				// If either element is a Date, both go through DATE_FORMAT, so [date, null] gives
				// yyyy-MM-dd|NULL.
				if ((values.get(0) != null && values.get(0) instanceof Date)
						|| (values.get(1) != null && values.get(1) instanceof Date)) {
					sb.append(values.get(0) != null ? DATE_FORMAT.format(values.get(0)) : "NULL");
					sb.append("|");
					sb.append(values.get(1) != null ? DATE_FORMAT.format(values.get(1)) : "NULL");
				} else {
					sb.append(values.get(0) != null ? values.get(0).toString() : "NULL");
					sb.append("|");
					sb.append(values.get(1) != null ? values.get(1).toString() : "NULL");
				}
				objectValue = sb.toString();
			} else {
				// java.sql.Date extends java.util.Date, so SQL dates are formatted here too.
				if (item instanceof Date)
					objectValue = DATE_FORMAT.format(item);
				else
					objectValue = item.toString();
			}
			
		} else {
			objectValue = "";
		}
		return objectValue;
	}

}
