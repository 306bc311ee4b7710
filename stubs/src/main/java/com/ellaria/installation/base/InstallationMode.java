/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.base;

/**
 * How the installer runs: with its windows, or silently.
 */
public enum InstallationMode {
    GUI, SILENT
}
