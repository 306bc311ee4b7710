package com.ellaria.datamanagement.datamodel.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Named column type of the configuration (e.g. T_BIC_11): a base type (a DataTypes name), a
 * length, a fixed-length flag ('Y'/'N') and an optional check constraint (a regular expression).
 * Columns refer to it by name.
 */
@Entity
@NamedQueries({
	@NamedQuery(name = "DataType.findByName", query = "SELECT dt FROM DataType dt WHERE dt.name = :name"),
	@NamedQuery(name = "DataType.getAll", query = "SELECT dt FROM DataType dt") })
@Table(name = "DATA_TYPE")
@TableGenerator(name = "DATA_TYPE_ID_GEN", initialValue = 0, allocationSize = 1)
public class DataType {

	@Id
	@Column(name = "ID_DATA_TYPE", nullable = false)
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "DATA_TYPE_ID_GEN")
	private Integer idDataType;

	@Column(name = "NAME", length = 150)
	private String name;
	@Column(name = "VERSION")
	private Integer version;
	@Column(name = "TYPE", length = 150)
	private String type;
	@Column(name = "LENGTH")
	private Integer length;
	@Column(name = "FIX_LENGTH_FLAG", length = 1)
	private String fixLengthFlag;
	@Column(name = "CHECK_CONSTRAINT", length = 1024)
	private String checkConstraint;
	@Column(name = "CREATION_DATE")
	@Temporal(TemporalType.DATE)
	private Date creationDate;

	/**
	 * Constructeur par défaut
	 */
	public DataType() {
		super();
	}

	/**
	 * In-memory type offered by the custom directory wizard; it is not stored.
	 * 
	 * @param name
	 */
	public DataType(final String name) {
		super();
		this.name = name;
	}

	/**
	 * Constructeur
	 * 
	 * @param name
	 * @param version
	 * @param type
	 * @param length
	 * @param fixLengthFlag
	 * @param checkConstraint
	 */
	public DataType(final String name, final int version, final String type, final int length,
			final String fixLengthFlag, final String checkConstraint) {
		super();
		this.name = name;
		this.version = version;
		this.type = type;
		this.length = length;
		this.fixLengthFlag = fixLengthFlag;
		this.checkConstraint = checkConstraint;
		this.creationDate = new Date();
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the version
	 */
	public Integer getVersion() {
		return version;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the length
	 */
	public Integer getLength() {
		return length;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(final Integer length) {
		this.length = length;
	}

	/**
	 * @return the fixLengthFlag
	 */
	public String getFixLengthFlag() {
		return fixLengthFlag;
	}

	/**
	 * @return the checkConstraint
	 */
	public String getCheckConstraint() {
		return checkConstraint;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Shown as is in the type combobox of the custom directory wizard.
		return name;
	}

}
