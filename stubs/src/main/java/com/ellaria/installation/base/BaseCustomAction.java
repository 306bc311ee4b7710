/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.base;

import com.ellaria.installation.logging.InstallationLog;

import java.io.File;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the custom actions the installation runtime creates and executes.
 */
public abstract class BaseCustomAction {

    /** A variable: ?{name}?, or ?{/}? for the file separator. */
    private static final Pattern VARIABLE = Pattern.compile("\\?\\{([^}]*)\\}\\?");

    /** The running installation, set by the runtime before execute(). */
    private InstallerProxy mInstallerProxy;

    /**
     * Does the work of the action.
     */
    public abstract void execute();

    /**
     * @param pInstallerProxy The running installation.
     */
    public void setInstallerProxy(InstallerProxy pInstallerProxy) {
        mInstallerProxy = pInstallerProxy;
    }

    /**
     * @return the running installation.
     */
    public InstallerProxy getInstallerProxy() {
        return mInstallerProxy;
    }

    /**
     * @param pKey Value name.
     * @return the stored value, or null.
     */
    public String retrieveValue(String pKey) {
        return retrieveValue(pKey, null);
    }

    /**
     * @param pKey Value name.
     * @param pDefault Returned when no value is stored under the name.
     * @return the stored value, or the default.
     */
    public String retrieveValue(String pKey, String pDefault) {
        Map<String, String> values = mInstallerProxy.getValues();
        return values.containsKey(pKey) ? values.get(pKey) : pDefault;
    }

    /**
     * @param pKey Value name.
     * @param pValue Value to store.
     */
    public void storeValue(String pKey, String pValue) {
        mInstallerProxy.getValues().put(pKey, pValue);
    }

    /**
     * @param pKey Value name.
     * @return whether a value is stored under the name.
     */
    public boolean isValueStored(String pKey) {
        return mInstallerProxy.getValues().containsKey(pKey);
    }

    /**
     * @return all installation values.
     */
    public Map<String, String> getAllValues() {
        return mInstallerProxy.getValues();
    }

    /**
     * Replaces ?{/}? by the file separator and ?{name}? by the resolved value of name. A name
     * without value is left as it is.
     * 
     * @param pText Text to resolve, may be null.
     * @return the resolved text.
     */
    public String resolve(String pText) {
        if (pText == null) {
            return null;
        }
        Matcher m = VARIABLE.matcher(pText);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String value;
            if ("/".equals(name)) {
                value = File.separator;
            } else if (isValueStored(name)) {
                value = resolve(retrieveValue(name));
            } else {
                value = m.group();
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Stops the installation.
     * 
     * @param pMessage Reason.
     */
    public void abortInstallation(String pMessage) {
        throw new IllegalStateException("Installation aborted: " + pMessage);
    }

    /**
     * Logs the reason as an error and stops the installation.
     * 
     * @param pMessage Reason.
     */
    public void abortInstallationAndLog(String pMessage) {
        InstallationLog.error(pMessage);
        abortInstallation(pMessage);
    }

    /**
     * Logs a warning; the installation goes on.
     * 
     * @param pMessage Warning.
     */
    public void warningInstallationAndLog(String pMessage) {
        InstallationLog.warning(pMessage);
    }

    /**
     * Shows what the installation is doing now.
     * 
     * @param pTitle Title of the current step.
     */
    public void updateTitle(String pTitle) {
        InstallationLog.info(pTitle);
    }
}
