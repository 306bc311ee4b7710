/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.installer.runtime;

/**
 * A run of the installer.
 */
public interface Runtime {

    /**
     * Runs the installation.
     * 
     * @throws Exception when the installation cannot be run or is aborted.
     */
    void start() throws Exception;
}
