/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.executor;

/**
 * A command line to run through the system shell.
 */
public class SimpleCommand {

    /** The command line. */
    private final String mCommandLine;

    /**
     * @param pCommandLine The command line.
     */
    public SimpleCommand(String pCommandLine) {
        mCommandLine = pCommandLine;
    }

    /**
     * @return the command line.
     */
    public String getCommandLine() {
        return mCommandLine;
    }
}
