/*
 * Gathers every stored installation value, drops keys that are filtered out, and writes the rest
 * as an ordered properties file that a re-run of the installer can read back. The target path is
 * the stored "system.registry.file" value when one exists; otherwise it is the configured registry
 * file, which is then stored under that key. Blacklist entries are comma-separated glob-like
 * patterns that adaptRegExp turns into regular expressions. In "dev" log level the existing file
 * is first renamed aside, and any failure while writing aborts the installation.
 */
package com.ellaria.installation.productregistry;

import com.ellaria.installation.base.BaseCustomAction;
import com.ellaria.installation.logging.InstallationLog;
import com.ellaria.installation.logging.SwLogger;
import com.ellaria.installation.util.PropertyUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * This action stores the persisted system values required to perform a re-run of
 * the installer. It writes them to ${system.registry.file}.
 * 
 */
public class WriteRegistryAction extends BaseCustomAction {
    /** The registry file. */
    private String mRegistryFile;

    /** A flag to remove system.* properties */
    private boolean mFilterSystemProperties = false;
    
    /** Black-list with properties to exclude */
    private String mBlackList;

    public String getRegistryFile() {
        return mRegistryFile;
    }



    public void setRegistryFile(String file) {
        this.mRegistryFile = file;
    }

    /**
     * @param filterSystemProperties the filterSystemProperties to set
     */
    public void setFilterSystemProperties(boolean filterSystemProperties) {
        SwLogger.fine("setFilterSystemProperties " + filterSystemProperties);
        mFilterSystemProperties = filterSystemProperties;
    }

    /**
     * @return the filterSystemProperties
     */
    public boolean getFilterSystemProperties() {
        return mFilterSystemProperties;
    }
    
    public String getBlackList() {
        return mBlackList;
    }

    public void setBlackList(String pBlackList) {
        mBlackList = pBlackList;
    }
    
    /**
     * Puts a backslash before each regular-expression metacharacter so the text matches literally,
     * and returns null for null input; for example "a.b*" becomes "a\.b\*".
     */
    protected static String escapeRegExp(String s) {
        if (s == null) return null;
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '$' || c == '(' || c == ')' || c == '*' 
                    || c == '+' || c == '.' || c == '?'
                    || c == '[' || c == ']' || c == '^'
                    || c == '{' || c == '}' || c == '|'
                    || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
    
    protected static String adaptRegExp(String pRegExp) {
        return escapeRegExp(pRegExp).replace("\\*\\*/", "([^/]*/)*").replace("\\*", "[^/]*").replace("\\?", "[^/]");
    }
    
    /**
     * Uses matches(), so a pattern must cover the whole key, not just part of it; an empty list
     * always gives false.
     */
    protected boolean matchesAtLeastOne(String pString, List<Pattern> pPatterns) {
        for (Pattern p : pPatterns) {
            if (p.matcher(pString).matches()) {
                return true;
            }
        }
        return false;
    }



    @Override
    public void execute() {
        // Entries are split on commas without trimming, so spaces around an entry become part of
        // its pattern.
        ArrayList<Pattern> patterns = new ArrayList<Pattern>();
        if (mBlackList != null) {
            for (String s : mBlackList.split(",")) {
                patterns.add(Pattern.compile(adaptRegExp(s)));
            }
        }
        SwLogger.fine("execute filter = " + mFilterSystemProperties);
        String filename = resolve(mRegistryFile);

        // A stored path takes precedence over the configured one. Recording the path on the first
        // run makes later runs write to the same file.
        if (isValueStored("system.registry.file")) {
            filename = resolve(retrieveValue("system.registry.file"));
        } else {
            storeValue("system.registry.file", filename);
        }

        Properties p = new Properties();
        Map<String, String> m = getAllValues();

        if (m != null && !m.isEmpty()) {
            // Works on a copy, so removing keys through the iterator leaves the map returned by
            // getAllValues unchanged.
            Map<String, String> m2 = new HashMap<String, String>(m);
            Iterator<String> i = m2.keySet().iterator();

            while (i.hasNext()) {
                String key = i.next();
                if (key != null) {
                    // Checks run in order: the "system." prefix when filtering is on, then the
                    // blacklist, then null values. A key is dropped by the first rule that
                    // applies.
                    if (mFilterSystemProperties && key.startsWith("system.")) {
                        SwLogger.finest("Filtering " + key);
                        i.remove();
                    }
                    else if (matchesAtLeastOne(key, patterns)) {
                        SwLogger.finest("Filtering " + key);
                        i.remove();                        
                    }                                  
                    else {                     
                    String value = m2.get(key);
                    if (value == null) {
                        SwLogger.warning("Removing registry property " + key + " because its value is null");
                        i.remove();
                    }
                }
            }
            }

            try {
                p.putAll(m2);
                String file = resolve(filename);
                // Creates any missing parent directories so that a registry file in a new location
                // can be written.
                new File(file).getParentFile().mkdirs();
                String debugLevel = retrieveValue("installationLog.logLevel");
                // The old registry is kept only at the "dev" log level; at other levels it is
                // overwritten.
                if (debugLevel.equals("dev")) {
                    backupRegistry(resolve(filename));
                }
                PropertyUtilities.writeOrdered(p, resolve(filename), "SWIFT Installation Registry " + new Date().toString(), false);
            } catch (Exception e) {
                InstallationLog.error("Failed to write out installation registry");
                SwLogger.warning("Failed to write out installation registry", e);
                SwLogger.info("Resolved value for registry file was: " + resolve(filename));
                // A registry that cannot be written aborts the installation rather than letting it
                // continue without a re-run record.
                abortInstallation("Failed to write out installation registry. Please de-install.");
            }
        }
    }

    /**
     * Renames an existing file to the first free numbered name: "reg.properties" becomes
     * "reg.properties.1", or ".2" if ".1" already exists. A failed rename is only logged and still
     * ends the loop. Nothing happens when the file does not exist.
     */
    private void backupRegistry(String file) {
        File f = new File(file);

        if (f.exists()) {
            boolean done = false;
            int i = 1;

            while (!done) {
                File f2 = new File(file + "." + (i++));
                if (!f2.exists()) {
                    if (!f.renameTo(f2)) {
                        SwLogger.fine("Failed to rename " + f + " to " + f2);
                    }
                    done = true;
                }
            }

        }

    }
}
