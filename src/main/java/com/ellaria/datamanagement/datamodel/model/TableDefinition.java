/*
 * Maps one row of TABLE_DEFINITION through JPA, describing either a table or a view through a
 * one-character flag, and owns the column, filter, import-file and view clause rows that point
 * back at it. The named queries select rows by name or by the VIEW_FLAG and CUSTOM_TABLE_FLAG
 * values, where only 'Y' counts as set. Persisting or removing an instance cascades to the four
 * child lists. Those lists load lazily and are filled only by the provider. getFilterNames turns
 * the filter list into display labels, with a placeholder first.
 */
package com.ellaria.datamanagement.datamodel.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@NamedQueries({
	// The null flag is tested explicitly because NULL <> 'Y' is not true in SQL, so rows with no
	// flag would otherwise drop out of the table-only queries.
	@NamedQuery(name = "TableDefinition.findByName", query = "SELECT td FROM TableDefinition td WHERE td.name = :name"),
	@NamedQuery(name = "TableDefinition.findTableOnlyByName", query = "SELECT td FROM TableDefinition td WHERE (td.viewFlag IS NULL OR td.viewFlag <> 'Y') AND td.name = :name"),
	@NamedQuery(name = "TableDefinition.getViews", query = "SELECT td FROM TableDefinition td WHERE td.viewFlag = 'Y'"),
	@NamedQuery(name = "TableDefinition.getTablesOnly", query = "SELECT td FROM TableDefinition td WHERE td.viewFlag IS NULL OR td.viewFlag <> 'Y'"),
	@NamedQuery(name = "TableDefinition.getCustomTablesOnly", query = "SELECT td FROM TableDefinition td WHERE td.customTableFlag = 'Y'"),
	@NamedQuery(name = "TableDefinition.getSwiftRefTablesOnly", query = "SELECT td FROM TableDefinition td WHERE (td.customTableFlag IS NULL OR td.customTableFlag <> 'Y') AND (td.viewFlag IS NULL OR td.viewFlag <> 'Y')"),
	@NamedQuery(name = "TableDefinition.getAll", query = "SELECT td FROM TableDefinition td") })
@Table(name = "TABLE_DEFINITION")
@TableGenerator(name = "TABLE_DEFINITION_ID_GEN", initialValue = 0, allocationSize = 1)
public class TableDefinition {

	// With allocationSize 1, every new row takes exactly one id from the generator table declared
	// on the class.
	@Id
	@Column(name = "ID_TABLE_DEFINITION", nullable = false)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE_DEFINITION_ID_GEN")
	private Integer idTableDefinition;

