package com.ellaria.datamanagement.datamodel.model;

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

/**
 * This entity represents the definition of a filter
 *
 */
@Entity
@NamedQueries({
		// findByName matches the name exactly. The mapping declares no uniqueness on NAME, so the
		// query can return several filters.
		@NamedQuery(name = "FilterDefinition.findByName", query = "SELECT fd FROM FilterDefinition fd WHERE "
				+ "fd.name = :name"),
		@NamedQuery(name = "FilterDefinition.getAll", query = "SELECT fd FROM FilterDefinition fd") })
@Table(name = "FILTER_DEFINITION")
@TableGenerator(name = "FILTER_DEFINITION_ID_GEN", initialValue = 0, allocationSize = 1)
public class FilterDefinition {

	/**
	 * numeric id of the filter definition
	 */
	@Id
	@Column(name = "ID_FILTER_DEFINITION", nullable = false)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "FILTER_DEFINITION_ID_GEN")
	private Integer idFilterDefinition;

	/**
	 * name of the filter
	 */
	@Column(name = "NAME", length = 150)
	private String name;

	/**
	 * table on which the filter definition applies
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TABLE_DEFINITION", nullable = false)
	private TableDefinition tableDefinition;

	/**
	 * flag indicating whether the filter definition is the default filter for
	 * the table
	 */
	@Column(name = "DEFAULT_FLAG", length = 1)
	private String defaultFlag;

	/**
	 * date of creation of the filter definition
	 */
	@Column(name = "CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	/**
	 * list of the filter column definitions that belongs to this filter
	 * definition
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST, CascadeType.REMOVE }, mappedBy = "filterDefinition")
	private List<FilterColumnDefinition> filterColumnDefinitions;

	/**
	 * no-arg constructor
	 */
	public FilterDefinition() {

	}

	/**
	 * parameterized constructor. Sets the creationDate to the current date
	 *
	 * @param name
	 * @param tableDefinition
	 * @param defaultFlag
	 */
	public FilterDefinition(String name, TableDefinition tableDefinition, String defaultFlag) {
		super();
		this.name = name;
		this.tableDefinition = tableDefinition;
		this.defaultFlag = defaultFlag;
		// Only the date part of this timestamp is stored, and equals and hashCode include it, so a
		// reloaded copy can differ from the unsaved instance.
		this.creationDate = new Date();
	}

	// There is no setter, and the list is never initialised here, so it is null on a newly built
	// instance. FilterColumnDefinition.filterDefinition owns the link (mappedBy), so each child
	// must have it set. PERSIST and REMOVE cascade from here to the children held in this list.
	public List<FilterColumnDefinition> getFilterColumnDefinitions() {
		return filterColumnDefinitions;
	}

	/**
	 * @return idFilterDefinition
	 */
	public Integer getIdFilterDefinition() {
		return idFilterDefinition;
	}

	/**
	 * @param idFilterDefinition
	 *            idFilterDefinition to set
	 */
	public void setIdFilterDefinition(Integer idFilterDefinition) {
		this.idFilterDefinition = idFilterDefinition;
	}

	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return tableDefinition
	 */
	public TableDefinition getTableDefinition() {
		return tableDefinition;
	}

	/**
	 * @param tableDefinition
	 *            tableDefinition to set
	 */
	public void setTableDefinition(TableDefinition tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	/**
	 * @return defaultFlag
	 */
	public String getDefaultFlag() {
		return defaultFlag;
	}

	/**
	 * @param defaultFlag
	 *            defaultFlag to set
	 */
	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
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
	 * hashCode of the filter definition
	 */
	@Override
	public int hashCode() {
		// The child list is left out because FilterColumnDefinition.hashCode and equals call into
		// this class, and including the children would recurse. The id is included, so the hash
		// changes once the id is assigned on persist.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((creationDate == null) ? 0 : creationDate.hashCode());
		result = prime * result + ((defaultFlag == null) ? 0 : defaultFlag.hashCode());
		result = prime * result + ((idFilterDefinition == null) ? 0 : idFilterDefinition.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((tableDefinition == null) ? 0 : tableDefinition.hashCode());
		return result;
	}

	/**
	 * equals filter definition
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		FilterDefinition other = (FilterDefinition) obj;
		if (creationDate == null) {
			if (other.creationDate != null) {
				return false;
			}
		} else if (!creationDate.equals(other.creationDate)) {
			return false;
		}
		if (defaultFlag == null) {
			if (other.defaultFlag != null) {
				return false;
			}
		} else if (!defaultFlag.equals(other.defaultFlag)) {
			return false;
		}
		if (idFilterDefinition == null) {
			if (other.idFilterDefinition != null) {
				return false;
			}
		} else if (!idFilterDefinition.equals(other.idFilterDefinition)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (tableDefinition == null) {
			if (other.tableDefinition != null) {
				return false;
			}
		} else if (!tableDefinition.equals(other.tableDefinition)) {
			return false;
		}
		return true;
	}

	/**
	 * toString of the filter definition
	 */
	@Override
	public String toString() {
		// Children are not printed, because FilterColumnDefinition.toString prints this object and
		// printing them back would loop.
		return "FilterDefinition [idFilterDefinition=" + idFilterDefinition + ", name=" + name
				+ ", tableDefinition=" + tableDefinition + ", defaultFlag=" + defaultFlag + ", creationDate="
				+ creationDate + "]";
	}

}
