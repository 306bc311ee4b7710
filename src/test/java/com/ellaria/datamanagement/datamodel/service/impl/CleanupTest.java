/*
 * Checks that Cleanup.cleanupDB, run after two extra COUNTRY tables have been created, leaves the
 * injection semaphore in DataManagerUtil with exactly one permit.
 */
package com.ellaria.datamanagement.datamodel.service.impl;

import static org.junit.Assert.assertEquals;

import com.ellaria.datamanagement.TestSupport;
import com.ellaria.datamanagement.datamodel.model.TableDefinition;
import com.ellaria.datamanagement.modules.configuration.handler.ConfigurationUtil;
import com.ellaria.datamanagement.util.DataManagerUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The cleanup of leftover _TEMP and _COMP tables that File > Exit runs.
 */
public class CleanupTest {

	@BeforeClass
	public static void configuration() throws Exception {
		TestSupport.defaultConfiguration();
	}

	@Test
	public void cleanupOfSeveralTablesLeavesTheInjectionSemaphoreWithOnePermit() {
		TableDefinition country = TestSupport.TABLES.getTableDefinition("COUNTRY");
		ConfigurationUtil.prepareColumnDefinitions(country);
		// The two createTable calls swap their flags, so cleanupDB has more than one leftover
		// COUNTRY table to deal with.
		TestSupport.TABLES.createTable(country, true, false);
		TestSupport.TABLES.createTable(country, false, true);

		new Cleanup().cleanupDB();

		// The count must be exactly 1 after several tables, so a permit held back, or one released
		// once too often, shows up here.
		assertEquals(1, DataManagerUtil.INJECTION_SEMAPHORE.availablePermits());
	}
}
