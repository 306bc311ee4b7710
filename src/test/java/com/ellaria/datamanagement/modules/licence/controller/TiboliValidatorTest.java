package com.ellaria.datamanagement.modules.licence.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

/**
 * Wrong and malformed keys, checked as ValidateLicence.validate checks them (product "SRDM",
 * customer upper-cased), without its dialogs. Its catch turns every exception into INVALID.
 */
public class TiboliValidatorTest {

	private static final String CUSTOMER = "C12345";

	private static TiboliValidationResult validate(String licence) throws Exception {
		return TiboliValidator.validateTiBoli("SRDM", CUSTOMER, new Date(), licence);
	}

	@Test
	public void keyWhoseHashDoesNotMatchIsInvalidGroupedOrNot() throws Exception {
		assertEquals(TiboliValidationResult.INVALID, validate("AABCDEFGHIJKLMNOPQRSTUVWX"));
		assertEquals(TiboliValidationResult.INVALID, validate("AABCDE-FGHIJ-KLMNO-PQRST-UVWX"));
	}

	@Test
	public void malformedKeysThrow() {
		for (String licence : new String[] { "", "A", "A!!!!-????-****" }) {
			try {
				validate(licence);
				fail("no exception for \"" + licence + "\"");
			} catch (Exception expected) {
				// ValidateLicence.validate shows "License Not Valid" and returns INVALID
			}
		}
	}
}
