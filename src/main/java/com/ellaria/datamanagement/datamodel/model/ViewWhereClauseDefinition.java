/*
 * Maps one condition or join of a view definition: a left column with its table alias, an operator
 * name, and either a right column with its alias or a literal value. getWhereClause turns the
 * stored operator text into a ViewWhereClauseOperators constant and builds one SQL fragment from
 * it. It uses getColumn1 and getColumn2 for alias.column text, escapeLiteral for quoted values and
 * numericLiteral for unquoted ones. Join operators yield an INNER or LEFT OUTER JOIN clause
 * instead of a predicate, and clone copies the fields into a new unsaved instance.
 */
package com.ellaria.datamanagement.datamodel.model;

import com.ellaria.datamanagement.util.ViewWhereClauseOperators;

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
 * getJoinDefinitions matches every operator text containing JOIN, which includes the inner and
 * outer join names handled in getWhereClause.
 */
@Entity
@NamedQueries({ @NamedQuery(name = "ViewWhereClauseDefinition.getJoinDefinitions", query = "SELECT vwcd FROM ViewWhereClauseDefinition vwcd WHERE vwcd.operator LIKE '%JOIN%'") })
@Table(name = "VIEW_WHERE_CLAUSE_DEFINITION")
@TableGenerator(name = "VIEW_WHERE_CLAUSE_DEFINITION_ID_GEN", initialValue = 0, allocationSize = 1)
public class ViewWhereClauseDefinition implements Cloneable {

