/*
 * Runs WriteRegistryAction through InstallationRuntime. The model's values include a key under
 * system. and a password key, and the model turns on system property filtering with a *.password
 * black list. run writes the registry in the temporary folder root and returns it, and load reads
 * any file as Java properties. The tests create registry files beforehand to check two cases: at
 * log level dev the old file is kept as a numbered backup, and below dev it is overwritten with no
 * other file left.
 */
package com.ellaria.installation.productregistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.installer.model.project.ProjectFactory;
import com.ellaria.installation.installer.runtime.InstallationRuntime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * WriteRegistryAction run through the installer stand-in's runtime.
 */
public class WriteRegistryActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File run(String logLevel) throws Exception {
        File registry = new File(tmp.getRoot(), "registry.properties");
        // Neither system.installer nor the password key may reach the file: the first is dropped
        // by filterSystemProperties, the second by the *.password pattern.
        String model = "[values]\n"
                + "application.key=srd\n"
                + "installationLog.logLevel=" + logLevel + "\n"
                + "system.installer=stand-in\n"
                + "database.password=secret\n"
                + "[action " + WriteRegistryAction.class.getName() + "]\n"
                + "registryFile=" + registry.getPath() + "\n"
                + "filterSystemProperties=true\n"
                + "blackList=*.password\n";
        new InstallationRuntime(new ProjectFactory().createProject(
                new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8))), InstallationMode.SILENT).start();
        return registry;
    }

    private static Properties load(File f) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void writesRegistryWithoutSystemAndBlackListedKeysAndBacksUpAtDev() throws Exception {
        // A registry and backup .1 already exist, so the old registry must move to the next
        // number, .2, which holds old=2.
        Files.write(tmp.newFile("registry.properties").toPath(), "old=2".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(tmp.newFile("registry.properties.1").toPath(), "old=1".getBytes(StandardCharsets.ISO_8859_1));

        File registry = run("dev");

        Properties written = load(registry);
        assertEquals("srd", written.getProperty("application.key"));
        assertFalse(written.containsKey("system.installer"));
        assertFalse(written.containsKey("system.registry.file"));
        assertFalse(written.containsKey("database.password"));
        assertEquals("2", load(new File(registry.getPath() + ".2")).getProperty("old"));
    }

    @Test
    public void overwritesWithoutBackupBelowDev() throws Exception {
        Files.write(tmp.newFile("registry.properties").toPath(), "old=2".getBytes(StandardCharsets.ISO_8859_1));

        File registry = run("info");

        // The old key is gone, so the file was replaced rather than merged.
        assertFalse(load(registry).containsKey("old"));
        // Only the registry is left in the folder, so no backup was made.
        assertTrue(registry.getParentFile().list().length == 1);
    }
}
