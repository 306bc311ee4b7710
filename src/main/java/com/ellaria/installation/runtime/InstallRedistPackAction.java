/*
 * Runs the bundled 32-bit C++ runtime redistributable silently with "/q" on Windows only, then the
 * 64-bit one when that was requested. The 32-bit installer comes from the SWINS_REDIST_PACKAGE
 * environment variable when it is set; otherwise it is extracted from a resource path to a temp
 * file. Exit codes 0 and 3010 count as success, and 3010 is logged as needing a reboot. A failure
 * to launch, a failure to load the resource or any other exit code either aborts the installation
 * or, when mAbortOnError is false, shows a dialog outside silent mode and records a warning.
 */
package com.ellaria.installation.runtime;

import com.ellaria.installation.base.BaseCustomAction;
import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.base.ServiceException;
import com.ellaria.installation.base.ServiceType;
import com.ellaria.installation.executor.Executor;
import com.ellaria.installation.executor.SimpleCommand;
import com.ellaria.installation.logging.InstallationLog;
import com.ellaria.installation.services.InteractionService;
import com.ellaria.installation.services.ResourceService;
import com.ellaria.installation.services.ResourceServiceFactory;
import com.ellaria.installation.util.BootstrapUtilities;

import java.io.File;
import java.io.IOException;

/**
 * Installs the Redistributable package (vcredist x86, and x64 if requested).
 */
public class InstallRedistPackAction extends BaseCustomAction {

    /**
     * Resource path pointing out the location of the redistributable package
     * to install.
     */
    private String mCustomPackage = "_internal_/vcredist_x86.exe";

    /**
     * Resource path pointing out the location of the redistributable (64 bits)
     * package to install.
     */
    private String mCustomPackage64bits = "_internal_/vcredist_x64.exe";

    /**
     * The installation is aborted if the redistribution package installation
     * failed.
     */
    private boolean mAbortOnError = false;

    /** This variable is used to call the action only one time. */
    private boolean firstTime = true;

    /** Flag indicating of the module is a 64 bits application. */
    private boolean mIs64bitsRequested = false;