	// Uses its own generator table, one id per new row.
	@Id
	@Column(name = "ID_VIEW_WHERE_CLAUSE_DEFINITION", nullable = false)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "VIEW_WHERE_CLAUSE_DEFINITION_ID_GEN")
	private Integer idViewWhereCLauseDefinition;

	// Required owner. TableDefinition.viewWhereClauseDefinitions is mapped back through this
	// field, so setting it is what links the clause to its view.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_VIEW_DEFINITION", nullable = false)
	private TableDefinition viewDefinition;

	// Required left column. getColumn1 joins its name to aliasTableDefinition1, so both should be
	// set before a clause is built.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "COLUMN_DEFINITION_ID1", nullable = false)
	private ColumnDefinition columnDefinition1;
	@Column(name = "ALIAS_TABLE_DEFINITION1", length = 150)
	private String aliasTableDefinition1;

	// Must hold the exact name of a ViewWhereClauseOperators constant. The column allows null, but
	// getWhereClause throws NullPointerException for a null operator and IllegalArgumentException
	// for an unknown name.
	@Column(name = "OPERATOR", length = 50, nullable = true)
	private String operator;

	// Optional right column. getWhereClause reads it for joins, where its owning table becomes the
	// joined table, and for comparisons whose value is null.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "COLUMN_DEFINITION_ID2", nullable = true)
	private ColumnDefinition columnDefinition2;
	@Column(name = "ALIAS_TABLE_DEFINITION2", length = 150)
	private String aliasTableDefinition2;

	// Literal right-hand side. When it is set, the comparisons that accept either form use it
	// instead of columnDefinition2.
	@Column(name = "VALUE", length = 150, nullable = true)
	private String value;
	// Set only by the full constructor, stored as a DATE, and part of equals and hashCode.
	@Column(name = "CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	/**
	 * @return the idViewWhereCLauseDefinition
	 */
	public Integer getIdViewWhereCLauseDefinition() {
		return idViewWhereCLauseDefinition;
	}

	/**
	 * @param idViewWhereCLauseDefinition
	 *            the idViewWhereCLauseDefinition to set
	 */
	public void setIdViewWhereCLauseDefinition(
			final Integer idViewWhereCLauseDefinition) {
		this.idViewWhereCLauseDefinition = idViewWhereCLauseDefinition;
	}

	/**
	 * @return the viewDefinition
	 */
	public TableDefinition getViewDefinition() {
		return viewDefinition;
	}

	/**
	 * @param viewDefinition
	 *            the viewDefinition to set
	 */
	public void setViewDefinition(final TableDefinition viewDefinition) {
		this.viewDefinition = viewDefinition;
	}

	/**
	 * @return the columnDefinition1
	 */
	public ColumnDefinition getColumnDefinition1() {
		return columnDefinition1;
	}

	/**
	 * @param columnDefinition1
	 *            the columnDefinition1 to set
	 */
	public void setColumnDefinition1(
			final ColumnDefinition columnDefinition1) {
		this.columnDefinition1 = columnDefinition1;
	}

	/**
	 * @return the operator
	 */
	public String getOperator() {
		return operator;
	}

	/**
	 * @param operator
	 *            the operator to set
	 */
	public void setOperator(final String operator) {
		this.operator = operator;
	}

	/**
	 * @return the columnDefinition2
	 */
	public ColumnDefinition getColumnDefinition2() {
		return columnDefinition2;
	}

	/**
	 * @param columnDefinition2
	 *            the columnDefinition2 to set
	 */
	public void setColumnDefinition2(
			final ColumnDefinition columnDefinition2) {
		this.columnDefinition2 = columnDefinition2;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * @return the creationDate
	 */
	public Date getCreationDate() {
		return creationDate;
	}

	/**
	 * @param creationDate
	 *            the creationDate to set
	 */
	public void setCreationDate(final Date creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * @return the aliasTableDefinition1
	 */
	public String getAliasTableDefinition1() {
		return aliasTableDefinition1;
	}

	/**
	 * @param aliasTableDefinition1
	 *            the aliasTableDefinition1 to set
	 */
	public void setAliasTableDefinition1(
			final String aliasTableDefinition1) {
		this.aliasTableDefinition1 = aliasTableDefinition1;
	}

	/**
	 * @return the aliasTableDefinition2
	 */
	public String getAliasTableDefinition2() {
		return aliasTableDefinition2;
	}

	/**
	 * @param aliasTableDefinition2
	 *            the aliasTableDefinition2 to set
	 */
	public void setAliasTableDefinition2(
			final String aliasTableDefinition2) {
		this.aliasTableDefinition2 = aliasTableDefinition2;
	}

	/**
	 * Constructeur par défaut
	 */
	public ViewWhereClauseDefinition() {
		super();
	}

	/**
	 * Constructeur
	 */
	public ViewWhereClauseDefinition(final TableDefinition viewDefinition,
			final ColumnDefinition columnDefinition1,
			final String aliasTableDefinition1, final String operator,
			final ColumnDefinition columnDefinition2,
			final String aliasTableDefinition2, final String value) {
		super();
		this.viewDefinition = viewDefinition;
		this.columnDefinition1 = columnDefinition1;
		this.aliasTableDefinition1 = aliasTableDefinition1;
		this.operator = operator;
		this.columnDefinition2 = columnDefinition2;
		this.aliasTableDefinition2 = aliasTableDefinition2;
		this.value = value;
		// Each construction, clone included, stamps the current time, so two otherwise identical
		// clauses built at different milliseconds are not equal.
		this.creationDate = new Date();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	public ViewWhereClauseDefinition clone() {
		// Builds through the constructor rather than Object.clone, so the copy shares the same
		// view and column objects and has no id, and persisting it inserts a new row. It also gets
		// a fresh creation date, so it equals its source only when the source also has no id and
		// the same timestamp.
		return new ViewWhereClauseDefinition(this.getViewDefinition(),
				this.getColumnDefinition1(), this.getAliasTableDefinition1(),
				this.getOperator(), this.getColumnDefinition2(),
				this.getAliasTableDefinition2(), this.getValue());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes all nine fields, including the related view and both columns, whose own hashCode
		// is called. The id and creationDate make saved and unsaved copies hash differently.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((aliasTableDefinition1 == null) ? 0 : aliasTableDefinition1
						.hashCode());
		result = prime
				* result
				+ ((aliasTableDefinition2 == null) ? 0 : aliasTableDefinition2
						.hashCode());
		result = prime
				* result
				+ ((columnDefinition1 == null) ? 0 : columnDefinition1
						.hashCode());
		result = prime
				* result
				+ ((columnDefinition2 == null) ? 0 : columnDefinition2
						.hashCode());
		result = prime * result
				+ ((creationDate == null) ? 0 : creationDate.hashCode());
		result = prime
				* result
				+ ((idViewWhereCLauseDefinition == null) ? 0
						: idViewWhereCLauseDefinition.hashCode());
		result = prime * result + ((operator == null) ? 0 : operator.hashCode());
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		result = prime * result
				+ ((viewDefinition == null) ? 0 : viewDefinition.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// Mirrors hashCode field by field, with null equal only to null.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ViewWhereClauseDefinition other = (ViewWhereClauseDefinition) obj;
		if (aliasTableDefinition1 == null) {
			if (other.aliasTableDefinition1 != null) {
				return false;
			}
		} else if (!aliasTableDefinition1.equals(other.aliasTableDefinition1)) {
			return false;
		}
		if (aliasTableDefinition2 == null) {
			if (other.aliasTableDefinition2 != null) {
				return false;
			}
		} else if (!aliasTableDefinition2.equals(other.aliasTableDefinition2)) {
			return false;
		}
		if (columnDefinition1 == null) {
			if (other.columnDefinition1 != null) {
				return false;
			}
		} else if (!columnDefinition1.equals(other.columnDefinition1)) {
			return false;
		}
		if (columnDefinition2 == null) {
			if (other.columnDefinition2 != null) {
				return false;
			}
		} else if (!columnDefinition2.equals(other.columnDefinition2)) {
			return false;
		}
		if (creationDate == null) {
			if (other.creationDate != null) {
				return false;
			}
		} else if (!creationDate.equals(other.creationDate)) {
			return false;
		}
		if (idViewWhereCLauseDefinition == null) {
			if (other.idViewWhereCLauseDefinition != null) {
				return false;
			}
		} else if (!idViewWhereCLauseDefinition
				.equals(other.idViewWhereCLauseDefinition)) {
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
		if (viewDefinition == null) {
			if (other.viewDefinition != null) {
				return false;
			}
		} else if (!viewDefinition.equals(other.viewDefinition)) {
			return false;
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Omits both aliases and nests TableDefinition.toString for the view.
		return "ViewWhereClauseDefinition [idViewWhereCLauseDefinition="
				+ idViewWhereCLauseDefinition + ", viewDefinition="
				+ viewDefinition + ", columnDefinition1=" + columnDefinition1
				+ ", operator=" + operator + ", columnDefinition2="
				+ columnDefinition2 + ", value=" + value + ", creationDate="
				+ creationDate + "]";
	}

	/**
	 * @return the WHERE clause
	 */
	public String getWhereClause() {
		StringBuffer whereclausesb = new StringBuffer();
		// valueOf needs the exact constant name and throws before anything is appended.
		ViewWhereClauseOperators viewWhereClauseOperator = ViewWhereClauseOperators
				.valueOf(operator);
		switch (viewWhereClauseOperator) {

		// The three IS NOT NULL cases and the three IS NULL cases emit the same text and ignore
		// value. Alias t with column CODE gives t.CODE IS NOT NULL.
		case IS_NOT_NULL_DATE:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" IS NOT NULL");
			break;
		case IS_NOT_NULL_STRING:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" IS NOT NULL");
			break;
		case IS_NOT_NULL_INT:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" IS NOT NULL");
			break;
		case IS_NULL_DATE:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" IS NULL");
			break;
		case IS_NULL_STRING:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" IS NULL");
			break;
		case IS_NULL_INT:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" IS NULL");
			break;
		// Numeric comparisons prefer value over the second column. SUPERIOR with alias t, column
		// AMT and value " 10 " gives t.AMT > 10, while a null value appends getColumn2 instead,
		// which then needs columnDefinition2.
		case SUPERIOR:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" > ");
			if (this.value != null) {
				// numericLiteral throws NumberFormatException for non-numeric text, so a bad value
				// stops the whole clause rather than being written unquoted.
				whereclausesb.append(numericLiteral(this.value));
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		case INFERIOR:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" < ");
			if (this.value != null) {
				whereclausesb.append(numericLiteral(this.value));
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		case SUPERIOR_EQUALS:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" >= ");
			if (this.value != null) {
				whereclausesb.append(numericLiteral(this.value));
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		case INFERIOR_EQUALS:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" <= ");
			if (this.value != null) {
				whereclausesb.append(numericLiteral(this.value));
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		// Date cases always quote the value and never fall back to the second column. A null value
		// passes through escapeLiteral as null, and StringBuffer writes it as the text null,
		// giving t.D <> 'null'.
		case DIFFERENT_DATE:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" <> ");
			whereclausesb.append("'");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("'");
			break;
		// Unlike DIFFERENT_DATE, this case falls back to the second column when value is null.
		case DIFFERENT_STRING:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" <> ");
			if (this.value != null) {
				whereclausesb.append("'");
				whereclausesb.append(escapeLiteral(this.value));
				whereclausesb.append("'");
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		// Join cases write a join clause that starts with a space, not a predicate. JOIN_DATE with
		// column2 owned by table CCY, alias2 c, alias1 t and columns X and Y gives " INNER JOIN
		// CCY AS c ON t.X = c.Y". columnDefinition2, its table and aliasTableDefinition2 must all
		// be set, and value is ignored.
		case JOIN_DATE:
			whereclausesb.append(" INNER JOIN ");
			whereclausesb.append(this.columnDefinition2.getTableDefinition()
					.getName());
			whereclausesb.append(" AS ");
			whereclausesb.append(this.aliasTableDefinition2);
			whereclausesb.append(" ON ");
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			whereclausesb.append(this.getColumn2());
			break;
		case EQUALS_DATE:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			whereclausesb.append("'");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("'");
			break;
		// AFTER and BEFORE compare against the quoted text, leaving conversion of the literal to a
		// date to the database.
		case AFTER:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" > ");
			whereclausesb.append("'");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("'");
			break;
		case BEFORE:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" < ");
			whereclausesb.append("'");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("'");
			break;
		// Quoted and escaped: value O'Brien on t.NAME gives t.NAME = 'O''Brien'.
		case EQUALS_STRING:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			if (this.value != null) {
				whereclausesb.append("'");
				whereclausesb.append(escapeLiteral(this.value));
				whereclausesb.append("'");
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		// EQUALS_INT and DIFFERENT_INT follow the numeric rule: an unquoted value checked by
		// numericLiteral, or else the second column.
		case EQUALS_INT:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			if (this.value != null) {
				whereclausesb.append(numericLiteral(this.value));
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		case DIFFERENT_INT:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" <> ");
			if (this.value != null) {
				whereclausesb.append(numericLiteral(this.value));
			} else {
				whereclausesb.append(this.getColumn2());
			}
			break;
		// The three LEFT OUTER JOIN cases build the same text as the inner joins, with only the
		// keyword changed.
		case OUTER_JOIN_DATE:
			whereclausesb.append(" LEFT OUTER JOIN ");
			whereclausesb.append(this.columnDefinition2.getTableDefinition()
					.getName());
			whereclausesb.append(" AS ");
			whereclausesb.append(this.aliasTableDefinition2);
			whereclausesb.append(" ON ");
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			whereclausesb.append(this.getColumn2());
			break;
		case JOIN_STRING:
			whereclausesb.append(" INNER JOIN ");
			whereclausesb.append(this.columnDefinition2.getTableDefinition()
					.getName());
			whereclausesb.append(" AS ");
			whereclausesb.append(this.aliasTableDefinition2);
			whereclausesb.append(" ON ");
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			whereclausesb.append(this.getColumn2());
			break;
		case JOIN_INT:
			whereclausesb.append(" INNER JOIN ");
			whereclausesb.append(this.columnDefinition2.getTableDefinition()
					.getName());
			whereclausesb.append(" AS ");
			whereclausesb.append(this.aliasTableDefinition2);
			whereclausesb.append(" ON ");
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			whereclausesb.append(this.getColumn2());
			break;
		// LIKE cases put percent signs on the open side of the escaped value, so CONTAINS with ab
		// on t.C gives t.C LIKE '%ab%'. Only quotes are escaped, so a percent sign or underscore
		// in the value still acts as a wildcard.
		case CONTAINS:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" LIKE ");
			whereclausesb.append("'");
			whereclausesb.append("%");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("%");
			whereclausesb.append("'");
			break;
		case DOES_NOT_CONTAIN:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" NOT LIKE ");
			whereclausesb.append("'");
			whereclausesb.append("%");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("%");
			whereclausesb.append("'");
			break;
		// DOES_NOT_END_WITH puts % only before the value, and DOES_NOT_START_WITH puts it only
		// after.
		case DOES_NOT_END_WITH:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" NOT LIKE ");
			whereclausesb.append("'");
			whereclausesb.append("%");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("'");
			break;
		case DOES_NOT_START_WITH:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" NOT LIKE ");
			whereclausesb.append("'");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("%");
			whereclausesb.append("'");
			break;
		case ENDS_WITH:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" LIKE ");
			whereclausesb.append("'");
			whereclausesb.append("%");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("'");
			break;
		case OUTER_JOIN_INT:
			whereclausesb.append(" LEFT OUTER JOIN ");
			whereclausesb.append(this.columnDefinition2.getTableDefinition()
					.getName());
			whereclausesb.append(" AS ");
			whereclausesb.append(this.aliasTableDefinition2);
			whereclausesb.append(" ON ");
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			whereclausesb.append(this.getColumn2());
			break;
		case OUTER_JOIN_STRING:
			whereclausesb.append(" LEFT OUTER JOIN ");
			whereclausesb.append(this.columnDefinition2.getTableDefinition()
					.getName());
			whereclausesb.append(" AS ");
			whereclausesb.append(this.aliasTableDefinition2);
			whereclausesb.append(" ON ");
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" = ");
			whereclausesb.append(this.getColumn2());
			break;
		case STARTS_WITH:
			whereclausesb.append(this.getColumn1());
			whereclausesb.append(" LIKE ");
			whereclausesb.append("'");
			whereclausesb.append(escapeLiteral(this.value));
			whereclausesb.append("%");
			whereclausesb.append("'");
			break;
		// Any constant without a case here yields an empty string.
		default:
			break;

		}

		return whereclausesb.toString();
	}

	/**
	 * Doubles single quotes so the value stays inside its SQL string literal.
	 */
	private static String escapeLiteral(final String literal) {
		// Null passes through unchanged. Otherwise each quote is doubled, so it's becomes it''s.
		if (literal == null) {
			return null;
		}
		return literal.replace("'", "''");
	}

	/**
	 * Checks that the value is a number before it is written as a SQL
	 * numeric literal.
	 */
	private static String numericLiteral(final String literal) {
		// Every call site passes a non-null value, since trim would throw on null. Leading and
		// trailing spaces are removed.
		String trimmed = literal.trim();
		// The BigDecimal is built only to validate, throwing NumberFormatException for empty or
		// non-numeric text. The trimmed text is returned as is, not a normalized number, so 1E3
		// stays 1E3.
		new BigDecimal(trimmed);
		return trimmed;
	}

	/**
	 * @return the first column for the WHERE clause
	 */
	private String getColumn1() {
		// Writes alias, dot and column name, as in t.CODE. A null alias prints as null.CODE, and a
		// null columnDefinition1 throws NullPointerException.
		StringBuffer column1sb = new StringBuffer();
		column1sb.append(this.aliasTableDefinition1);
		column1sb.append(".");
		column1sb.append(this.columnDefinition1.getName());

		return column1sb.toString();
	}

	/**
	 * @return the second column for the WHERE clause
	 */
	private String getColumn2() {
		// Builds the same shape for the right side, and is reached only by cases that use the
		// second column.
		StringBuffer column2sb = new StringBuffer();
		column2sb.append(this.aliasTableDefinition2);
		column2sb.append(".");
		column2sb.append(this.columnDefinition2.getName());

		return column2sb.toString();
	}
}
