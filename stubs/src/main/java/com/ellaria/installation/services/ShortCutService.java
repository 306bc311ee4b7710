/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.services;

import com.ellaria.installation.logging.InstallationLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Makes shortcuts as small text files naming their target. The start menu and desktop folders
 * are under the folder named by the system property installer.shortcuts (default
 * target/shortcuts), never the user's own.
 */
public class ShortCutService {

    /**
     * @return the start menu's Startup folder (made if missing).
     */
    public String getStartupMenuFolder() {
        return folder("Start Menu" + File.separator + "Programs" + File.separator + "Startup");
    }

    /**
     * @return the desktop folder (made if missing).
     */
    public String getDesktopFolder() {
        return folder("Desktop");
    }

    private String folder(String pName) {
        File folder = new File(System.getProperty("installer.shortcuts", "target" + File.separator + "shortcuts"), pName);
        folder.mkdirs();
        return folder.getPath();
    }

    /**
     * Writes the shortcut file. The name is a path in Windows form ('\' separators, "..").
     * 
     * @param pTarget File the shortcut starts.
     * @param pName Path of the shortcut.
     * @param pDescription Description.
     * @param pArguments Arguments given to the target.
     * @param pIcon Icon file.
     * @param pIconIndex Index of the icon in the icon file.
     * @param pFlag Not known from the callers (always false); not written.
     */
    public void CreateShortcut(String pTarget, String pName, String pDescription, String pArguments,
            String pIcon, int pIconIndex, boolean pFlag) {
        Path file = Paths.get(pName.replace('\\', File.separatorChar)).toAbsolutePath().normalize();
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, Arrays.asList("target=" + pTarget, "arguments=" + pArguments,
                    "description=" + pDescription, "icon=" + pIcon + "," + pIconIndex), StandardCharsets.UTF_8);
        } catch (IOException e) {
            InstallationLog.warning("Failed to create shortcut " + file + ": " + e);
        }
    }
}
