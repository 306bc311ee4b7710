/*
 * JPA entity for EXPORT_FORMAT_DEFINITION rows, each a named export format with a target file type
 * and an XSLT stylesheet held as a character large object. Ids come from a table generator that
 * hands out one value per insert. Two named queries return all formats or those with an exact
 * target file type. Equality and hashing cover every persisted field, including the creation date
 * and the Clob reference.
 */
package com.ellaria.datamanagement.datamodel.model;

import java.sql.Clob;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@TableGenerator( 
		name="EXPORT_FORMAT_DEFINITION_ID_GEN",
	    initialValue=0, allocationSize=1
)
@NamedQueries({
	// This query matches targetFileType exactly, and the column holds at most 10 characters.
	// getAll applies no ordering, so the result order is up to the database.
	@NamedQuery( name = "ExportFormatDefinition.findByTargetFileType", query = "SELECT efd FROM ExportFormatDefinition efd WHERE efd.targetFileType = :targetFileType" ),
	@NamedQuery( name = "ExportFormatDefinition.getAll", query = "SELECT efd FROM ExportFormatDefinition efd" )
})
@Table( name = "EXPORT_FORMAT_DEFINITION")
public class ExportFormatDefinition {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator="EXPORT_FORMAT_DEFINITION_ID_GEN")
	@Column( name = "ID_EXPORT_FORMAT_DEFINITION", nullable = false)
	private Integer idExportFormatDefinition;
	
	@Column( name = "NAME", length=150)
	private String name;
	
	@Column( name = "TARGET_FILE_TYPE", length=10) 
	private String targetFileType;
	
	// The stylesheet is mapped as a Lob Clob with a length hint of 1048576 characters. Its text is
	// read through the Clob, not held here as a String.
	@Column( name = "XSLT", length = 1048576)
	@Lob
	private Clob xslt;
	
	@Column( name = "CREATION_DATE")
	@Temporal(value=TemporalType.DATE)
	private Date creationDate;
	
	// JPA needs this empty constructor. It leaves creationDate null.
	public ExportFormatDefinition() {}
	
	// This constructor stamps creationDate with the current time and leaves the id null until the
	// generator assigns it on persist.
	public ExportFormatDefinition(String name,
			String targetFileType, Clob xslt) {
		this.name = name;
		this.targetFileType = targetFileType;
		this.xslt = xslt;
		this.creationDate = new Date();
	}

	public Integer getIdExportFormatDefinition() {
		return idExportFormatDefinition;
	}

	public void setIdExportFormatDefinition(Integer idExportFormatDefinition) {
		this.idExportFormatDefinition = idExportFormatDefinition;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTargetFileType() {
		return targetFileType;
	}

	public void setTargetFileType(String targetFileType) {
		this.targetFileType = targetFileType;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Clob getXslt() {
		return xslt;
	}

	public void setXslt(Clob xslt) {
		this.xslt = xslt;
	}

	// All five fields feed the hash, so it changes whenever an id is assigned or any setter is
	// called. An instance kept in a hash-based collection across such a change is not found again.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((creationDate == null) ? 0 : creationDate.hashCode());
		result = prime
				* result
				+ ((idExportFormatDefinition == null) ? 0
						: idExportFormatDefinition.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((targetFileType == null) ? 0 : targetFileType.hashCode());
		// The Clob is hashed with the Clob object's own hashCode, because java.sql.Clob defines no
		// content-based hash or equality.
		result = prime * result + ((xslt == null) ? 0 : xslt.hashCode());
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		ExportFormatDefinition other = (ExportFormatDefinition) obj;
		// Date.equals compares millisecond values. A date reloaded from a DATE column can lose its
		// time of day, so a newly built instance may not equal its reloaded form.
		if (creationDate == null) {
			if (other.creationDate != null) {
				return false;
			}
		} else if (!creationDate.equals(other.creationDate)) {
			return false;
		}
		if (idExportFormatDefinition == null) {
			if (other.idExportFormatDefinition != null) {
				return false;
			}
		} else if (!idExportFormatDefinition.equals(other.idExportFormatDefinition)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (targetFileType == null) {
			if (other.targetFileType != null) {
				return false;
			}
		} else if (!targetFileType.equals(other.targetFileType)) {
			return false;
		}
		if (xslt == null) {
			if (other.xslt != null) {
				return false;
			}
		} else if (!xslt.equals(other.xslt)) {
			return false;
		}
		return true;
	}

	// The Clob is printed with its own toString, not the stylesheet text.
	@Override
	public String toString() {
		return "ExportFormatDefinition [idExportFormatDefinition="
				+ idExportFormatDefinition + ", name=" + name
				+ ", targetFileType=" + targetFileType + ", xslt=" + xslt
				+ ", creationDate=" + creationDate + "]";
	}
}
