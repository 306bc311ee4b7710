/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.base;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * An action driven by the lines of a configuration file (setting configFile, resolved).
 */
public abstract class ConfigFileDrivenAction extends BaseCustomAction {

    /** Path of the configuration file. */
    private String mConfigFile;

    /** Non-blank lines of the configuration file, read by execute(). */
    private String[] mLines = new String[0];

    /**
     * @param pConfigFile Path of the configuration file; may hold ?{name}? variables.
     */
    public void setConfigFile(String pConfigFile) {
        mConfigFile = pConfigFile;
    }

    /**
     * Reads the configuration file; the installation is aborted if it cannot be read.
     */
    @Override
    public void execute() {
        try {
            List<String> lines = new ArrayList<String>();
            for (String line : Files.readAllLines(Paths.get(resolve(mConfigFile)))) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
            mLines = lines.toArray(new String[0]);
        } catch (IOException e) {
            abortInstallationAndLog("Cannot read configuration file " + resolve(mConfigFile) + ": " + e);
        }
    }

    /**
     * @return the non-blank lines of the configuration file.
     */
    public String[] retrieveFileLines() {
        return mLines;
    }
}
