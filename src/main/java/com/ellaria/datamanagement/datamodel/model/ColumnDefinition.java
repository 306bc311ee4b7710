/*
 * JPA entity for one row of COLUMN_DEFINITION. It holds a column's name, its owning table
 * definition, a data type stored as a string, a length, a primary key position, a check
 * constraint, one-character flags and display settings. New ids come from a table-based generator
 * that hands out one value per insert, and a named query finds columns by their exact dataType
 * string. The entity owns five lazily loaded inverse collections, and persist and remove cascade
 * from this column into them. A transient enum type and a transient length exist only in memory,
 * and equality and hashing use only the id and the name.
 */
package com.ellaria.datamanagement.datamodel.model;

import com.ellaria.datamanagement.util.DataTypes;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * With allocationSize 1, each persisted column draws exactly one value from the generator table
 * instead of a cached block, and the first id comes from initialValue 0.
 */
@Entity
@TableGenerator(
		name="COLUMN_DEFINITION_ID_GEN",
		initialValue=0, allocationSize=1
		)
@NamedQueries({
	// This query compares the stored dataType string exactly and ignores the transient DataTypes
	// field, so callers must pass the same string form that was persisted.
	@NamedQuery( name = "ColumnDefinition.findByType", query = "SELECT cd FROM ColumnDefinition cd WHERE cd.dataType = :dataType")
})
@Table( name = "COLUMN_DEFINITION")
public class ColumnDefinition {

	
	@Id
	@GeneratedValue(strategy=GenerationType.TABLE, generator="COLUMN_DEFINITION_ID_GEN")
	@Column(name = "ID_COLUMN_DEFINITION", nullable = false)
	private Integer idColumnDefinition;
	
	@Column( name = "NAME", length = 150)
	private String name;
	
	// Every column must belong to a table, because the join column is not nullable. Set
	// tableDefinition before persisting, or the insert violates that constraint.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn( name = "ID_TABLE_DEFINITION", nullable = false)
	private TableDefinition tableDefinition;
	
	@Column( name = "DATATYPE", length = 150)
	private String dataType;
	
	@Column( name = "LENGTH")
	private Integer length;
	
	@Column( name = "PRIMARY_KEY_SEQUENCE")
	private Integer primaryKeySequence;
	
	@Column( name = "CHECK_CONSTRAINT", length = 150)
	private String checkConstraint;
	
	@Column( name = "TABLE_DEFINITION_ALIAS", length = 150)
	private String tableDefinitionAlias;
	
	// This optional self-reference points at another column, and its inverse side is
	// referencedColumnDefinitions on the referenced column.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn( name = "ID_COLUMN_DEFINITION_REFERENCE", nullable = true)
	private ColumnDefinition columnDefinitionReference;
	
	// The two flags below are one-character strings, and nothing in this class reads or checks
	// their values.
	@Column( name = "INDEXED_FLAG", length = 1)
	private String indexed;
	
	@Column( name = "COMPARE_FLAG", length = 1)
	private String compareFlag;
	
	@Column( name = "COLUMN_WIDTH")
	private Integer columnWidth;
	
	@Column( name = "DISPLAY_ORDER")
	private Integer displayOrder;
	
	@Column( name = "CREATION_DATE")
	@Temporal(value = TemporalType.DATE)
	private Date creationDate;

