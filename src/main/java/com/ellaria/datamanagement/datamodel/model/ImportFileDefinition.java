/*
 * Describes one kind of import file in table IMPORT_FILE_DEFINITION: its name, file-name pattern,
 * version, type, separator, header flag and an optional target TableDefinition. It owns three
 * lazily loaded lists: its field definitions, the ImportFileParent links where it is the child,
 * and the links where it is the parent. Persisting or removing a definition cascades to all three
 * lists. Two nested enums list the file types and the separators with their literal characters.
 * Equality uses only name and table, so different versions with the same name and table compare
 * equal.
 */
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
import javax.persistence.Transient;

@Entity
@NamedQueries({ @NamedQuery(name="ImportFileDefinition.findByName", query="SELECT ifd FROM ImportFileDefinition ifd WHERE ifd.name = :name"),
		@NamedQuery(name="ImportFileDefinition.getAll", query="SELECT ifd FROM ImportFileDefinition ifd") })
@Table(name="IMPORT_FILE_DEFINITION")
@TableGenerator(name="IMPORT_FILE_DEFINITION_ID_GEN", initialValue=0, allocationSize=1)
public class ImportFileDefinition  {

	// Plain constants; the type field is a String, so nothing in this class checks a stored type
	// against these values.
	public enum ImportFileTypes {
		TXT,
		CSV,
		ZIP;
	}

	// Each constant carries the literal text that splits fields: a tab, a comma or a semicolon.
	public enum ImportFileSeparator {
		TAB("\t"),
		CSV(","),
		SCSV(";");

		private String pattern;

		public String getPattern() {
			return pattern;
		}

		/**
		 * Enum constants are single shared instances, so a pattern set here changes that constant
		 * for every caller in the JVM and also changes what getSeparator matches.
		 */
		public void setPattern(String pattern) {
			this.pattern = pattern;
		}

		ImportFileSeparator(String pattern) {
			this.pattern = pattern;
		}

		// Falls back to TAB when no separator matches the pattern
		public static ImportFileSeparator getSeparator(String pattern) {
			// Matching uses equals on each stored pattern, so a null argument or an unlisted one
			// such as "|" passes through the whole loop without a hit.
			for (ImportFileSeparator s : ImportFileSeparator.values())
				if (s.getPattern().equals(pattern))
					return s;
			return TAB;
		}
	}

	@Id
	@Column(name="ID_IMPORT_FILE_DEFINITION", nullable=false)
	@GeneratedValue(strategy=GenerationType.TABLE, generator="IMPORT_FILE_DEFINITION_ID_GEN")
	private Integer idImportFileDefinition;

	// Column lengths bound the stored text: 150 characters for name, 1024 for the pattern, 10 for
	// type and separator, and 1 for the header flag.
	@Column(name="NAME", length=150)
	private String name;

	@Column(name="FILE_NAME_PATTERN", length=1024)
	private String fileNamePattern;

	@Column(name="VERSION")
	private Integer version;

	@Column(name="TYPE", length=10)
	private String type;

	@Column(name="SEPARATOR", length=10)
	private String separator;

	@Column(name="HEADERFLAG", length=1)
	private String headerFlag;

	// Lazy and nullable, so a definition may exist with no target table. Several definitions may
	// target the same table.
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="ID_TARGET_TABLE", nullable=true)
	private TableDefinition tableDefinition;

	@Column(name="CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	// mappedBy makes the importFileDefinition field of ImportFieldDefinition own the foreign key,
	// so adding to this list alone writes nothing and each child's own reference must be set as
	// well. PERSIST saves new children together with this definition, and REMOVE deletes them with
	// it.
	@OneToMany(fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE}, mappedBy="importFileDefinition")
	private List<ImportFieldDefinition> importFieldDefinitions;

	// Links in which this definition is referenced through ImportFileParent.importFileDefinition,
	// the child side.
	@OneToMany(fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE}, mappedBy="importFileDefinition")
	private List<ImportFileParent> importFileParents;

	// Links in which this definition is the parent; because REMOVE also cascades here, deleting a
	// definition removes its links from both sides.
	@OneToMany(fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REMOVE}, mappedBy="parentImportFileDefinition")
	private List<ImportFileParent> parentImportFiles;

	// Not mapped to a column, so it is null on every loaded entity until a caller sets it.
	@Transient
	private String fileName;

	public ImportFileDefinition() {}

	// version is stored as given; nothing here derives or increments it. creationDate is stamped
	// with the current date.
	public ImportFileDefinition(String name, Integer version, String fileNamePattern, String type, String separator, String headerFlag, TableDefinition tableDefinition) {
		this.name = name;
		this.version = version;
		this.fileNamePattern = fileNamePattern;
		this.type = type;
		this.separator = separator;
		this.headerFlag = headerFlag;
		this.tableDefinition = tableDefinition;
		this.creationDate = new Date();
	}

	public Integer getIdImportFileDefinition() {
		return this.idImportFileDefinition;
	}

	public void setIdImportFileDefinition(Integer idImportFileDefinition) {
		this.idImportFileDefinition = idImportFileDefinition;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileNamePattern() {
		return this.fileNamePattern;
	}

	public void setFileNamePattern(String fileNamePattern) {
		this.fileNamePattern = fileNamePattern;
	}

	public Integer getVersion() {
		return this.version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSeparator() {
		return this.separator;
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getHeaderFlag() {
		return this.headerFlag;
	}

	public void setHeaderFlag(String headerFlag) {
		this.headerFlag = headerFlag;
	}

	public TableDefinition getTableDefinition() {
		return this.tableDefinition;
	}

	public void setTableDefinition(TableDefinition tableDefinition) {
		this.tableDefinition = tableDefinition;
	}

	public Date getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public List<ImportFieldDefinition> getImportFieldDefinitions() {
		return this.importFieldDefinitions;
	}

	public void setImportFieldDefinitions(List<ImportFieldDefinition> importFieldDefinitions) {
		this.importFieldDefinitions = importFieldDefinitions;
	}

	public List<ImportFileParent> getImportFileParents() {
		return this.importFileParents;
	}

	public void setImportFileParents(List<ImportFileParent> importFileParents) {
		this.importFileParents = importFileParents;
	}

	public List<ImportFileParent> getParentImportFiles() {
		return this.parentImportFiles;
	}

	public void setParentImportFiles(List<ImportFileParent> parentImportFiles) {
		this.parentImportFiles = parentImportFiles;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public int hashCode() {
		// Mixes only name and tableDefinition; with both null the result is 31 * 31 = 961. It
		// calls tableDefinition.hashCode, so the hashing of the referenced entity feeds in.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((tableDefinition == null) ? 0 : tableDefinition.hashCode());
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
		// Example: two definitions with the same name and table but versions 1 and 2 are equal
		// here, so a Set keeps only one of them.
		ImportFileDefinition other = (ImportFileDefinition) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (tableDefinition == null) {
			if (other.tableDefinition != null)
				return false;
		} else if (!tableDefinition.equals(other.tableDefinition))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Lists the scalar columns plus tableDefinition, whose toString is called; the three lists
		// and fileName are left out.
		return "ImportFileDefinition [idImportFileDefinition="
				+ idImportFileDefinition + ", name=" + name
				+ ", fileNamePattern=" + fileNamePattern + ", version="
				+ version + ", type=" + type + ", separator=" + separator
				+ ", headerFlag=" + headerFlag + ", tableDefinition="
				+ tableDefinition + ", creationDate=" + creationDate + "]";
	}
}
