/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The installation log, the one the user reads; written through slf4j.
 */
public final class InstallationLog {

    private static final Logger log = LoggerFactory.getLogger(InstallationLog.class);

    private InstallationLog() {
    }

    public static void info(String pMessage) {
        log.info(pMessage);
    }

    public static void debug(String pMessage) {
        log.debug(pMessage);
    }

    public static void debug(Throwable pThrowable) {
        log.debug(String.valueOf(pThrowable), pThrowable);
    }

    public static void warning(String pMessage) {
        log.warn(pMessage);
    }

    public static void error(String pMessage) {
        log.error(pMessage);
    }
}
