/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.util;

import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.logging.SwLogger;

/**
 * What the installer's bootstrap knows: the mode (system property installation.mode, GUI
 * unless SILENT), the platform, and the end of the process.
 */
public final class BootstrapUtilities {

    /** Platforms the installer tells apart. */
    public enum Platform {
        WINDOWS, LINUX, OTHER
    }

    private BootstrapUtilities() {
    }

    /**
     * @return SILENT if the system property installation.mode says so, else GUI.
     */
    public static InstallationMode getInstallationMode() {
        return "SILENT".equalsIgnoreCase(System.getProperty("installation.mode"))
                ? InstallationMode.SILENT : InstallationMode.GUI;
    }

    /**
     * @return the platform, from os.name.
     */
    public static Platform getPlatform() {
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.startsWith("windows")) {
            return Platform.WINDOWS;
        }
        return os.startsWith("linux") ? Platform.LINUX : Platform.OTHER;
    }

    /**
     * Adds a command to the bootstrap's command script. The stand-in has no bootstrap script: the
     * command is only logged.
     * 
     * @param pCommand Command.
     */
    public static void addExecutionCommand(String pCommand) {
        SwLogger.fine("Bootstrap command: " + pCommand);
    }

    /**
     * Ends the installer with status 0.
     */
    public static void exit() {
        exit(0);
    }

    /**
     * Ends the installer.
     * 
     * @param pStatus Exit status.
     */
    public static void exit(int pStatus) {
        System.exit(pStatus);
    }
}