    /** {@inheritDoc} */
    @Override
    public void execute() {

        if (!BootstrapUtilities.Platform.WINDOWS.equals(BootstrapUtilities.getPlatform())) {
            return;
        }

        // After the 32-bit step has succeeded, later calls on this instance return here, which
        // also skips the 64-bit step.
        if (!firstTime) {
            return;
        }

        updateTitle("Installing Microsoft Visual C++ 2008 Runtime Libraries");

        // These flags record which failure happened so the finally block can choose the message.
        // exitCode stays 0 unless the process ran and returned a code that is not a success.
        boolean inError = false;
        boolean failedToLaunch = false;
        boolean failedToLoad = false;
        int exitCode = 0;

        try {
            File vcredist;
            // The environment override applies only to this 32-bit package. The 64-bit package is
            // always read from resources.
            if (System.getenv("SWINS_REDIST_PACKAGE") != null) {
                vcredist = new File(System.getenv("SWINS_REDIST_PACKAGE"));
            } else {
                final ResourceService rs = ResourceServiceFactory.getResourceService();
                vcredist = rs.writeResourceToTempFile(mCustomPackage);
            }

            final Executor exec = new Executor();
            // The path and the "/q" switch are joined into one command string. A false return from
            // execute is treated as a failure to start, not as an exit code.
            if (!exec.execute(new SimpleCommand(vcredist.getAbsolutePath() + " /q"))) {
                inError = true;
                failedToLaunch = true;
            } else if (exec.getExitCode() == 0) {
                // firstTime is cleared only on success, so a failed run can be retried by a later
                // call to execute.
                firstTime = false;
                InstallationLog.info("Successfully installed Microsoft Visual C++ 2008 Runtime Libraries");
            } else if (exec.getExitCode() == 3010) {
                firstTime = false;
                InstallationLog.info("Successfully installed Microsoft Visual C++ 2008 Runtime Libraries; reboot required");
            } else {
                // Keeps the code for the message; for example, an exit code of 5 gives "Failed to
                // install ... (5).".
                exitCode = exec.getExitCode();
                inError = true;
            }
        } catch (IOException e) {
            // An IOException here is reported as a failure to load the package resource.
            InstallationLog.debug(e);
            inError = true;
            failedToLoad = true;
        } finally {
            // Each later check overwrites the message, so a load failure takes precedence over a
            // launch failure, which takes precedence over the exit-code message.
            if (inError) {
                String message = "Failed to install the Visual C++ 2008 Runtime Libraries (" + exitCode + ").";
                if (failedToLaunch) {
                    message = "Failed to start the installation of the Visual C++ 2008 Runtime Libraries.";
                }
                if (failedToLoad) {
                    message = "Failed to load resource for Microsoft Visual C++ 2008 Runtime Libraries";
                }

                if (mAbortOnError) {
                    abortInstallationAndLog(message);
                } else {
                    // The dialog is shown only in interactive mode, and a missing interaction
                    // service is ignored. The warning is recorded in both cases.
                    if (!InstallationMode.SILENT.equals(BootstrapUtilities.getInstallationMode())) {
                        try {
                            final InteractionService is =
                                    (InteractionService)getInstallerProxy().getService(
                                            ServiceType.INTERACTION_SERVICE);
                            is.showMessage("Failed to Install Visual C++ 2008 Runtime Libraries",
                                    "This may prevent the installation from behaving correctly.");
                        } catch (ServiceException se) {
                            // interaction service not found... Silently fail
                        }
                    }

                    warningInstallationAndLog(message);
                }
            }
        }

        if (mIs64bitsRequested) {
            updateTitle("Installing Microsoft Visual C++ 2008 Runtime Libraries 64-bit");
            // These values are reset so that results from the 32-bit step do not leak into the
            // 64-bit messages.
            inError = false;
            failedToLaunch = false;
            failedToLoad = false;
            exitCode = 0;

            try {
                final ResourceService rs = ResourceServiceFactory.getResourceService();
                File vcredist = rs.writeResourceToTempFile(mCustomPackage64bits);

                final Executor exec = new Executor();
                if (!exec.execute(new SimpleCommand(vcredist.getAbsolutePath() + " /q"))) {
                    inError = true;
                    failedToLaunch = true;
                } else if (exec.getExitCode() == 0) {
                    // This step never updates firstTime. A repeat call therefore runs it again
                    // only while the 32-bit step has not yet succeeded.
                    InstallationLog.info("Successfully installed Microsoft Visual C++ 2008 Runtime Libraries 64-bit");

                } else if (exec.getExitCode() == 3010) {
                    InstallationLog.info("Successfully installed Microsoft Visual C++ 2008 "
                            + "Runtime Libraries 64-bit; reboot required");
                } else {
                    exitCode = exec.getExitCode();
                    inError = true;
                }
            } catch (IOException e) {
                InstallationLog.debug(e);
                inError = true;
                failedToLoad = true;
            } finally {
                // Uses the same failure handling and message precedence as the 32-bit step, with
                // 64-bit wording.
                if (inError) {
                    String message = "Failed to install the Visual C++ 2008 Runtime Libraries 64-bit (" + exitCode
                            + ").";
                    if (failedToLaunch) {
                        message = "Failed to start the installation of the Visual C++ 2008 Runtime Libraries 64-bit.";
                    }
                    if (failedToLoad) {
                        message = "Failed to load resource for Microsoft Visual C++ 2008 Runtime Libraries 64-bit";
                    }

                    if (mAbortOnError) {
                        abortInstallationAndLog(message);
                    } else {
                        if (!InstallationMode.SILENT.equals(BootstrapUtilities.getInstallationMode())) {
                            try {
                                final InteractionService is =
                                        (InteractionService)getInstallerProxy().getService(
                                                ServiceType.INTERACTION_SERVICE);
                                is.showMessage("Failed to Install Visual C++ 2008 Runtime Libraries 64-bit",
                                        "This may prevent the installation from behaving correctly.");
                            } catch (ServiceException se) {
                                // interaction service not found... Silently fail
                            }
                        }

                        warningInstallationAndLog(message);
                    }
                }
            }
        }
    }

    /**
     * Sets the flag indicating of the module is a 64 bits application.
     * @param is64bitsRequested
     */
    public void setIs64bitsRequested(boolean is64bitsRequested) {
        // Without this call only the 32-bit package is installed.
        mIs64bitsRequested = is64bitsRequested;
    }

    /**
     * @return the customPackage
     */
    public String getCustomPackage() {
        // Only the 32-bit resource path can be read or set here; mCustomPackage64bits keeps its
        // default.
        return mCustomPackage;
    }

    /**
     * @param pCustomPackage the customPackage to set
     */
    public void setCustomPackage(String pCustomPackage) {
        // Has no effect when SWINS_REDIST_PACKAGE is set, because the environment path is used
        // instead.
        this.mCustomPackage = pCustomPackage;
    }
}
