/*
 * Maps a filter condition that links one column definition to its filter definition, with an
 * operator stored as the constant name of FilterOperators and an optional value kept as text. The
 * operator name is resolved with FilterOperators.valueOf on every call to getFilter,
 * getWhereClause and isValid, so an unknown name fails at that point rather than when the entity
 * is saved. getFilter builds a readable "column operator value" line, and getWhereClause builds
 * one SQL condition. isValid checks that a value is present exactly when the operator expects
 * text.
 */
package com.ellaria.datamanagement.datamodel.model;

import com.ellaria.datamanagement.util.FilterOperators;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * This entity represents the definition of a column that is part of the filter
 * definition.
 *
 */
@Entity
@NamedQueries({
	// The findByFilterDefinition query compares whole entities, so the filterDefinition parameter
	// must be bound to a FilterDefinition instance, not to its numeric id.
	@NamedQuery(name = "FilterColumnDefinition.findByFilterDefinition", query = "SELECT fcd FROM FilterColumnDefinition fcd WHERE "
			+ "fcd.filterDefinition = :filterDefinition"),
	@NamedQuery(name = "FilterColumnDefinition.getAll", query = "SELECT fcd FROM FilterColumnDefinition fcd") })
@Table(name = "FILTER_COLUMN_DEFINITION")
@TableGenerator(name = "FILTER_COLUMN_DEFINITION_ID_GEN", initialValue = 0, allocationSize = 1)
public class FilterColumnDefinition {

