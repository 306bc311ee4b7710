/*
 * Outcomes of a licence check: matching hash within dates, outside dates, or mismatch.
 */
package com.ellaria.datamanagement.modules.licence.controller;

public enum TiboliValidationResult {
	VALID, EXPIRED, INVALID
}
