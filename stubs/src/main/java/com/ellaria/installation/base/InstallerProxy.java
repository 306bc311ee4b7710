/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.base;

import com.ellaria.installation.services.InteractionService;

import java.awt.GraphicsEnvironment;
import java.util.Map;

/**
 * The running installation as its actions see it: the installation values and the services.
 */
public class InstallerProxy {

    /** Installation values, shared by all actions of the run. */
    private final Map<String, String> mValues;

    /** Mode of the run. */
    private final InstallationMode mMode;

    /**
     * @param pValues Installation values of the run.
     * @param pMode Mode of the run.
     */
    public InstallerProxy(Map<String, String> pValues, InstallationMode pMode) {
        mValues = pValues;
        mMode = pMode;
    }

    /**
     * @return the installation values of the run.
     */
    public Map<String, String> getValues() {
        return mValues;
    }

    /**
     * Gives a service of the installer.
     * 
     * @param pType Service asked for.
     * @return the service.
     * @throws ServiceException when the run cannot give it (no user to interact with).
     */
    public Object getService(ServiceType pType) throws ServiceException {
        if (pType == ServiceType.INTERACTION_SERVICE && mMode != InstallationMode.SILENT
                && !GraphicsEnvironment.isHeadless()) {
            return new InteractionService();
        }
        throw new ServiceException("Service " + pType + " is not available in this run");
    }
}
