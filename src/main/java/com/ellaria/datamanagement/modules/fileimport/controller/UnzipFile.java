package com.ellaria.datamanagement.modules.fileimport.controller;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes one zip entry to a temporary file named after the entry with a ".tmp" suffix. The caller
 * deletes the file.
 */
public class UnzipFile {

	private static Logger log = LoggerFactory.getLogger(UnzipFile.class);

	private UnzipFile() {
	}

	/**
	 * Copies the stream of the entry to "&lt;entry name&gt;.tmp" in the temporary folder and closes the
	 * stream. Returns null when the file cannot be written.
	 */
	public static File getUnzippedFile(InputStream is, String entryName) {
		File file = new File(System.getProperty("java.io.tmpdir"), new File(entryName).getName() + ".tmp");
		try (InputStream in = is) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return file;
		} catch (IOException e) {
			log.error("Cannot extract " + entryName, e);
			return null;
		}
	}
}