	// BIDIRECTIONAL RELATIONS
	@OneToMany(fetch=FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE }, mappedBy = "columnDefinition")
	private List<FilterColumnDefinition> filterColumnDefinitions;
	
	// These lists are inverse sides whose foreign keys live on the child entities, so adding to a
	// list alone sets no relation; the child's own field must point here. Removing this column
	// also removes its import field definitions.
	@OneToMany( fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE }, mappedBy = "targetColumn")
	private List<ImportFieldDefinition> importFieldDefinitions;
	
	// A where clause can name this column in either of two slots, so each slot has its own list
	// here, and both lists cascade removal.
	@OneToMany( fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE }, mappedBy = "columnDefinition1")
	private List<ViewWhereClauseDefinition> viewWhereClauseDefinitions1;
	
	@OneToMany( fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE }, mappedBy = "columnDefinition2")
	private List<ViewWhereClauseDefinition> viewWhereClauseDefinitions2;
	
	// Removing a column cascades removal to every column whose columnDefinitionReference points at
	// it.
	@OneToMany( fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE }, mappedBy = "columnDefinitionReference")
	private List<ColumnDefinition> referencedColumnDefinitions;
	
	// Transient properties
	@Transient
	private DataTypes dataTypeValue;
	
	// This field is not persisted, and nothing here derives it from the persisted length; only its
	// setter fills it.
	@Transient
	private Integer dataTypeLength;
	
	// JPA needs this empty constructor for loading. It leaves creationDate null.
	public ColumnDefinition() {
	}

	// This constructor stamps creationDate with the current time, but TemporalType.DATE keeps only
	// the date part when stored. The alias, width, display order, reference and transient fields
	// stay null.
	public ColumnDefinition( String name, TableDefinition tableDefinition, String dataType, Integer length, Integer primaryKeySequence, String checkConstraint, String indexed, String compareFlag) {
		this.name = name;
		this.tableDefinition = tableDefinition;
		this.dataType = dataType;
		this.length = length;
		this.primaryKeySequence = primaryKeySequence;
		this.checkConstraint = checkConstraint;
		this.indexed = indexed;
		this.compareFlag = compareFlag;
		this.creationDate = new Date();
	}
	
	// This in-memory form sets only the name and the transient enum. dataType and tableDefinition
	// stay null, so tableDefinition must be set before this instance can be persisted.
	public ColumnDefinition( String name, DataTypes dataType ) {
		this.name = name;
		this.dataTypeValue = dataType;
	}

	public Integer getIdColumnDefinition() {
		return idColumnDefinition;
	}

	public void setIdColumnDefinition(Integer idColumnDefinition) {
		this.idColumnDefinition = idColumnDefinition;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TableDefinition getTableDefinition() {
		return tableDefinition;
	}

	public void setTableDefinition(TableDefinition tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String datatype) {
		this.dataType = datatype;
	}

	public Integer getLength() {
		return length;
	}

	public void setLength(Integer length) {
		this.length = length;
	}

	public Integer getPrimaryKeySequence() {
		return primaryKeySequence;
	}

	public void setPrimaryKeySequence(Integer primaryKeySequence) {
		this.primaryKeySequence = primaryKeySequence;
	}

	public String getCheckConstraint() {
		return checkConstraint;
	}

	public void setCheckConstraint(String checkConstraint) {
		this.checkConstraint = checkConstraint;
	}

	public String getTableDefinitionAlias() {
		return tableDefinitionAlias;
	}

	public void setTableDefinitionAlias(String tableDefinitionAlias) {
		this.tableDefinitionAlias = tableDefinitionAlias;
	}

	public ColumnDefinition getColumnDefinitionReference() {
		return columnDefinitionReference;
	}

	public void setColumnDefinitionReference(
			ColumnDefinition columnDefinitionReference) {
		this.columnDefinitionReference = columnDefinitionReference;
	}

	public String getIndexed() {
		return indexed;
	}

	public void setIndexed(String indexed) {
		this.indexed = indexed;
	}

	public String getCompareFlag() {
		return compareFlag;
	}

	public void setCompareFlag(String compareFlag) {
		this.compareFlag = compareFlag;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Integer getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(Integer columnWidth) {
		this.columnWidth = columnWidth;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	// The collections have no setters and no initial value, so they are null on instances built
	// with a constructor rather than loaded.
	public List<FilterColumnDefinition> getFilterColumnDefinitions() {
		return filterColumnDefinitions;
	}

	public List<ImportFieldDefinition> getImportFieldDefinitions() {
		return importFieldDefinitions;
	}

	public List<ViewWhereClauseDefinition> getViewWhereClauseDefinitions1() {
		return viewWhereClauseDefinitions1;
	}

	public List<ViewWhereClauseDefinition> getViewWhereClauseDefinitions2() {
		return viewWhereClauseDefinitions2;
	}

	public List<ColumnDefinition> getReferencedColumnDefinitions() {
		return referencedColumnDefinitions;
	}

	public DataTypes getDataTypeValue() {
		return dataTypeValue;
	}

	public void setDataTypeValue(DataTypes dataTypeValue) {
		this.dataTypeValue = dataTypeValue;
	}

	public Integer getDataTypeLength() {
		return dataTypeLength;
	}

	public void setDataTypeLength(Integer dataTypeLength) {
		this.dataTypeLength = dataTypeLength;
	}

	// The hash uses id and name only, matching equals. For a new column named "A" with a null id,
	// the result is 31 * (31 * 1 + 0) + "A".hashCode(). It changes once the generator assigns an
	// id.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((idColumnDefinition == null) ? 0 : idColumnDefinition
						.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The exact class comparison means an instance of any subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ColumnDefinition other = (ColumnDefinition) obj;
		if (idColumnDefinition == null) {
			if (other.idColumnDefinition != null) {
				return false;
			}
		} else if (!idColumnDefinition.equals(other.idColumnDefinition)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		return true;
	}

	// This string includes tableDefinition, which is lazily loaded, so printing may load or format
	// that related entity. The collections and flags are left out.
	@Override
	public String toString() {
		return "ColumnDefinition [iDColumnDefinition="
				+ idColumnDefinition + ", name=" + name + ", tableDefinition="
				+ tableDefinition + ", dataType=" + dataType + ", length="
				+ length + ", primaryKeySequence=" + primaryKeySequence
				+ ", checkConstraint=" + checkConstraint + ", creationDate="
				+ creationDate + "]";
	}

}
