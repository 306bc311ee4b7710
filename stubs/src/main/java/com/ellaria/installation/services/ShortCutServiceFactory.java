/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.services;

/**
 * Gives the installer's shortcut service.
 */
public final class ShortCutServiceFactory {

    private static final ShortCutServiceFactory INSTANCE = new ShortCutServiceFactory();

    private final ShortCutService mService = new ShortCutService();

    private ShortCutServiceFactory() {
    }

    /**
     * @return the factory.
     */
    public static ShortCutServiceFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return the shortcut service.
     */
    public ShortCutService getShortCutService() {
        return mService;
    }
}
