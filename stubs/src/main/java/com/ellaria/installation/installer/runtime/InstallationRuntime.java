/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.installer.runtime;

import com.ellaria.installation.base.BaseCustomAction;
import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.base.InstallerProxy;
import com.ellaria.installation.installer.model.project.Project;
import com.ellaria.installation.logging.InstallationLog;
import com.ellaria.installation.logging.SwLogger;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the actions of an installation model in order: creates each, gives it its settings
 * through its setters (String, boolean or int), and executes it. The values are shared by all
 * actions of the run.
 */
public class InstallationRuntime implements Runtime {

    private final Project mProject;

    private final InstallationMode mMode;

    /**
     * @param pProject The installation model.
     * @param pMode Mode of the run.
     */
    public InstallationRuntime(Project pProject, InstallationMode pMode) {
        mProject = pProject;
        mMode = pMode;
    }

    /** {@inheritDoc} */
    @Override
    public void start() throws Exception {
        InstallerProxy proxy = new InstallerProxy(new LinkedHashMap<String, String>(mProject.getValues()), mMode);
        for (Project.Action a : mProject.getActions()) {
            BaseCustomAction action =
                    (BaseCustomAction)Class.forName(a.getClassName()).getDeclaredConstructor().newInstance();
            action.setInstallerProxy(proxy);
            for (Map.Entry<String, String> setting : a.getSettings().entrySet()) {
                set(action, setting.getKey(), setting.getValue());
            }
            SwLogger.fine("Executing " + a.getClassName());
            action.execute();
        }
        InstallationLog.info("Installation finished");
    }

    /**
     * Calls the action's setter of the setting with the value converted to its parameter type.
     */
    private static void set(BaseCustomAction pAction, String pName, String pValue) throws Exception {
        String setter = "set" + Character.toUpperCase(pName.charAt(0)) + pName.substring(1);
        for (Method m : pAction.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1) {
                Class<?> type = m.getParameterTypes()[0];
                Object value = type == boolean.class ? Boolean.valueOf(pValue)
                        : type == int.class ? Integer.valueOf(pValue) : pValue;
                m.invoke(pAction, value);
                return;
            }
        }
        throw new IllegalArgumentException(pAction.getClass().getName() + " has no setting " + pName);
    }
}
