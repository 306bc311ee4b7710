/*
 * Starts Install.main in a separate java process taken from the running JVM's home. Debug logging
 * is on for the installation packages, and standard error is merged into standard output. Without
 * a model on the class path, the process exits with 1 and a message. With a jar holding the model
 * entry first on the class path, it exits with 0, dumps the environment and runs the registry
 * action.
 */
package com.ellaria.installation.installer.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaria.installation.productregistry.WriteRegistryAction;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Install.main in its own JVM, as the installer starts it (it ends the process with System.exit).
 */
public class InstallTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The last process output, kept to label assertion failures.
     */
    private String output;

    private int install(String classPath) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dorg.slf4j.simpleLogger.log.com.ellaria.installation=debug", "-cp", classPath,
                Install.class.getName()).redirectErrorStream(true);
        Process p = pb.start();
        // The output is read to the end before waitFor, so a full pipe cannot stall the child
        // process.
        output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return p.waitFor();
    }

    @Test
    public void exitsWithOneWithoutModel() throws Exception {
        assertEquals(output, 1, install(System.getProperty("java.class.path")));
        assertTrue(output, output.contains("No installation data model found"));
    }

    @Test
    public void runsTheModelOfItsJarAfterDumpingTheEnvironment() throws Exception {
        File registry = new File(tmp.getRoot(), "registry.properties");
        File jar = tmp.newFile("installer.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The model is stored under the jar entry name that the runtime reads it from.
            out.putNextEntry(new ZipEntry("_internal_/project"));
            out.write(("[values]\ninstallationLog.logLevel=info\n"
                    + "[action " + WriteRegistryAction.class.getName() + "]\n"
                    + "registryFile=" + registry.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
        }

        // The jar comes before the test class path, so its model entry is found first.
        assertEquals(output, 0, install(jar.getPath() + File.pathSeparator + System.getProperty("java.class.path")));
        assertTrue(output, output.contains("DUMPING SYSTEM ENVIRONMENT"));
        assertTrue(registry.isFile());
    }
}
