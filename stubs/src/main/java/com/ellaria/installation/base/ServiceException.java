/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.base;

/**
 * Thrown when the installer cannot give the service asked for.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param pMessage Why the service is not available.
     */
    public ServiceException(String pMessage) {
        super(pMessage);
    }
}