	@Column(name = "NAME", length = 150)
	private String name;
	@Column(name = "VERSION")
	private Integer version;
	@Column(name = "FILE_NAME", length = 150)
	private String fileName;
	// Only 'Y' marks a view in the named queries, and null or any other character counts as a
	// plain table. CUSTOM_TABLE_FLAG is read the same way.
	@Column(name = "VIEW_FLAG", length = 1)
	private String viewFlag;
	@Column(name = "CUSTOM_TABLE_FLAG", length = 1)
	private String customTableFlag;
	// lastLoadedDate keeps both date and time. creationDate is mapped as DATE, so its time of day
	// is dropped when stored.
	@Column(name = "LAST_LOADED_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	private Date lastLoadedDate;
	@Column(name = "CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	// mappedBy leaves the foreign key to each child's own tableDefinition field, so adding to this
	// list alone does not link a child. PERSIST and REMOVE cascade, rows come sorted by id, and on
	// an instance made with new the list stays null.
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST,
			CascadeType.REMOVE }, mappedBy = "tableDefinition")
	@OrderBy("idColumnDefinition asc")
	private List<ColumnDefinition> columnDefinitions;

	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST,
			CascadeType.REMOVE }, mappedBy = "tableDefinition")
	private List<FilterDefinition> filterDefinitions;

	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST,
			CascadeType.REMOVE }, mappedBy = "tableDefinition")
	private List<ImportFileDefinition> importFileDefinitions;

	// Matched through the viewDefinition field of ViewWhereClauseDefinition, so this list holds
	// the clauses of this row when it is a view.
	@OneToMany(fetch = FetchType.LAZY, cascade = { CascadeType.PERSIST,
			CascadeType.REMOVE }, mappedBy = "viewDefinition")
	private List<ViewWhereClauseDefinition> viewWhereClauseDefinitions;

	/**
	 * @return the idTableDefinition
	 */
	public Integer getIdTableDefinition() {
		return idTableDefinition;
	}

	/**
	 * @param idTableDefinition
	 *            the idTableDefinition to set
	 */
	public void setIdTableDefinition(final Integer idTableDefinition) {
		this.idTableDefinition = idTableDefinition;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the version
	 */
	public Integer getVersion() {
		return version;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(final Integer version) {
		this.version = version;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName
	 *            the fileName to set
	 */
	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the viewFlag
	 */
	public String getViewFlag() {
		return viewFlag;
	}

	/**
	 * @param viewFlag
	 *            the viewFlag to set
	 */
	public void setViewFlag(final String viewFlag) {
		this.viewFlag = viewFlag;
	}

	/**
	 * @return the customTableFlag
	 */
	public String getCustomTableFlag() {
		return customTableFlag;
	}

	/**
	 * @param customTableFlag
	 *            the customTableFlag to set
	 */
	public void setCustomTableFlag(final String customTableFlag) {
		this.customTableFlag = customTableFlag;
	}

	/**
	 * @return the lastLoadedDate
	 */
	public Date getLastLoadedDate() {
		return lastLoadedDate;
	}

	/**
	 * @param lastLoadedDate
	 *            the lastLoadedDate to set
	 */
	public void setLastLoadedDate(final Date lastLoadedDate) {
		this.lastLoadedDate = lastLoadedDate;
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

	// Collection getters hand out the live list, and no setters exist for the collections.
	public List<ColumnDefinition> getColumnDefinitions() {
		return columnDefinitions;
	}

	public List<FilterDefinition> getFilterDefinitions() {
		return filterDefinitions;
	}

	public List<ImportFileDefinition> getImportFileDefinitions() {
		return importFileDefinitions;
	}

	public List<ViewWhereClauseDefinition> getViewWhereClauseDefinitions() {
		return viewWhereClauseDefinitions;
	}

	/**
	 * Constructeur par défaut
	 */
	public TableDefinition() {
		super();
	}

	/**
	 * Constructeur
	 * 
	 * @param name
	 * @param version
	 */
	public TableDefinition(final String name, final Integer version) {
		super();
		this.name = name;
		this.version = version;
		// Only this constructor stamps the creation date. The no-argument one, which JPA needs to
		// load rows, leaves every field null.
		this.creationDate = new Date();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hash and equality use the id, name and version only. The id stays null until the
		// generator assigns it, so a new instance's hash changes at that point and should not be
		// held in a hash-based set across it.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((idTableDefinition == null) ? 0 : idTableDefinition
						.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		// The exact class match means an instance never equals one of a subclass.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TableDefinition other = (TableDefinition) obj;
		if (idTableDefinition == null) {
			if (other.idTableDefinition != null) {
				return false;
			}
		} else if (!idTableDefinition.equals(other.idTableDefinition)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (version == null) {
			if (other.version != null) {
				return false;
			}
		} else if (!version.equals(other.version)) {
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
		// Leaves out the child lists, so printing does not load them, and also omits
		// customTableFlag and lastLoadedDate.
		return "TableDefinition [idTableDefinition=" + idTableDefinition
				+ ", name=" + name + ", version=" + version + ", fileName="
				+ fileName + ", viewFlag=" + viewFlag + ", creationDate="
				+ creationDate + "]";
	}

	/**
	 * @return a List of Filter names
	 */
	public List<String> getFilterNames() {
		// Filters named DEFAULT, A and B give ["-- Filter Name --", "A", "B"]. A null or empty
		// list gives just the placeholder, which always stays first.
		List<String> filterNames = new ArrayList<String>();
		filterNames.add("-- Filter Name --");
		if (getFilterDefinitions() != null && !getFilterDefinitions().isEmpty()) {
			for (FilterDefinition filterDefinition : getFilterDefinitions()) {
				// The match is exact and case-sensitive. Other names keep the order of the list,
				// which has no OrderBy.
				if (!filterDefinition.getName().equals("DEFAULT")) {
					filterNames.add(filterDefinition.getName());
				}
			}
		}
		return filterNames;
	}

}
