/*
 * Infers candidate data types for each column of a parsed sample by narrowing them row by row.
 * analyseRow creates one PossibleType per column name on its first call, then passes each
 * non-empty cell to processItem. processItem clears the integer and numeric flags, drops date
 * formats, tracks the longest and the exact length, and checks uniqueness for key use. It then
 * removes DataType candidates that no longer fit. Flags only go from true to false and the
 * candidate lists only lose entries, so after all rows the survivors fit every value seen.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.common.components.DataManagerTableModel;
import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.modules.configuration.model.FlagType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfigurationTableModel extends DataManagerTableModel {

	private static final long serialVersionUID = -3252242620014566955L;

	private final static Logger log = LoggerFactory.getLogger(ConfigurationTableModel.class);
	
	private List<DataType> defaultStringTypes;
	
	/**
	 * Null until the first analyseRow call, and keyed by column name, so columns with the same
	 * name share one entry.
	 */
	private Map<String, PossibleType> possibleTypes;

	public Map<String, PossibleType> getPossibleTypes() {
		return possibleTypes;
	}

	public List<DataType> getDefaultStringTypes() {
		return defaultStringTypes;
	}

	public void setDefaultStringTypes(List<DataType> defaultStringTypes) {
		this.defaultStringTypes = defaultStringTypes;
	} 
	
	/**
	 * The row must have at least getColumnCount elements.
	 */
	public void analyseRow(Object[] row) {
		if (possibleTypes == null) {
			possibleTypes = new HashMap<>();
			for (int i=0; i < getColumnCount(); i++) {
				String columnName = getColumnName(i);
				possibleTypes.put(columnName, new PossibleType());
			}
		}
		for (int i=0; i < getColumnCount(); i++) {
			Object item = row[i];
			// Null and empty cells are skipped and narrow nothing, so processItem's zero-length
			// branch is reached only by other callers.
			if(item != null && !"".equals(item.toString())) {
				String columnName = getColumnName(i);
				
				processItem(item, possibleTypes.get(columnName));
			}
		}
	}

	public static void processItem(Object item, PossibleType possibleType) {
		// For example, "3.5" fails Integer.parseInt and clears the integer flag, but it parses as
		// a double, so the numeric flag stays set.
		if (possibleType.isInteger()) {
			try {
				Integer.parseInt(item.toString());
			}catch(Exception e) {
				possibleType.setInteger(false);
			}
		}
		
		if (possibleType.isNumeric()) {
			try {
				Double.parseDouble(item.toString());
			}catch(Exception e) {
				possibleType.setNumeric(false);
			}
		}
		
		if (!possibleType.getPossibleFormats().isEmpty()) {
			// Removals are collected and applied after the loop, because removing during iteration
			// would break the iterator.
			List<DateFormat> dfToBeRemoved = new ArrayList<>();
			for (DateFormat df : possibleType.getPossibleFormats()) {
				// The date pattern is the part of the transformation enclosed in double quotes
				java.text.DateFormat dateFormat = new SimpleDateFormat(df.getTransformation()
						.subSequence(df.getTransformation().indexOf("\"") + 1, df.getTransformation().lastIndexOf("\"")).toString());
				try {
					Date date = dateFormat.parse(item.toString());
					log.debug("format {} date {}",df.toString(), date );
					// Dates before the 1970 epoch give a negative time and reject the format.
					if(date.getTime() < 0) {
						log.debug("Deletes {} item = {}",df.toString(), item.toString() );
						dfToBeRemoved.add(df);
					}
					// The format's regex must also match the whole value, because the parse can
					// succeed without fitting it. A format can be added twice here, which
					// removeAll tolerates.
					if (!Pattern.matches(df.getPattern(),item.toString())) {
						log.debug("Deletes {} item = {}",df.getPattern(), item.toString() );
						dfToBeRemoved.add(df);
					}
				} catch (ParseException e) {
					log.debug("Deletes {} item = {}",df.toString(), item.toString() );
					dfToBeRemoved.add(df);
				}
			}
			possibleType.getPossibleFormats().removeAll(dfToBeRemoved);
		}
		
		// Despite its name, this keeps the longest value length seen.
		if (possibleType.getMinimumSize() < item.toString().length()) {
			possibleType.setMinimumSize(item.toString().length());
		}
		
		if (item.toString().length() == 0) {
			possibleType.setPk(false);
		} else {
		
			// Null until the first value, then that value's length, then -1 once two lengths
			// differ; for example, "AB" then "ABC" gives 2, then -1.
			if(possibleType.getExactSize() == null) {
				possibleType.setExactSize(item.toString().length());
			} else if (!possibleType.getExactSize().equals(item.toString().length())) {
				possibleType.setExactSize(-1);
			}
			
			// add reports false for an already-seen value; once key use is ruled out, the
			// collected values are cleared and no longer tracked.
			if (possibleType.isPk() && !possibleType.getValues().add(item.toString())) {
				log.debug("Duplicate value {}", item.toString());
				possibleType.setPk(false);
				possibleType.getValues().clear();
			}
		}

		if (!possibleType.getPossibleDataTypes().isEmpty()) {
			List<DataType> typesToBeRemoved = new ArrayList<>();
			for (DataType aDatatype : possibleType.getPossibleDataTypes()) {
				if ("INT".equalsIgnoreCase(aDatatype.getType()) && !possibleType.isInteger()) {
					log.debug("remove INT {} item {}", aDatatype.getName(), item.toString());
					typesToBeRemoved.add(aDatatype);
				}
				
				if ("NUMERIC".equalsIgnoreCase(aDatatype.getType()) && !possibleType.isNumeric()) {
					log.debug("remove NUMERIC {} item {}", aDatatype.getName(), item.toString());
					typesToBeRemoved.add(aDatatype);
				}
				
				if ("DATE".equalsIgnoreCase(aDatatype.getType())) {
					if (possibleType.getPossibleFormats().isEmpty()) {
						log.debug("remove DATE {} item {}", aDatatype.getName(), item.toString());
						typesToBeRemoved.add(aDatatype);
					}
				}
				
				// Fixed-length types need the exact size to equal their length. After exactSize
				// becomes -1, no type's length can match, so every fixed-length type is removed.
				if (FlagType.Y.name().equals(aDatatype.getFixLengthFlag())) {
					if(possibleType.getExactSize() != null && !aDatatype.getLength().equals(possibleType.getExactSize())) {
						log.debug("remove STRING {} item {}", aDatatype.getName(), item.toString());
						log.debug("remove exactSize {} length {}", possibleType.getExactSize(), aDatatype.getLength());
						typesToBeRemoved.add(aDatatype);
					}
				}
				
				// A STRING type is dropped when the value breaks its check constraint or the
				// longest value exceeds its length; for example, a value of 12 characters removes
				// a length-10 type.
				if ("STRING".equalsIgnoreCase(aDatatype.getType())) {
					if ((aDatatype.getCheckConstraint() != null && !Pattern.matches(aDatatype.getCheckConstraint(), item.toString()))
							|| (aDatatype.getLength() != null && possibleType.getMinimumSize() > aDatatype.getLength())) {
						log.debug("remove STRING {} item {}", aDatatype.getName(), item.toString());
						log.debug("remove pattern {} length {}", aDatatype.getCheckConstraint() != null && !Pattern.matches(aDatatype.getCheckConstraint(), item.toString()), (aDatatype.getLength() != null && possibleType.getMinimumSize() > aDatatype.getLength()));
						typesToBeRemoved.add(aDatatype);
					}
				}
			}
			possibleType.getPossibleDataTypes().removeAll(typesToBeRemoved);
		}
	}
	
}
