/*
 * Performs the application shutdown, used both as a menu action and as the main window's close
 * handler. It writes a configuration backup XML file, runs the database cleanup, shuts down the
 * DAO layer and then exits the JVM. A failure in the export or in the cleanup is logged and does
 * not stop the steps after it.
 */
package com.ellaria.datamanagement.common.components;

import com.ellaria.datamanagement.datamodel.dao.BaseDao;
import com.ellaria.datamanagement.datamodel.dao.impl.BaseDaoImpl;
import com.ellaria.datamanagement.datamodel.service.impl.Cleanup;
import com.ellaria.datamanagement.modules.configuration.handler.XMLConfigExporter;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.AbstractAction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExitDataManager extends AbstractAction implements WindowListener {

	private static final long serialVersionUID = -4699609615838039571L;

	private static final Logger log = LoggerFactory.getLogger(ExitDataManager.class);

	/**
	 * One shared DAO for all instances, used only to shut the data layer down before exit.
	 */
	private static BaseDao baseDao = new BaseDaoImpl();

	public ExitDataManager() {
		super("Exit Datamanager");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		exitProcedure();
	}

	@Override
	public void windowActivated(WindowEvent e) {
	}

	@Override
	public void windowClosed(WindowEvent e) {
	}

	@Override
	public void windowClosing(WindowEvent e) {
		exitProcedure();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}

	private void exitProcedure() {
		log.info("Exitting Data Manager");

		try {
			File folderConf = new File("configuration");
			// A directory that cannot be created is only logged; the export is still tried and any
			// error from it is caught below.
			if (!folderConf.exists() && !folderConf.mkdir()) {
				log.warn("Cannot create directory {}", folderConf.getAbsolutePath());
			}

			File backupDirectory = new File(folderConf, "backup");
			if (!backupDirectory.exists() && !backupDirectory.mkdir()) {
				log.warn("Cannot create directory {}", backupDirectory.getAbsolutePath());
			}

			// The timestamp down to the second goes into the backup file name, so each exit writes
			// a new file instead of overwriting an earlier one.
			DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			XMLConfigExporter.export(
					new File(backupDirectory, "SRDM_Config_CUSTOMER_" + df.format(new Date()) + ".xml"));
			log.info("Configuration saved");

		} catch (Exception e) {
			log.error("Error saving configuration", e);
		}

		// Kept in its own try so the cleanup still runs when the configuration export fails.
		try {
			new Cleanup().cleanupDB();
		} catch (Exception e) {
			log.error("Error while cleaning up", e);
		}
		// Runs outside both try blocks, so the DAO shutdown and the exit happen whatever the
		// earlier steps did.
		baseDao.shutdown();
		System.exit(0);
	}

}
