/*
 * Names three checksum file formats and the MessageDigest algorithm each uses; SUM and MD5 both
 * use MD5. getDigetKeys parses a checksum listing into a name-to-digest map, and calculateDigest
 * hashes a stream into lowercase hex, so the two can be compared by file name.
 */
package com.ellaria.datamanagement.modules.fileimport.controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum Validator {
    SUM("MD5"), MD5("MD5"), SHA256("SHA-256");

    /**
     * Passed to MessageDigest.getInstance as the algorithm name.
     */
    private String displayValue;
    private static Logger log = LoggerFactory.getLogger(Validator.class);

    Validator(String displayValue) {
        this.displayValue = displayValue;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    /**
     * Each line must hold a digest and a file name separated by whitespace; blank lines are
     * skipped. The map goes from name to digest, a repeated name keeps the last digest, and on a
     * read error the entries so far are returned.
     */
    public Map<String, String> getDigetKeys(InputStream input) {
        Map<String, String> filesKey = new HashMap<String, String>();
        BufferedReader reader = null;
        reader = new BufferedReader(new InputStreamReader(input, Charset.defaultCharset()));
        try {
            String[] entry;
            String line;
            switch (this) {
                case MD5:
                case SHA256:
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().isEmpty()) {
                            continue;
                        }
                        entry = line.split("\\s+");
                        // The first token is the digest and the second the file name; any further
                        // tokens are ignored.
                        filesKey.put(entry[1], entry[0]);
                    }
                    break;
                case SUM:
                    while ((line = reader.readLine()) != null) {
                        if (line.trim().isEmpty()) {
                            continue;
                        }
                        entry = line.split("\\s+");
                        String fileToValidate = entry[1];
                        // SUM entries drop everything up to the first slash, so dir/sub/a.txt is
                        // keyed as sub/a.txt.
                        int index = fileToValidate.indexOf('/');
                        if (index >= 0) {
                            fileToValidate = fileToValidate.substring(index + 1);
                        }
                        filesKey.put(fileToValidate, entry[0]);
                    }
                    break;
                default:
                    break;
            }
        } catch (IOException e1) {
            log.error("",e1);
        }
        return filesKey;

    }

    /**
     * Reads the stream to its end and always closes it. On an unknown algorithm or a read error
     * the result is an empty string, because the hex text is built only after reading completes.
     */
    public String calculateDigest(InputStream input) {
        StringBuffer sb = new StringBuffer();
        // Obtain a message digest object.
        try {
            MessageDigest md = MessageDigest.getInstance(displayValue);

            // Calculate the digest for the given input.
            byte[] buffer = new byte[1024];

            int numRead;
            do {
                // read returns a count of up to 1024, or -1 at end of stream; only positive counts
                // are fed to the digest.
                numRead = input.read(buffer);
                if (numRead > 0) {
                    md.update(buffer, 0, numRead);
                }
            } while (numRead != -1);

            // Get the hash's bytes
            byte[] bytes = md.digest();

            // Convert the bytes to a hex string
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1,
                // giving two zero-padded digits per byte. For example, 0x0a becomes 266, then
                // "10a", then "0a".
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            log.error("", e);
        } catch (IOException e) {
            log.error("", e);
        }  finally {
            try {
                input.close();
            } catch (IOException e) {
                log.error("", e);
            }
        }
        return sb.toString();
    }
}
