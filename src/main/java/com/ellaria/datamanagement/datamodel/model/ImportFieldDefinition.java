package com.ellaria.datamanagement.datamodel.model;

import com.ellaria.datamanagement.util.Operation;

import java.util.Date;
import java.util.List;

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

import org.hibernate.Hibernate;

/**
 * This entity stores how data from the import file is transformed so it can be
 * imported into the table. Each import field refers to a given import file,
 * targets a column definition and defines the transformation applied to the
 * data for the target column.
 */
@Entity
@NamedQueries({ @NamedQuery(name = "ImportFieldDefinition.getAll", query = "SELECT ifd FROM ImportFieldDefinition ifd") })
@Table(name = "IMPORT_FIELD_DEFINITION")
@TableGenerator(name = "IMPORT_FIELD_DEFINITION_ID_GEN", initialValue = 0, allocationSize = 1)
public class ImportFieldDefinition {

	/**
	 * Numeric id of the import field definition
	 */
	@Id
	@Column(name = "ID_IMPORT_FIELD_DEFINITION")
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "IMPORT_FIELD_DEFINITION_ID_GEN")
	private Integer idImportFieldDefinition;

	/**
	 * import field definition name
	 */
	@Column(name = "NAME", length = 100)
	private String name;

	/**
	 * import file definition to which the import field refers
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_IMPORT_FILE_DEFINITION", nullable = false)
	private ImportFileDefinition importFileDefinition;

	/**
	 * String representing the data transformation that takes the import field
	 * from the source to the target column
	 */
	@Column(name = "TRANSFORMATION", length = 200)
	private String transformation;

	/**
	 * Target column of the import field definition
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TARGET_COLUMN", nullable = false)
	private ColumnDefinition targetColumn;

	/**
	 * creation date of the import field definition
	 */
	@Column(name = "CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	/**
	 * Import field parents that belong to this import field definition
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "importFieldDefinition")
	private List<ImportFieldParent> importFieldParents;

	/**
	 * import field parents whose parent import field definition is this import
	 * field definition (i.e. used as parent of another import field).
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "parentImportFieldDefinition")
	private List<ImportFieldParent> parentImportFields;

	/**
	 * operation to be performed on this import field definition
	 */
	@Transient
	private Operation operation;

	/**
	 * no-arg constructor
	 */
	public ImportFieldDefinition() {

	}

	/**
	 * parameterized constructor. Sets the creation date to the current date
	 *
	 * @param name
	 * @param importFileDefinition
	 * @param target
	 * @param transformation
	 */
	public ImportFieldDefinition(String name, ImportFileDefinition importFileDefinition,
			ColumnDefinition target, String transformation) {
		super();
		this.name = name;
		this.importFileDefinition = importFileDefinition;
		targetColumn = target;
		this.transformation = transformation;
		// The creation date comes from the clock, but only its date part is stored
		// (TemporalType.DATE). The no-arg constructor leaves every field null.
		this.creationDate = new Date();
	}

	/**
	 * @return idImportFieldDefinition
	 */
	public Integer getIdImportFieldDefinition() {
		return idImportFieldDefinition;
	}

	/**
	 * @param idImportFieldDefinition
	 *            idImportFieldDefinition to set
	 */
	public void setIdImportFieldDefinition(Integer idImportFieldDefinition) {
		this.idImportFieldDefinition = idImportFieldDefinition;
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
	 * @return importFileDefinition
	 */
	public ImportFileDefinition getImportFileDefinition() {
		return importFileDefinition;
	}

	/**
	 * @param importFileDefinition
	 *            importFileDefinition to set
	 */
	public void setImportFileDefinition(ImportFileDefinition importFileDefinition) {
		this.importFileDefinition = importFileDefinition;
	}

	/**
	 * @return targetColumn
	 */
	public ColumnDefinition getTargetColumn() {
		return targetColumn;
	}

	/**
	 * @param target
	 *            targetColumn to set
	 */
	public void setTargetColumn(ColumnDefinition target) {
		targetColumn = target;
	}

	/**
	 * @return transformation
	 */
	public String getTransformation() {
		return transformation;
	}

	/**
	 * @param transformation
	 *            transformation to set
	 */
	public void setTransformation(String transformation) {
		this.transformation = transformation;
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

	/**
	 * @return importFieldParents
	 */
	public List<ImportFieldParent> getImportFieldParents() {
		// This is an inverse side: ImportFieldParent.importFieldDefinition owns these links, and
		// no cascade is declared. Entries are therefore saved and removed through
		// ImportFieldParent, not through this list.
		return importFieldParents;
	}

	/**
	 * @param importFieldParents
	 *            importFieldParents to set
	 */
	public void setImportFieldParents(List<ImportFieldParent> importFieldParents) {
		this.importFieldParents = importFieldParents;
	}

	/**
	 * @return parentImportFields
	 */
	public List<ImportFieldParent> getParentImportFields() {
		// These are the links in which this definition is the parent. This is also an inverse
		// side, owned by ImportFieldParent.parentImportFieldDefinition, with no cascade.
		return parentImportFields;
	}

	/**
	 * @param parentImportFields
	 *            parentImportFields to set
	 */
	public void setParentImportFields(List<ImportFieldParent> parentImportFields) {
		this.parentImportFields = parentImportFields;
	}

	/**
	 * @return operation
	 */
	public Operation getOperation() {
		// operation is @Transient, so it is never stored and is null on a loaded instance until
		// set.
		return operation;
	}

	/**
	 * @param operation
	 *            operation to set
	 */
	public void setOperation(Operation operation) {
		this.operation = operation;
	}

	/*
	 * hashCode of the import field definition
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the id and name take part, matching equals, so the lazy associations are never
		// touched here. Two unsaved instances with the same name and a null id are equal. The hash
		// changes when the id is assigned on persist.
		result = prime * result + ((idImportFieldDefinition == null) ? 0 : idImportFieldDefinition.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/*
	 * equals for import field definition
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
		ImportFieldDefinition other = (ImportFieldDefinition) obj;
		if (idImportFieldDefinition == null) {
			if (other.idImportFieldDefinition != null) {
				return false;
			}
		} else if (!idImportFieldDefinition.equals(other.idImportFieldDefinition)) {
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

	/*
	 * toString of the import field definition
	 */
	@Override
	public String toString() {
		// The file name of importFileDefinition is printed only when it is set and loaded, so an
		// instance from the no-arg constructor or an unloaded proxy prints null.
		return "ImportFieldDefinition [idImportFieldDefinition=" + idImportFieldDefinition
				+ ", name=" + name + ", importFileDefinition="
				+ (importFileDefinition != null && Hibernate.isInitialized(importFileDefinition) ? importFileDefinition.getFileName() : null) + ", targetColumn=" + targetColumn
				+ ", transformation=" + transformation + ", creationDate=" + creationDate + "]";
	}

}
