/*
 * Adds desktop integration for the application. execute makes a menu folder near the startup
 * folder and puts a launcher shortcut and an uninstaller shortcut in it. It then places a launcher
 * shortcut on the desktop and writes the batch file that both launcher shortcuts point to. Every
 * path is built from placeholder strings passed through resolve, and failures are logged through
 * InstallationLog rather than thrown.
 */
package com.ellaria.saa.installation.base;

import com.ellaria.installation.base.BaseCustomAction;
import com.ellaria.installation.logging.InstallationLog;
import com.ellaria.installation.services.ShortCutService;
import com.ellaria.installation.services.ShortCutServiceFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class RegisterInstance extends BaseCustomAction {

    /**
     * Display name shared by the menu and desktop launcher shortcuts; setShortcutName must be
     * called before execute for a different name to take effect.
     */
    private String shortcutName = "SwiftRef DataManager";

    public RegisterInstance() {
    }

    public void execute() {
        createShortCut();
    }

    private void createShortCut() {
        InstallationLog.info("Creating shortcuts.");
        ShortCutServiceFactory factory = ShortCutServiceFactory.getInstance();
        ShortCutService scs = factory.getShortCutService();

        String baseVersion = retrieveValue("application.base.version");

        // The "\..\" step makes the new folder a sibling of whatever folder the service reports as
        // the startup menu folder.
        File menufolder = new File(scs.getStartupMenuFolder() + "\\..\\SwiftRef");
        if (!menufolder.isDirectory()) {
            // If the folder is missing and cannot be created, the method returns here, so no
            // shortcuts and no batch file are produced.
            if (!menufolder.mkdirs()) {
                InstallationLog.warning("Failed to create menu " + menufolder.getAbsolutePath());
                return;
            }
        }

        String key = retrieveValue("application.key");
        boolean swiftLink = key.equals("saw");

        // Create the start menu items

        scs.CreateShortcut(resolve("?{application.installLocation}??{/}?swiftrefdatamanager?{/}?SwiftRefDataManager.bat"), menufolder + "\\" + this.shortcutName, // Name
                "SwiftRef DataManager Start Menu Item",
                "",
                resolve("?{application.installLocation}??{/}?swiftrefdatamanager?{/}?resources?{/}?SWIFT.ico"), 0, false);
        scs.CreateShortcut(resolve("?{application.installLocation}??{/}?_uninst?{/}?uninstall.exe"), menufolder + "\\Uninstall",
                "SwiftRef DataManager Uninstaller", "", resolve("?{application.installLocation}??{/}?swiftrefdatamanager?{/}?resources?{/}?SWIFT.ico"), 0, false);
        InstallationLog.info("Start Menu Shortcut created successfully!");
        
        // Create the desktop shortcut

        scs.CreateShortcut(resolve("?{application.installLocation}??{/}?swiftrefdatamanager?{/}?SwiftRefDataManager.bat"), scs.getDesktopFolder() + "\\" + this.shortcutName,
                "SwiftRef DataManager Shortcut", "", resolve("?{application.installLocation}??{/}?swiftrefdatamanager?{/}?resources?{/}?SWIFT.ico"), 0,
                false);
        InstallationLog.info("Desktop Shortcut created successfully!");

        // Create the Batch File
        Writer writer = null;

        try {
            // The script goes to the same path the launcher shortcuts target; FileOutputStream
            // replaces any existing file there.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(resolve("?{application.installLocation}??{/}?swiftrefdatamanager?{/}?SwiftRefDataManager.bat")), "utf-8"));
            // The jar is started with javaw and a heap of 128 MB to 1 GB. CRLF then separates the
            // final exit command, so the batch window closes after launching.
            writer.write("start javaw -Xms128m -Xmx1g -XX:+UseParallelGC -Dfile.encoding=UTF-8 -Dswing.defaultlaf=com.sun.java.swing.plaf.windows.WindowsLookAndFeel -jar \"" + resolve("?{application.installLocation}??{/}?swiftrefdatamanager?{/}?SwiftRefDataManager.jar\"\r\nexit"));
        } catch (IOException ex) {
            // An I/O error is only logged, so execute still returns normally.
            InstallationLog.error("Failed to create batch file!");
        } finally {
            try {
                // Closing flushes the buffered script to disk; any exception raised here is
                // ignored.
                writer.close();
            } catch (Exception ex) {
            }
        }

    }

    /**
     * The value is read only when createShortCut builds the shortcut paths, so it applies to
     * shortcuts made by later execute calls.
     */
    public void setShortcutName(String shortcutName) {
        this.shortcutName = shortcutName;
    }

}