	/**
	 * numeric id of the filter column definition
	 */
	@Id
	@Column(name = "ID_FILTER_COLUMN_DEFINITION")
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "FILTER_COLUMN_DEFINITION_ID_GEN")
	private Integer idFilterColumnDefinition;

	/**
	 * column definition used to filter
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLUMN_DEFINITION", nullable = false)
	private ColumnDefinition columnDefinition;

	/**
	 * filter definition the filter column definition belongs to
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FILTER_DEFINITION", nullable = false)
	private FilterDefinition filterDefinition;

	/**
	 * Operator used to filter the data
	 */
	@Column(name = "OPERATOR", length = 50)
	private String operator;

	/**
	 * Value used to filter
	 */
	@Column(name = "VALUE", length = 150)
	private String value;

	/**
	 * creation date of the filter column definition
	 */
	@Column(name = "CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	/**
	 * no arg constructor
	 */
	public FilterColumnDefinition() {

	}

	/**
	 * parameterized constructor. Sets the creation date to the current date
	 *
	 * @param columnDefinition
	 * @param filterDefinition
	 * @param operator
	 * @param value
	 */
	public FilterColumnDefinition(ColumnDefinition columnDefinition, FilterDefinition filterDefinition,
			String operator, String value) {
		super();
		this.columnDefinition = columnDefinition;
		this.filterDefinition = filterDefinition;
		this.operator = operator;
		this.value = value;
		// Only this constructor stamps a creation date; the no-arg constructor used by JPA leaves
		// it null until the stored value is loaded.
		this.creationDate = new Date();
	}

	/**
	 * @return idFilterColumnDefinition
	 */
	public Integer getIdFilterColumnDefinition() {
		return idFilterColumnDefinition;
	}

	/**
	 * @param idFilterColumnDefinition
	 *            idFilterColumnDefinition to set
	 */
	public void setIdFilterColumnDefinition(Integer idFilterColumnDefinition) {
		this.idFilterColumnDefinition = idFilterColumnDefinition;
	}

	/**
	 * @return columnDefinition
	 */
	public ColumnDefinition getColumnDefinition() {
		return columnDefinition;
	}

	/**
	 * @param columnDefinition
	 *            columnDefinition to set
	 */
	public void setColumnDefinition(ColumnDefinition columnDefinition) {
		this.columnDefinition = columnDefinition;
	}

	/**
	 * @return filterDefinition
	 */
	public FilterDefinition getFilterDefinition() {
		return filterDefinition;
	}

	/**
	 * @param filterDefinition
	 *            filterDefinition to set
	 */
	public void setFilterDefinition(FilterDefinition filterDefinition) {
		this.filterDefinition = filterDefinition;
	}

	/**
	 * @return operator
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * @param operator
	 *            operator to set
	 */
	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * @return value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return creationDate
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * @param creationDate
	 *            creationDate to set
	 */
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	/*
	 * hashCode of the filter column definition
	 */
	@Override
	public int hashCode() {
		// Every field is mixed in, including the generated id and the creation date, so the hash
		// of a new instance changes once persistence assigns the id; an instance kept in a hash
		// set across that step will no longer be found.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((columnDefinition == null) ? 0 : columnDefinition.hashCode());
		result = prime * result + ((creationDate == null) ? 0 : creationDate.hashCode());
		result = prime * result
				+ ((idFilterColumnDefinition == null) ? 0 : idFilterColumnDefinition.hashCode());
		result = prime * result + ((filterDefinition == null) ? 0 : filterDefinition.hashCode());
		result = prime * result + ((operator == null) ? 0 : operator.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}

	/**
	 * equals filter column definition
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality requires all six fields to match; two instances built from the same arguments
		// in different milliseconds differ, because Date compares down to the millisecond.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires the exact runtime class, so an instance of any subclass is never equal to this
		// one.
		if (getClass() != obj.getClass()) {
			return false;
		}
		FilterColumnDefinition other = (FilterColumnDefinition) obj;
		if (columnDefinition == null) {
			if (other.columnDefinition != null) {
				return false;
			}
		} else if (!columnDefinition.equals(other.columnDefinition)) {
			return false;
		}
		if (creationDate == null) {
			if (other.creationDate != null) {
				return false;
			}
		} else if (!creationDate.equals(other.creationDate)) {
			return false;
		}
		if (idFilterColumnDefinition == null) {
			if (other.idFilterColumnDefinition != null) {
				return false;
			}
		} else if (!idFilterColumnDefinition.equals(other.idFilterColumnDefinition)) {
			return false;
		}
		if (filterDefinition == null) {
			if (other.filterDefinition != null) {
				return false;
			}
		} else if (!filterDefinition.equals(other.filterDefinition)) {
			return false;
		}
		if (operator == null) {
			if (other.operator != null) {
				return false;
			}
		} else if (!operator.equals(other.operator)) {
			return false;
		}
		if (value == null) {
			if (other.value != null) {
				return false;
			}
		} else if (!value.equals(other.value)) {
			return false;
		}
		return true;
	}

	/**
	 * toString of the filter column definition
	 */
	@Override
	public String toString() {
		return "FilterColumnDefinition [idFilterColumnDefinition=" + idFilterColumnDefinition
				+ ", columnDefinition=" + columnDefinition + ", idFilterDefinition=" + filterDefinition
				+ ", operator=" + operator + ", value=" + value + ", creationDate=" + creationDate + "]";
	}

	/**
	 * Returns the String representation of the filter in the form columnName
	 * operator value
	 *
	 * @return String representation of the filter
	 */
	public String getFilter() {
		final StringBuffer filtersb = new StringBuffer();
		// Enum valueOf throws IllegalArgumentException when operator is not a constant name and
		// NullPointerException when it is null; isValid is the only method here that checks for
		// null first.
		final FilterOperators filterOperator = FilterOperators.valueOf(operator);
		filtersb.append(columnDefinition.getName());
		filtersb.append(" ");
		filtersb.append(filterOperator.toString().toLowerCase());
		// The operator's value class picks the quoting. A column AGE with an INT operator and
		// value 30 gives "AGE <operator> 30", where the operator part is its toString in lower
		// case. A STRING or DATE value such as Paris is wrapped in double quotes. A null value
		// leaves only the name and operator, and any other value class appends nothing.
		switch (filterOperator.getValueClass()) {
		case INT:
		case NUMERIC:
			if (value != null) {
				filtersb.append(" ");
				filtersb.append(value);
			}
			break;
		case STRING:
		case DATE:
			if (value != null) {
				filtersb.append(" \"");
				filtersb.append(value);
				filtersb.append("\"");
			}
			break;
		default:
			break;
		}
		return filtersb.toString();
	}

	/**
	 * Returns the SQL where clause that represents the filter
	 *
	 * @param prefix
	 *            prefix (or alias) to select the column
	 *
	 * @return String containing the where clause
	 */
	public String getWhereClause(String prefix) {
		final StringBuffer whereclausesb = new StringBuffer();
		// With prefix "t" the condition reads "t.NAME ..."; with a null prefix the bare column
		// name is used.
		if (prefix != null) {
			whereclausesb.append(prefix);
			whereclausesb.append(".");
		}
		// single quotes are doubled so the value cannot end the quoted literal
		final String quotedValue = value == null ? null : value.replace("'", "''");
		final FilterOperators filterOperator = FilterOperators.valueOf(operator);
		// Each branch appends the column name and then its own comparison. An operator not listed
		// falls through to default and returns only the prefix and dot, or an empty string.
		switch (filterOperator) {
		case DIFFERENT_INT:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" <> ");
			// Numeric comparisons are written without quotes, after numericValue has checked that
			// the text parses as a number.
			whereclausesb.append(numericValue(value));
			break;
		case NOT_IN:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" NOT IN ('");
			// For the list operators, a leading comma and a trailing comma are removed first, so
			// the list never gains an empty item. Each remaining comma, with its surrounding
			// spaces, then becomes a closing quote, comma and opening quote. For example, ", a ,
			// b," becomes "a , b" and then IN ('a','b'). These branches need a non-null value,
			// because they call replaceAll on quotedValue.
			whereclausesb.append(quotedValue.replaceAll("^\\s*,\\s*", "").replaceAll("\\s*,\\s*$", "")
					.replaceAll("\\s*,\\s*", "','"));
			whereclausesb.append("')");
			break;
		case IS_NOT_NULL_DATE:
			whereclausesb.append(columnDefinition.getName());
			// The null checks ignore the value entirely.
			whereclausesb.append(" IS NOT NULL");
			break;
		case EQUALS_STRING:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" = ");
			whereclausesb.append("'");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case IS_NULL_STRING:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" IS NULL");
			break;
		case CONTAINS:
			whereclausesb.append(columnDefinition.getName());
			// LIKE patterns place % to match the operator. CONTAINS wraps the value on both sides,
			// STARTS_WITH appends it, ENDS_WITH prefixes it, and the NOT variants use the same
			// placement.
			whereclausesb.append(" LIKE '%");
			whereclausesb.append(quotedValue);
			whereclausesb.append("%'");
			break;
		case SUPERIOR_EQUALS:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" >= ");
			whereclausesb.append(numericValue(value));
			break;
		case INFERIOR_EQUALS:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" <= ");
			whereclausesb.append(numericValue(value));
			break;
		case IS_NOT_NULL_INT:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" IS NOT NULL");
			break;
		case INFERIOR:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" < ");
			whereclausesb.append(numericValue(value));
			break;
		case IN:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" IN ('");
			whereclausesb.append(quotedValue.replaceAll("^\\s*,\\s*", "").replaceAll("\\s*,\\s*$", "")
					.replaceAll("\\s*,\\s*", "','"));
			whereclausesb.append("')");
			break;
		case IS_NOT_NULL_STRING:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" IS NOT NULL");
			break;
		case IN_DATE:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" IN ('");
			whereclausesb.append(quotedValue.replaceAll("^\\s*,\\s*", "").replaceAll("\\s*,\\s*$", "")
					.replaceAll("\\s*,\\s*", "','"));
			whereclausesb.append("')");
			break;
		case SUPERIOR:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" > ");
			whereclausesb.append(numericValue(value));
			break;
		case DOES_NOT_START_WITH:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" NOT LIKE '");
			whereclausesb.append(quotedValue);
			whereclausesb.append("%'");
			break;
		case BEFORE:
			whereclausesb.append(columnDefinition.getName());
			// Date comparisons quote the value text as written, with no parsing or reformatting,
			// so the database must accept the stored format.
			whereclausesb.append(" < '");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case IS_NULL_INT:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" IS NULL");
			break;
		case ENDS_WITH:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" LIKE '%");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case DIFFERENT_STRING:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" <> ");
			whereclausesb.append("'");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case DOES_NOT_END_WITH:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" NOT LIKE '%");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case IS_NULL_DATE:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" IS NULL");
			break;
		case EQUALS_DATE:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" = '");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case STARTS_WITH:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" LIKE '");
			whereclausesb.append(quotedValue);
			whereclausesb.append("%'");
			break;
		case AFTER:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" > '");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case DIFFERENT_DATE:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" <> '");
			whereclausesb.append(quotedValue);
			whereclausesb.append("'");
			break;
		case DOES_NOT_CONTAIN:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" NOT LIKE '%");
			whereclausesb.append(quotedValue);
			whereclausesb.append("%'");
			break;
		case EQUALS_INT:
			whereclausesb.append(columnDefinition.getName());
			whereclausesb.append(" = ");
			whereclausesb.append(numericValue(value));
			break;
		default:
			break;
		}
		return whereclausesb.toString();
	}

	/**
	 * Returns the value as a numeric literal for the where clause
	 *
	 * @param numeric
	 *            value of a numeric filter
	 * @return the trimmed value, or null if the value is null
	 * @throws NumberFormatException
	 *             if the value is not a number
	 */
	private static String numericValue(String numeric) {
		// A null input gives null, so a numeric branch with no value appends the text "null".
		if (numeric == null) {
			return null;
		}
		final String trimmed = numeric.trim();
		// The BigDecimal is built only to validate the text and is then discarded. " 42 " returns
		// "42", while "12x" throws NumberFormatException and aborts the whole where clause.
		new BigDecimal(trimmed);
		return trimmed;
	}

	/**
	 * returns whether the filter column definition is valid
	 *
	 * @return boolean valid
	 */
	public boolean isValid() {
		// Without a column or an operator the definition is invalid, and valueOf is never reached
		// with a null operator.
		if (columnDefinition != null && operator != null) {
			final FilterOperators filterOperator = FilterOperators.valueOf(operator);
			// NO_VALUE is rejected even though it is a real constant.
			if (filterOperator.equals(FilterOperators.NO_VALUE)) {
				return false;
			}
			// isHasTextValue decides the rule: an operator that takes text needs a non-null value,
			// and any other operator must have a null value. A stray value on such an operator
			// makes the definition invalid, not ignored.
			if (filterOperator.isHasTextValue()) {
				if (value != null) {
					return true;
				} else {
					return false;
				}
			} else {
				if (value == null) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
	}

}
