/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The installer's debugging log, written through slf4j (fine is debug, finest is trace).
 */
public final class SwLogger {

    private static final Logger log = LoggerFactory.getLogger(SwLogger.class);

    private SwLogger() {
    }

    /**
     * @return null: the stand-in writes no encrypted log.
     */
    public static String getEncryptedOutputFilename() {
        return null;
    }

    public static void finest(String pMessage) {
        log.trace(pMessage);
    }

    public static void fine(String pMessage) {
        log.debug(pMessage);
    }

    public static void fine(String pMessage, Throwable pThrowable) {
        log.debug(pMessage, pThrowable);
    }

    public static void info(String pMessage) {
        log.info(pMessage);
    }

    public static void warning(String pMessage) {
        log.warn(pMessage);
    }

    public static void warning(String pMessage, Throwable pThrowable) {
        log.warn(pMessage, pThrowable);
    }

    public static void severe(String pMessage) {
        log.error(pMessage);
    }

    public static void severe(String pMessage, Throwable pThrowable) {
        log.error(pMessage, pThrowable);
    }
}
