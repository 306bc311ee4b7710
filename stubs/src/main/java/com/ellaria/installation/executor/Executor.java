/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.executor;

import com.ellaria.installation.logging.SwLogger;
import com.ellaria.installation.util.BootstrapUtilities;

import java.io.IOException;

/**
 * Runs a command through the system shell (cmd /c on Windows, sh -c elsewhere) and waits for it.
 */
public class Executor {

    /** Exit code of the last command run. */
    private int mExitCode = -1;

    /**
     * @param pCommand Command to run.
     * @return whether the process started; its exit code is then in getExitCode().
     */
    public boolean execute(SimpleCommand pCommand) {
        ProcessBuilder pb = BootstrapUtilities.Platform.WINDOWS.equals(BootstrapUtilities.getPlatform())
                ? new ProcessBuilder("cmd", "/c", pCommand.getCommandLine())
                : new ProcessBuilder("sh", "-c", pCommand.getCommandLine());
        try {
            mExitCode = pb.inheritIO().start().waitFor();
            return true;
        } catch (IOException e) {
            SwLogger.fine("Failed to start " + pCommand.getCommandLine(), e);
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * @return the exit code of the last command run.
     */
    public int getExitCode() {
        return mExitCode;
    }
}
