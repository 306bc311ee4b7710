package com.ellaria.installation.installer.runtime;

import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.installer.model.project.Project;
import com.ellaria.installation.installer.model.project.ProjectFactory;
import com.ellaria.installation.logging.InstallationLog;
import com.ellaria.installation.logging.SwLogger;
import com.ellaria.installation.services.ResourceService;
import com.ellaria.installation.services.ResourceServiceFactory;
import com.ellaria.installation.util.BootstrapUtilities;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Starts the installation.
 * 
 * <p>
 * The installer class should be defined as the startup class for the installer.
 * Doing this it is possible to do custom processing before starting the
 * installation. The installer class will locate and parse the internal
 * installation model, dump data to the log and then it will start the
 * installation.
 * 
 */
public final class Install {

    /**
     * Private constructor for utility class.
     */
    private Install() {

    }

    /**
     * Installation start method.
     * 
     * @param pArgs Command line arguments.
     */
    public static void main(String[] pArgs) {

        if (InstallationMode.GUI.equals(BootstrapUtilities.getInstallationMode())) {
            InstallationLog.info("Installer started by " + System.getProperty("user.name"));
        } else {
            InstallationLog.info("Installer started silently by " + System.getProperty("user.name"));
        }

        if (SwLogger.getEncryptedOutputFilename() != null) {
            InstallationLog.info("Debugging information will be stored in [" + SwLogger.getEncryptedOutputFilename()
                    + "]");
        }

        // On Windows, "@echo off" stops the batch commands from being echoed.
        if (BootstrapUtilities.Platform.WINDOWS.equals(BootstrapUtilities.getPlatform())) {
            BootstrapUtilities.addExecutionCommand("@echo off");
        }

        // getFilesetsJar resolves the same resource again to find the jar that holds it.
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("_internal_/project");

        // Without the model there is nothing to install, so exit with status 1.
        if (in == null) {
            SwLogger.severe("No installation data model found");
            BootstrapUtilities.exit(1);
        }

        try {
            Map<String, String> env = System.getenv();
            InstallationLog.debug("DUMPING SYSTEM ENVIRONMENT");
            for (String p : env.keySet()) {
                InstallationLog.debug(p + " = " + env.get(p));
            }

            // Any exception from parsing, setup or the run is caught below and ends the process
            // with status 1.
            Project p = new ProjectFactory().createProject(in);
            SwLogger.fine("Project parsed");
            Runtime r = new InstallationRuntime(p, BootstrapUtilities.getInstallationMode());
            SwLogger.fine("Starting runtime");

            // filesets.jar is added to the resource search path before start(), so its resources
            // are available for the whole run.
            File filesetsFile = getFilesetsJar();
            if (filesetsFile != null) {
                ResourceService rs = ResourceServiceFactory.getResourceService();
                rs.addJarToResourceSearchPath(new ZipFile(filesetsFile));
            }

            r.start();

            // Only silent mode exits here once start() returns; in GUI mode main simply returns.
            if (BootstrapUtilities.getInstallationMode() == InstallationMode.SILENT) {
                BootstrapUtilities.exit();
            }
        } catch (Exception e) {
            SwLogger.severe("Exception in main()", e);
            SwLogger.severe(e.getMessage());
            BootstrapUtilities.exit(1);
        }
    }

    /**
     * Locates the filesets.jar file next to the jar holding the installation
     * model.
     * 
     * @return filesets file, or null if it does not exist.
     */
    private static File getFilesetsJar() {

        // Expects a jar URL such as "jar:file:/opt/inst/installer.jar!/_internal_/project".
        // Without a '!' the substring call throws StringIndexOutOfBoundsException, which the catch
        // below does not handle.
        String urlName =
                Thread.currentThread().getContextClassLoader().getResource("_internal_/project").toString();
        // Decodes escapes such as "%20" into spaces, so the File refers to the real path on disk.
        urlName = URLDecoder.decode(urlName);
        // Keeps the part between "jar:" and "!", for example "file:/opt/inst/installer.jar".
        urlName = urlName.substring("jar:".length(), urlName.indexOf("!"));

        try {
            // getFile() gives "/opt/inst/installer.jar", so filesets.jar is looked up in
            // "/opt/inst".
            File jarFile = new File(new URL(urlName).getFile());

            File filesets = new File(jarFile.getParent(), "filesets.jar");
            SwLogger.fine("filesets: " + filesets);

            // A missing filesets.jar is not an error; the caller then adds nothing to the search
            // path.
            if (!filesets.exists()) {
                return null;
            }

            SwLogger.fine("Return success");
            return filesets;

        } catch (MalformedURLException e) {
            SwLogger.fine("Failed to parse path name", e);

            return null;
        }
    }
}
