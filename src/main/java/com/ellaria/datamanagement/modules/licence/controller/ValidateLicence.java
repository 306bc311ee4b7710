/*
 * Loads, checks and stores the licence kept in licence.txt in the working directory. The file
 * holds Base64 of three newline-separated lines: upper-cased customer ID, licence key, and the
 * host name it was saved on. checkLicence decides whether to open a LicenceView for entry, and
 * validate wraps TiboliValidator with user dialogs and an expiry warning. updateNewLicence, called
 * from the view's Activate button, writes the file only for a VALID key and otherwise reopens the
 * view, so entry repeats until a valid key or cancel.
 */
package com.ellaria.datamanagement.modules.licence.controller;

import com.ellaria.datamanagement.modules.licence.LicenceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JOptionPane;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateLicence {
	private static final String DELIMITER_STRING = "\n";

	private static final Logger log = LoggerFactory
			.getLogger(ValidateLicence.class);

	/**
	 * Resolved once at class load; it stays null if the local host cannot be resolved, and then
	 * every stored file fails the host check.
	 */
	private static String hostname;

	static {
		try {
			InetAddress addr = InetAddress.getLocalHost();

			hostname = addr.getHostName();

			log.debug("Hostname {}", hostname);
		} catch (UnknownHostException ex) {
			log.error("Hostname cannot be resolved", ex);
		}
	}

	/**
	 * With no file, an empty entry view opens; a host mismatch shows an error and an empty view;
	 * otherwise the stored key is validated.
	 */
	public static void checkLicence() {
		File licenceFile = new File("licence.txt");

		if (!licenceFile.exists()) {
			LicenceView licenceView = new LicenceView();
			licenceView.draw();
		} else {
			String hostnameFromFile = getHostNameFromFile(licenceFile);

			if (hostname != null && hostname.equals(hostnameFromFile)) {
				String customerId = getCustomerFromFile(licenceFile);

				// validate has already shown its dialog. INVALID and EXPIRED open a view prefilled
				// with the customer ID and then fall through to VALID's break.
				switch (validate(customerId, getLicenceFromFile(licenceFile))) {
				case INVALID:
				case EXPIRED:
					LicenceView licenceView = new LicenceView(customerId);
					licenceView.draw();
				case VALID:
					break;
				}
			} else {
				JOptionPane
						.showMessageDialog(
								null,
								"This license key provided is not correct. Please contact Swiftref to purchase a new license.",
								"License Invalid", JOptionPane.ERROR_MESSAGE);

				LicenceView licenceView = new LicenceView();
				licenceView.draw();
			}

		}
	}

	public static TiboliValidationResult validate(String customerId,
			String licence) {
		try {
			TiboliValidationResult resultValid = TiboliValidator.validateTiBoli(
					"SRDM", customerId.toUpperCase(), new Date(), licence);
			switch (resultValid) {
			case VALID:
				// Warn if the licence expires within the next 30 days
				Calendar cal = new GregorianCalendar();
				// Probes each of the next 30 days. The first day that returns EXPIRED, say i = 5,
				// shows "expires in 5 day(s)", opens a view whose Cancel only closes it, and ends
				// the loop. If no expiry falls within 30 days, nothing is shown.
				for (int i = 1; i <= 30; i++) {
					cal.setTime(new Date());
					cal.add(Calendar.DATE, i);
					TiboliValidationResult future = TiboliValidator
							.validateTiBoli("SRDM", customerId.toUpperCase(),
									cal.getTime(), licence);

					if (TiboliValidationResult.EXPIRED.equals(future)) {
						JOptionPane
								.showMessageDialog(
										null,
										"Your license expires in "
												+ i
												+ " day(s).\nPlease contact Swiftref to purchase a new license.",
										"License Renewal",
										JOptionPane.WARNING_MESSAGE);

						LicenceView licenceView = new LicenceView(customerId,
								false);
						licenceView.draw();

						break;
					}
				}

				break;
			case EXPIRED:
				JOptionPane
						.showMessageDialog(
								null,
								"This version of SwiftRef DataManager has expired. Please contact Swiftref to purchase a new license.",
								"License Expired", JOptionPane.ERROR_MESSAGE);
				break;
			case INVALID:
				JOptionPane
						.showMessageDialog(
								null,
								"This license key provided is not correct. Please contact Swiftref to purchase a new license.",
								"License Invalid", JOptionPane.ERROR_MESSAGE);
				break;
			}

			return resultValid;
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							null,
							"The licence you entered is not valid.\nPlease contact Swiftref to purchase a new license.",
							"License Not Valid", JOptionPane.ERROR_MESSAGE);

			return TiboliValidationResult.INVALID;
		}
	}

	/**
	 * Each getter re-reads and decodes the whole file; token 0 is the customer, 1 the key and 2
	 * the host. A missing token throws, which is logged, and the getter returns null.
	 */
	public static String getLicenceFromFile(File file) {
		String licence = null;
		try {
			String[] tokens = getContent(file).split(DELIMITER_STRING);
			licence = tokens[1];
		} catch (Exception e) {
			log.error("", e);
		}
		return licence;
	}

	public static String getCustomerFromFile(File file) {
		String customer = null;
		try {
			String[] tokens = getContent(file).split(DELIMITER_STRING);
			customer = tokens[0];
		} catch (Exception e) {
			log.error("", e);
		}
		return customer;
	}

	private static String getHostNameFromFile(File file) {
		String customer = null;
		try {
			String[] tokens = getContent(file).split(DELIMITER_STRING);
			customer = tokens[2];
		} catch (Exception e) {
			log.error("", e);
		}
		return customer;
	}

	/**
	 * Rejoins the lines with "\n" and Base64-decodes the result. On an IOException it returns an
	 * empty string, so the getters' indexing fails and they return null.
	 */
	private static String getContent(final File file) {
		final StringBuffer sb = new StringBuffer();
		InputStream is = null;
		BufferedReader br = null;
		try {
			is = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(is, Charset.defaultCharset()));

			String line = null;

			while ((line = br.readLine()) != null) {
				sb.append(line);
				sb.append(DELIMITER_STRING);
			}

			return new String(Base64.decodeBase64(sb.toString().getBytes(Charset.defaultCharset())), Charset.defaultCharset());
		} catch (IOException ex) {
			log.error("", ex);
			return "";
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					log.error("", e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					log.error("", e);
				}
			}
		}
	}

	/**
	 * Validation shows its own dialogs before this method writes anything or reopens the view.
	 */
	public static void updateNewLicence(String customerId, String licence) {
		FileOutputStream fos = null;
		File licenceFile = new File("licence.txt");

		try {
			switch (validate(customerId, licence)) {
			case VALID:
				// Replaces any existing file with the new customer, key and current host.
				fos = new FileOutputStream(licenceFile);

				StringBuffer sb = new StringBuffer();
				sb.append(customerId.toUpperCase());
				sb.append(DELIMITER_STRING);
				sb.append(licence);
				sb.append(DELIMITER_STRING);
				sb.append(hostname);

				fos.write(Base64.encodeBase64(sb.toString().getBytes(Charset.defaultCharset())));
				break;
			case INVALID:
			case EXPIRED:
				// With no file or no readable customer in it, the reopened view gets null instead
				// of the entered ID.
				if (!licenceFile.exists()
						|| getCustomerFromFile(licenceFile) == null) {
					customerId = null;
				}
				LicenceView licenceView = new LicenceView(customerId);
				licenceView.draw();

			}
		} catch (Exception e) {
			log.error("", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					log.error("", e);
				}
			}
		}
	}

}
