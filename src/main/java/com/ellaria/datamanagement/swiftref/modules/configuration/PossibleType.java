package com.ellaria.datamanagement.swiftref.modules.configuration;

import com.ellaria.datamanagement.datamodel.model.DataType;
import com.ellaria.datamanagement.datamodel.service.DataTypeService;
import com.ellaria.datamanagement.datamodel.service.impl.DataTypeServiceImpl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Candidate column type that starts fully permissive: integer, numeric and pk are true, and every
 * date format and data type is listed. Callers narrow it through the setters and the returned
 * lists.
 */
public class PossibleType {
	private boolean integer = true;
	private boolean numeric = true;
	
	private List<DateFormat> possibleFormats = new ArrayList<DateFormat>();
	
	private int minimumSize;
	/**
	 * Null means no exact size has been fixed; minimumSize starts at 0.
	 */
	private Integer exactSize;

	private List<DataType> possibleDataTypes;
	
	private boolean pk;
	
	private Set<String> values;
	
	
	/**
	 * Shared by all instances; each constructor asks it for the current data types.
	 */
	private static DataTypeService dataTypeService = new DataTypeServiceImpl();
	
	public PossibleType() {
		possibleFormats.addAll(DateFormat.getDateFormats());
		// Removes the entry equal to this DateFormat, so it depends on DateFormat.equals matching
		// it.
		possibleFormats.remove(new DateFormat("",null,null));
		
		possibleDataTypes = new ArrayList<DataType>();
		possibleDataTypes.addAll(dataTypeService.getDataTypes());
		
		minimumSize = 0;
		
		pk = true;
		
		values = new HashSet<String>();
	}
	
	/**
	 * @return the possibleDataTypes
	 */
	public List<DataType> getPossibleDataTypes() {
		// Returns the field itself, so changes made by callers alter this object.
		return possibleDataTypes;
	}

	/**
	 * @return the integer
	 */
	public boolean isInteger() {
		return integer;
	}

	/**
	 * @param integer the integer to set
	 */
	public void setInteger(boolean integer) {
		this.integer = integer;
	}

	/**
	 * @return the numeric
	 */
	public boolean isNumeric() {
		return numeric;
	}

	/**
	 * @param numeric the numeric to set
	 */
	public void setNumeric(boolean numeric) {
		this.numeric = numeric;
	}

	/**
	 * @return the possibleFormats
	 */
	public List<DateFormat> getPossibleFormats() {
		return possibleFormats;
	}

	/**
	 * @return the minimumSize
	 */
	public int getMinimumSize() {
		return minimumSize;
	}

	/**
	 * @param minimumSize the minimumSize to set
	 */
	public void setMinimumSize(int minimumSize) {
		this.minimumSize = minimumSize;
	}

	/**
	 * @return the exactSize
	 */
	public Integer getExactSize() {
		return exactSize;
	}

	/**
	 * @param exactSize the exactSize to set
	 */
	public void setExactSize(Integer exactSize) {
		this.exactSize = exactSize;
	}
	
	/**
	 * @return the pk
	 */
	public boolean isPk() {
		return pk;
	}

	/**
	 * @param pk the pk to set
	 */
	public void setPk(boolean pk) {
		this.pk = pk;
	}

	/**
	 * @return the values
	 */
	public Set<String> getValues() {
		return values;
	}
	

	
}
