/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.util;

import com.ellaria.installation.base.BaseCustomAction;
import com.ellaria.installation.logging.InstallationLog;

import java.io.IOException;

/**
 * Runs script lines as commands.
 */
public final class ScriptUtilities {

    private ScriptUtilities() {
    }

    /**
     * Runs each line, resolved by the action, through the shell: as the given user through su when
     * that is another user (not on Windows), else as the installer's user.
     * 
     * @param pLines Command lines.
     * @param pUser User to run them as, may be null.
     * @param pAction Action whose values resolve ?{name}? in the lines.
     * @return whether every line started and exited with 0.
     */
    public static boolean runCommands(String[] pLines, String pUser, BaseCustomAction pAction) {
        boolean windows = BootstrapUtilities.Platform.WINDOWS.equals(BootstrapUtilities.getPlatform());
        boolean otherUser = pUser != null && !pUser.isEmpty() && !pUser.equals(System.getProperty("user.name"));
        boolean allDone = true;
        for (String line : pLines) {
            String command = pAction.resolve(line);
            InstallationLog.info("Running: " + command);
            ProcessBuilder pb = windows ? new ProcessBuilder("cmd", "/c", command)
                    : otherUser ? new ProcessBuilder("su", pUser, "-c", command)
                    : new ProcessBuilder("sh", "-c", command);
            try {
                int exitCode = pb.inheritIO().start().waitFor();
                if (exitCode != 0) {
                    InstallationLog.error("Command exited with " + exitCode + ": " + command);
                    allDone = false;
                }
            } catch (IOException e) {
                InstallationLog.error("Command did not start: " + command + ": " + e);
                allDone = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return allDone;
    }
}
