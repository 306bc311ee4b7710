/*
 * Persists a link between two ImportFieldDefinition rows in table IMPORT_FIELD_PARENT, with an
 * operator string and a sequence number. Callers build a link with the four-argument constructor,
 * which also stamps the creation date. The JPA provider fills in the id on persist from a table
 * generator. Equality and hashing look only at the two definitions, the operator and the sequence,
 * so a saved link and an unsaved copy with the same values compare equal.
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
@NamedQueries({ @NamedQuery(name="ImportFieldParent.getAll", query="SELECT ifp FROM ImportFieldParent ifp") })
@Table(name="IMPORT_FIELD_PARENT")
@TableGenerator(name="IMPORT_FIELD_PARENT_ID_GEN", initialValue=0, allocationSize=1)
public class ImportFieldParent {

	// Ids come from the IMPORT_FIELD_PARENT_ID_GEN table generator with allocationSize 1, so the
	// generator table is consulted for each new id rather than handing out a block.
	@Id
	@Column(name="ID_IMPORT_FIELD_PARENT", nullable=false)
	@GeneratedValue(strategy=GenerationType.TABLE, generator="IMPORT_FIELD_PARENT_ID_GEN")
	private Integer idImportFieldParent;

	// Both associations load lazily and target the same entity type, so one field definition can
	// appear on either side of different links through these two join columns.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_IMPORT_FIELD_DEFINITION")
	private ImportFieldDefinition importFieldDefinition;

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PARENT_IMPORT_FIELD_DEFINITION")
	private ImportFieldDefinition parentImportFieldDefinition;

	@Column(name="OPERATOR")
	private String operator;

	@Column(name="SEQUENCE")
	private Integer sequence;

	@Column(name="CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	// JPA needs this no-argument constructor to build instances when it loads rows; it leaves
	// every field null, including creationDate.
	public ImportFieldParent() {}

	public ImportFieldParent(ImportFieldDefinition importFieldDefinition, ImportFieldDefinition parentImportFieldDefinition, String operator, Integer sequence) {
		this.importFieldDefinition = importFieldDefinition;
		this.parentImportFieldDefinition = parentImportFieldDefinition;
		this.operator = operator;
		this.sequence = sequence;
		// TemporalType.DATE keeps only the date part, so the time of day taken here is lost on
		// persist.
		this.creationDate = new Date();
	}

	public Integer getIdImportFieldParent() {
		return this.idImportFieldParent;
	}

	public void setIdImportFieldParent(Integer idImportFieldParent) {
		this.idImportFieldParent = idImportFieldParent;
	}

	public ImportFieldDefinition getImportFieldDefinition() {
		return this.importFieldDefinition;
	}

	public void setImportFieldDefinition(ImportFieldDefinition importFieldDefinition) {
		this.importFieldDefinition = importFieldDefinition;
	}

	public ImportFieldDefinition getParentImportFieldDefinition() {
		return this.parentImportFieldDefinition;
	}

	public void setParentImportFieldDefinition(ImportFieldDefinition parentImportFieldDefinition) {
		this.parentImportFieldDefinition = parentImportFieldDefinition;
	}

	public String getOperator() {
		return this.operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Date date) {
		this.creationDate = date;
	}

	@Override
	public int hashCode() {
		// Folds four fields in the order definition, operator, parent definition, sequence; with
		// all four null the result is 31^4 = 923521. These fields all have setters, so changing
		// one while the object sits in a hash-based collection leaves it in the wrong bucket.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((importFieldDefinition == null) ? 0 : importFieldDefinition.hashCode());
		result = prime * result + ((operator == null) ? 0 : operator.hashCode());
		result = prime * result + ((parentImportFieldDefinition == null) ? 0 : parentImportFieldDefinition.hashCode());
		result = prime * result + ((sequence == null) ? 0 : sequence.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares the same four fields as hashCode, treating two nulls as equal; id and
		// creationDate are ignored, which keeps equals and hashCode consistent.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means an instance of any subclass never
		// equals a plain ImportFieldParent.
		if (getClass() != obj.getClass())
			return false;
		ImportFieldParent other = (ImportFieldParent) obj;
		if (importFieldDefinition == null) {
			if (other.importFieldDefinition != null)
				return false;
		} else if (!importFieldDefinition.equals(other.importFieldDefinition))
			return false;
		if (operator == null) {
			if (other.operator != null)
				return false;
		} else if (!operator.equals(other.operator))
			return false;
		if (parentImportFieldDefinition == null) {
			if (other.parentImportFieldDefinition != null)
				return false;
		} else if (!parentImportFieldDefinition.equals(other.parentImportFieldDefinition))
			return false;
		if (sequence == null) {
			if (other.sequence != null)
				return false;
		} else if (!sequence.equals(other.sequence))
			return false;
		return true;
	}
}
