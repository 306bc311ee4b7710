/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Writes properties files.
 */
public final class PropertyUtilities {

    private PropertyUtilities() {
    }

    /**
     * Writes the properties with their keys in order, escaped as Properties.store escapes them.
     * 
     * @param pProperties Properties to write.
     * @param pFile File to write.
     * @param pComment Comment line at the top.
     * @param pAppend Whether to add to the end of the file rather than replace it.
     * @throws IOException if the file cannot be written.
     */
    public static void writeOrdered(Properties pProperties, String pFile, String pComment, boolean pAppend)
            throws IOException {
        try (OutputStream out = new FileOutputStream(pFile, pAppend)) {
            out.write(("#" + pComment + System.lineSeparator()).getBytes(StandardCharsets.ISO_8859_1));
            for (String key : new TreeSet<String>(pProperties.stringPropertyNames())) {
                Properties one = new Properties();
                one.setProperty(key, pProperties.getProperty(key));
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                one.store(line, null);
                // store() begins with a date comment line; keep only the entry after it.
                String text = line.toString("ISO-8859-1");
                out.write(text.substring(text.indexOf('\n') + 1).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }
}
