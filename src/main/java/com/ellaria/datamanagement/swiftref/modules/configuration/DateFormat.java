/*
 * Holds a fixed catalogue of date layouts, each pairing a display label, a transformation
 * expression string and a regular expression that recognises text in that layout. The static block
 * fills one shared list once, when the class is first loaded, and getDateFormats hands out that
 * same list. Fields are set only in the constructor and have no setters. Equality and hashing look
 * only at label and transformation, so two entries that differ only in pattern compare equal. The
 * first entry is a blank placeholder whose transformation and pattern are null.
 */
package com.ellaria.datamanagement.swiftref.modules.configuration;

import java.util.ArrayList;
import java.util.List;

public class DateFormat {
	/**
	 * Shared by every caller; entries keep the insertion order used below, and nothing sorts or
	 * deduplicates them.
	 */
	private static final List<DateFormat> DATE_FORMATS;

	static {
		DATE_FORMATS = new ArrayList<DateFormat>();
		// Blank entry kept at index 0; its transformation and pattern are null, so code reading
		// them from the list must expect null, and toString shows it as an empty label.
		DATE_FORMATS.add(new DateFormat("", null, null));
		// Each transformation wraps the date pattern letters in toDate("..."), with yy, MM, MMM,
		// dd and yyyy mirroring the label, and each regular expression checks the same layout.
		// Two-digit years take any two digits; months must be 01 to 12 through (0[1-9]|1[012]).
		// For example, 2403 matches here as year 24, month 03, while 2413 fails because 13 is not
		// a month.
		DATE_FORMATS.add(new DateFormat("YYMM", "toDate(\"yyMM\")",
				"[0-9]{2}(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MMYY", "toDate(\"MMyy\")",
				"(0[1-9]|1[012])[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YY-MM", "toDate(\"yy-MM\")",
				"[0-9]{2}-(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MM-YY", "toDate(\"MM-yy\")",
				"(0[1-9]|1[012])-[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YY/MM", "toDate(\"yy/MM\")",
				"[0-9]{2}/(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MM/YY", "toDate(\"MM/yy\")",
				"(0[1-9]|1[012])/[0-9]{2}"));
		// Month names are matched by an alternation that accepts either all capitals or an initial
		// capital followed by lower case, so JAN and Jan match but jan and jAN do not; 24Mar
		// passes and 24mar fails.
		DATE_FORMATS
				.add(new DateFormat(
						"YYMMM",
						"toDate(\"yyMMM\")",
						"[0-9]{2}(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMMYY",
						"toDate(\"MMMyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"YY-MMM",
						"toDate(\"yy-MMM\")",
						"[0-9]{2}-(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMM-YY",
						"toDate(\"MMM-yy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"YY/MMM",
						"toDate(\"yy/MMM\")",
						"[0-9]{2}/(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMM/YY",
						"toDate(\"MMM/yy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/[0-9]{2}"));
		// Four-digit years are limited by (19|20)[0-9]{2} to 1900 through 2099, so 189912 fails
		// this pattern because it starts with 18.
		DATE_FORMATS.add(new DateFormat("YYYYMM", "toDate(\"yyyyMM\")",
				"(19|20)[0-9]{2}(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MMYYYY", "toDate(\"MMyyyy\")",
				"(0[1-9]|1[012])(19|20)[0-9]{2}"));
		// Days use (0[1-9]|[12][0-9]|3[01]), which accepts any day from 01 to 31 whatever the
		// month.
		DATE_FORMATS.add(new DateFormat("YYMMDD", "toDate(\"yyMMdd\")",
				"[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])"));
		// A pattern match alone does not single out one entry: 010203 satisfies YYMMDD (year 01,
		// month 02, day 03), DDMMYY and MMDDYY alike.
		DATE_FORMATS.add(new DateFormat("DDMMYY", "toDate(\"ddMMyy\")",
				"(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[012])[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("MMDDYY", "toDate(\"MMddyy\")",
				"(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YYYY-MM",
				"toDate(\"yyyy-MM\")", "(19|20)[0-9]{2}-(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MM-YYYY",
				"toDate(\"MM-yyyy\")",
				"(0[1-9]|1[012])-(19|20)[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YY-MM-DD",
				"toDate(\"yy-MM-dd\")",
				"[0-9]{2}-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS.add(new DateFormat("DD-MM-YY",
				"toDate(\"dd-MM-yy\")",
				"(0[1-9]|[12][0-9]|3[01])-(0[1-9]|1[012])-[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("MM-DD-YY",
				"toDate(\"MM-dd-yy\")",
				"(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])-[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YYYY/MM",
				"toDate(\"yyyy/MM\")", "(19|20)[0-9]{2}/(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MM/YYYY",
				"toDate(\"MM/yyyy\")",
				"(0[1-9]|1[012])/(19|20)[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YY/MM/DD",
				"toDate(\"yy/MM/dd\")",
				"[0-9]{2}/(0[1-9]|1[012])/(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS.add(new DateFormat("DD/MM/YY",
				"toDate(\"dd/MM/yy\")",
				"(0[1-9]|[12][0-9]|3[01])/(0[1-9]|1[012])/[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("MM/DD/YY",
				"toDate(\"MM/dd/yy\")",
				"(0[1-9]|1[012])/(0[1-9]|[12][0-9]|3[01])/[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"YYYYMMM",
						"toDate(\"yyyyMMM\")",
						"(19|20)[0-9]{2}(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMMYYYY",
						"toDate(\"MMMyyyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"YYYY-MMM",
						"toDate(\"yyyy-MMM\")",
						"(19|20)[0-9]{2}-(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMM-YYYY",
						"toDate(\"MMM-yyyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"YYYY/MMM",
						"toDate(\"yyyy/MMM\")",
						"(19|20)[0-9]{2}/(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMM/YYYY",
						"toDate(\"MMM/yyyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"DDMMMYY",
						"toDate(\"ddMMMyy\")",
						"(0[1-9]|[12][0-9]|3[01])(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))[0-9]{2}"));
		// Example for this entry: 24-Mar-23 matches as day 24 via [12][0-9], month Mar via
		// M(AR|ar) and year 23 via [0-9]{2}.
		DATE_FORMATS.add(new DateFormat("DD-MMM-YY",
				"toDate(\"dd-MMM-yy\")",
				"(0[1-9]|[12][0-9]|3[01])-(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("DD/MMM/YY",
				"toDate(\"dd/MMM/yy\")",
				"(0[1-9]|[12][0-9]|3[01])/(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"YYMMMDD",
						"toDate(\"yyMMMdd\")",
						"[0-9]{2}(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS
				.add(new DateFormat(
						"YY-MMM-DD",
						"toDate(\"yy-MMM-dd\")",
						"[0-9]{2}-(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS
				.add(new DateFormat(
						"YY/MMM/DD",
						"toDate(\"yy/MMM/dd\")",
						"[0-9]{2}/(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMMDDYY",
						"toDate(\"MMMddyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))(0[1-9]|[12][0-9]|3[01])[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("MMM-DD-YY",
				"toDate(\"MMM-dd-yy\")",
				"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-(0[1-9]|[12][0-9]|3[01])-[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("MMM/DD/YY",
				"toDate(\"MMM/dd/yy\")",
				"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/(0[1-9]|[12][0-9]|3[01])/[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YYYYMMDD",
				"toDate(\"yyyyMMdd\")",
				"(19|20)[0-9]{2}(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])"));
		// The four-digit-year-first layouts come in both month-day and day-month order; 20240312
		// matches YYYYMMDD as month 03, day 12, and also YYYYDDMM as day 03, month 12.
		DATE_FORMATS.add(new DateFormat("YYYYDDMM",
				"toDate(\"yyyyddMM\")",
				"(19|20)[0-9]{2}(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MMDDYYYY",
				"toDate(\"MMddyyyy\")",
				"(0[1-9]|1[012])(0[1-9]|[12][0-9]|3[01])(19|20)[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("DDMMYYYY",
				"toDate(\"ddMMyyyy\")",
				"(0[1-9]|[12][0-9]|3[01])(0[1-9]|1[012])(19|20)[0-9]{2}"));
		// The - and / separators sit outside any character class, so they match only themselves.
		DATE_FORMATS.add(new DateFormat("YYYY-MM-DD",
				"toDate(\"yyyy-MM-dd\")",
				"(19|20)[0-9]{2}-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS.add(new DateFormat("YYYY-DD-MM",
				"toDate(\"yyyy-dd-MM\")",
				"(19|20)[0-9]{2}-(0[1-9]|[12][0-9]|3[01])-(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MM-DD-YYYY",
				"toDate(\"MM-dd-yyyy\")",
				"(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])-(19|20)[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("DD-MM-YYYY",
				"toDate(\"dd-MM-yyyy\")",
				"(0[1-9]|[12][0-9]|3[01])-(0[1-9]|1[012])-(19|20)[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("YYYY/MM/DD",
				"toDate(\"yyyy/MM/dd\")",
				"(19|20)[0-9]{2}/(0[1-9]|1[012])/(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS.add(new DateFormat("YYYY/DD/MM",
				"toDate(\"yyyy/dd/MM\")",
				"(19|20)[0-9]{2}/(0[1-9]|[12][0-9]|3[01])/(0[1-9]|1[012])"));
		DATE_FORMATS.add(new DateFormat("MM/DD/YYYY",
				"toDate(\"MM/dd/yyyy\")",
				"(0[1-9]|1[012])/(0[1-9]|[12][0-9]|3[01])/(19|20)[0-9]{2}"));
		DATE_FORMATS.add(new DateFormat("DD/MM/YYYY",
				"toDate(\"dd/MM/yyyy\")",
				"(0[1-9]|[12][0-9]|3[01])/(0[1-9]|1[012])/(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"DDMMMYYYY",
						"toDate(\"ddMMMyyyy\")",
						"(0[1-9]|[12][0-9]|3[01])(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"DD-MMM-YYYY",
						"toDate(\"dd-MMM-yyyy\")",
						"(0[1-9]|[12][0-9]|3[01])-(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"DD/MMM/YYYY",
						"toDate(\"dd/MMM/yyyy\")",
						"(0[1-9]|[12][0-9]|3[01])/(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"YYYYMMMDD",
						"toDate(\"yyyyMMMdd\")",
						"(19|20)[0-9]{2}(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS
				.add(new DateFormat(
						"YYYY-MMM-DD",
						"toDate(\"yyyy-MMM-dd\")",
						"(19|20)[0-9]{2}-(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-(0[1-9]|[12][0-9]|3[01])"));
		DATE_FORMATS
				.add(new DateFormat(
						"YYYY/MMM/DD",
						"toDate(\"yyyy/MMM/dd\")",
						"(19|20)[0-9]{2}/(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/(0[1-9]|[12][0-9]|3[01])"));
		// The month-name-first, full-year layouts close the list; Dec252023 matches MMMDDYYYY
		// through D(EC|ec), day 25 and year 2023.
		DATE_FORMATS
				.add(new DateFormat(
						"MMMDDYYYY",
						"toDate(\"MMMddyyyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))(0[1-9]|[12][0-9]|3[01])(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMM-DD-YYYY",
						"toDate(\"MMM-dd-yyyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))-(0[1-9]|[12][0-9]|3[01])-(19|20)[0-9]{2}"));
		DATE_FORMATS
				.add(new DateFormat(
						"MMM/DD/YYYY",
						"toDate(\"MMM/dd/yyyy\")",
						"(J(AN|an)|F(EB|eb)|M(AR|ar)|A(PR|pr)|M(AY|ay)|J(UN|un)|J(UL|ul)|A(UG|ug)|S(EP|ep)|O(CT|ct)|N(OV|ov)|D(EC|ec))/(0[1-9]|[12][0-9]|3[01])/(19|20)[0-9]{2}"));
	}

	/**
	 * Returns the shared list itself rather than a copy, so an add or remove made through it
	 * changes what every later caller sees.
	 */
	public static List<DateFormat> getDateFormats() {
		return DATE_FORMATS;
	}

	/**
	 * Expression string of the form toDate("..."); null for the blank entry at index 0.
	 */
	private String transformation;

	private String label;

	/**
	 * Regular expression for the layout; it takes no part in equals or hashCode.
	 */
	private String pattern;

	/**
	 * Argument order is label, transformation, pattern, which differs from the field declaration
	 * order; passing the last two the other way round would store a regex as the transformation.
	 */
	public DateFormat(String label, String transformation, String pattern) {

		this.transformation = transformation;
		this.label = label;
		this.pattern = pattern;
	}

	/**
	 * @return the transformation
	 */
	public String getTransformation() {
		return transformation;
	}

	public String getPattern() {
		return pattern;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public int hashCode() {
		// Combines label and transformation with the usual 31 multiplier, treating null as 0,
		// matching the fields equals compares. With both null: result = 31 * 1 + 0 = 31, then 31 *
		// 31 + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		result = prime * result
				+ ((transformation == null) ? 0 : transformation.hashCode());
		return result;
	}

	/**
	 * Two entries are equal when they are the same class and have equal label and transformation,
	 * with null matching only null; pattern is ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof means an instance of a subclass never
		// equals a plain DateFormat.
		if (getClass() != obj.getClass())
			return false;
		DateFormat other = (DateFormat) obj;
		if (label == null) {
			if (other.label != null)
				return false;
		} else if (!label.equals(other.label))
			return false;
		if (transformation == null) {
			if (other.transformation != null)
				return false;
		} else if (!transformation.equals(other.transformation))
			return false;
		return true;
	}

	@Override
	public String toString() {
		// A null label yields an empty string, so toString never returns null.
		return label != null ? label : "";
	}
}
