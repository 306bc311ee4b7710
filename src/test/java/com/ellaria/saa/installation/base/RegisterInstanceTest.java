/*
 * Runs RegisterInstance through InstallationRuntime and checks the files it writes under an
 * install location whose folder name contains a space. The installer.shortcuts system property
 * sends shortcuts into a temporary folder, and the property is cleared after each test so it
 * cannot leak into other tests. The test reads the desktop shortcut, checks the start menu entries
 * and reads the batch launcher. It then starts the running JVM with the launcher's options and
 * -version to show that those options are valid.
 */
package com.ellaria.saa.installation.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.installer.model.project.ProjectFactory;
import com.ellaria.installation.installer.runtime.InstallationRuntime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RegisterInstance run through the installer stand-in's runtime.
 */
public class RegisterInstanceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void clearShortcutFolder() {
        // Runs after each test, so a failing test still clears the property.
        System.clearProperty("installer.shortcuts");
    }

    @Test
    public void writesShortcutsAndLauncherOfTheDataManagerJar() throws Exception {
        File shortcuts = tmp.newFolder("shortcuts");
        System.setProperty("installer.shortcuts", shortcuts.getPath());
        // The space in the folder name checks that the launcher quotes the jar path.
        File location = tmp.newFolder("Program Files");
        File product = new File(location, "swiftrefdatamanager");
        // The product folder is created here for the launcher to be written into.
        product.mkdir();
        String model = "[values]\n"
                + "application.installLocation=" + location.getPath() + "\n"
                + "application.key=srd\n"
                + "application.base.version=1.0.0\n"
                + "[action " + RegisterInstance.class.getName() + "]\n";

        new InstallationRuntime(new ProjectFactory().createProject(
                new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8))), InstallationMode.SILENT).start();

        File bat = new File(product, "SwiftRefDataManager.bat");
        String desktop = new String(Files.readAllBytes(new File(shortcuts, "Desktop/SwiftRef DataManager").toPath()),
                StandardCharsets.UTF_8);
        // The desktop shortcut must target the batch launcher inside the product folder.
        assertTrue(desktop, desktop.contains("target=" + bat.getPath()));
        assertTrue(new File(shortcuts, "Start Menu/Programs/SwiftRef/SwiftRef DataManager").isFile());
        assertTrue(new File(shortcuts, "Start Menu/Programs/SwiftRef/Uninstall").isFile());
        String launcher = new String(Files.readAllBytes(bat.toPath()), StandardCharsets.UTF_8);
        assertTrue(launcher, launcher.startsWith("start javaw ")
                && launcher.contains("-jar \"" + new File(product, "SwiftRefDataManager.jar").getPath() + "\""));

        // The launcher's JVM options start the Java that runs the tests.
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        // The options are the text between "start javaw " and " -jar ", split on single spaces, so
        // an option containing a space would become two arguments. java -version with them must
        // exit with 0.
        command.addAll(Arrays.asList(launcher.substring("start javaw ".length(), launcher.indexOf(" -jar ")).split(" ")));
        command.add("-version");
        assertEquals(command.toString(), 0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }
}
