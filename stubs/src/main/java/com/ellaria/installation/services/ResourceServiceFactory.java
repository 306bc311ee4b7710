/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.services;

/**
 * Gives the installer's one resource service.
 */
public final class ResourceServiceFactory {

    private static final ResourceService SERVICE = new ResourceService();

    private ResourceServiceFactory() {
    }

    /**
     * @return the resource service.
     */
    public static ResourceService getResourceService() {
        return SERVICE;
    }
}
