package com.ellaria.installation.execution;

import com.ellaria.installation.base.ConfigFileDrivenAction;
import com.ellaria.installation.logging.InstallationLog;
import com.ellaria.installation.util.ScriptUtilities;

/**
 * Executes a list of commands as the defined user.
 * 
 */
public class ScriptExecutionAction extends ConfigFileDrivenAction {

    /** Log message of this action */
    private String logMessage;

    /** Defines the user to run this script as */
    private String user;

    @Override
    public void execute() {

        super.execute();

        String[] rows = retrieveFileLines();
        InstallationLog.debug(getClass().getName() + " has " + rows.length + " lines to execute");
        // A false result from runCommands is only logged; this action neither aborts nor retries.
        if (!ScriptUtilities.runCommands(rows, getUser(), this)) {
            InstallationLog.error("Failed executing one or more scripts");
        }
    }

    /**
     * @return Returns the logMessage.
     */
    public String getLogMessage() {

        return logMessage;

    }

    /**
     * @param string Log message.
     */
    public void setLogMessage(String string) {

        logMessage = string;

    }

    /**
     * @return Returns the user.
     */
    public String getUser() {

        // The configured user is passed as both arguments, so the returned user may differ from
        // the value given to setUser.
        return retrieveValue(user, user);

    }

    /**
     * @param user The user to set.
     */
    public void setUser(String user) {

        this.user = user;

    }
}
