/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.installer.model.project;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The installation model: the installation values, and the actions to run in order with their
 * settings.
 */
public class Project {

    /** Installation values, by name. */
    private final Map<String, String> mValues = new LinkedHashMap<String, String>();

    /** Actions, in the order they run. */
    private final List<Action> mActions = new ArrayList<Action>();

    /**
     * @return the installation values, by name.
     */
    public Map<String, String> getValues() {
        return mValues;
    }

    /**
     * @return the actions, in the order they run.
     */
    public List<Action> getActions() {
        return mActions;
    }

    /**
     * An action of the model: its class and its settings (setter name without "set", value).
     */
    public static class Action {

        private final String mClassName;

        private final Map<String, String> mSettings = new LinkedHashMap<String, String>();

        /**
         * @param pClassName Class of the action.
         */
        public Action(String pClassName) {
            mClassName = pClassName;
        }

        public String getClassName() {
            return mClassName;
        }

        public Map<String, String> getSettings() {
            return mSettings;
        }
    }
}
