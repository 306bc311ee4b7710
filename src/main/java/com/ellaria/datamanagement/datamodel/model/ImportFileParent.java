/*
 * Persists an ordered link between two ImportFileDefinition rows in table IMPORT_FILE_PARENT, one
 * on each side, with an importSequence that ranks the links. The importFileParents and
 * parentImportFiles lists on ImportFileDefinition are the inverse sides of these two foreign keys,
 * so this entity holds the columns that actually get written. Unlike ImportFieldParent, equality
 * here also takes in the id and the creation date.
 */
package com.ellaria.datamanagement.datamodel.model;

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

@Entity
@NamedQueries({ @NamedQuery(name="ImportFileParent.getAll", query="SELECT ifp FROM ImportFileParent ifp ORDER BY ifp.importSequence") })
@Table(name="IMPORT_FILE_PARENT")
@TableGenerator(name="IMPORT_FILE_PARENT_ID_GEN", initialValue=0, allocationSize=1)
public class ImportFileParent {

	// The generated id stays null until the provider persists the entity, drawing one value at a
	// time from IMPORT_FILE_PARENT_ID_GEN.
	@Id
	@Column(name="ID_IMPORT_FILE_PARENT", nullable=false)
	@GeneratedValue(strategy=GenerationType.TABLE, generator="IMPORT_FILE_PARENT_ID_GEN")
	private Integer idImportFileParent;

	// Owning side of ImportFileDefinition.importFileParents; setting this field is what writes
	// ID_IMPORT_FILE_DEFINITION.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_IMPORT_FILE_DEFINITION")
	private ImportFileDefinition importFileDefinition;

	// Owning side of ImportFileDefinition.parentImportFiles; setting this field writes
	// ID_PARENT_IMPORT_FILE_DEFINITION.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PARENT_IMPORT_FILE_DEFINITION")
	private ImportFileDefinition parentImportFileDefinition;

	@Column(name="IMPORT_SEQUENCE")
	private Integer importSequence;

	@Column(name="CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	public ImportFileParent() {}

	// Leaves the id null and stamps creationDate with the current date, of which only the date
	// part is stored.
	public ImportFileParent(ImportFileDefinition importFileDefinition, ImportFileDefinition parentImportFileDefinition, Integer importSequence) {
		this.importFileDefinition = importFileDefinition;
		this.parentImportFileDefinition = parentImportFileDefinition;
		this.importSequence = importSequence;
		this.creationDate = new Date();
	}

	public Integer getIdImportFileParent() {
		return this.idImportFileParent;
	}

	public void setIdImportFileParent(Integer idImportFileParent) {
		this.idImportFileParent = idImportFileParent;
	}

	public ImportFileDefinition getImportFileDefinition() {
		return this.importFileDefinition;
	}

	public void setImportFileDefinition(ImportFileDefinition importFileDefinition) {
		this.importFileDefinition = importFileDefinition;
	}

	public ImportFileDefinition getParentImportFileDefinition() {
		return this.parentImportFileDefinition;
	}

	public void setParentImportFileDefinition(ImportFileDefinition parentImportFileDefinition) {
		this.parentImportFileDefinition = parentImportFileDefinition;
	}

	public Integer getImportSequence() {
		return this.importSequence;
	}

	public void setImportSequence(Integer importSequence) {
		this.importSequence = importSequence;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	@Override
	public int hashCode() {
		// Mixes five fields including idImportFileParent, so the hash of a new link changes when
		// persist assigns the id. A link placed in a hash-based collection before that point is
		// not found by a lookup afterwards.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((creationDate == null) ? 0 : creationDate.hashCode());
		result = prime * result + ((idImportFileParent == null) ? 0 : idImportFileParent.hashCode());
		result = prime * result + ((importFileDefinition == null) ? 0 : importFileDefinition.hashCode());
		result = prime * result + ((importSequence == null) ? 0 : importSequence.hashCode());
		result = prime * result + ((parentImportFileDefinition == null) ? 0 : parentImportFileDefinition.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImportFileParent other = (ImportFileParent) obj;
		// Because creationDate takes part, two links with the same definitions and sequence built
		// on different days are unequal. A saved link and an unsaved copy also differ, since only
		// one has an id.
		if (creationDate == null) {
			if (other.creationDate != null)
				return false;
		} else if (!creationDate.equals(other.creationDate))
			return false;
		if (idImportFileParent == null) {
			if (other.idImportFileParent != null)
				return false;
		} else if (!idImportFileParent.equals(other.idImportFileParent))
			return false;
		if (importFileDefinition == null) {
			if (other.importFileDefinition != null)
				return false;
		} else if (!importFileDefinition.equals(other.importFileDefinition))
			return false;
		if (importSequence == null) {
			if (other.importSequence != null)
				return false;
		} else if (!importSequence.equals(other.importSequence))
			return false;
		if (parentImportFileDefinition == null) {
			if (other.parentImportFileDefinition != null)
				return false;
		} else if (!parentImportFileDefinition.equals(other.parentImportFileDefinition))
			return false;
		return true;
	}
}
