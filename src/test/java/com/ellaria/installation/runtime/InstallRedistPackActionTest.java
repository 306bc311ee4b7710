/*
 * Checks that InstallRedistPackAction does nothing on a platform other than Windows; on Windows
 * the assumption skips the test. Standard error is swapped for a buffer during the silent run and
 * restored afterwards. The captured log must not contain the package title that the action logs
 * whenever it acts.
 */
package com.ellaria.installation.runtime;

import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeFalse;

import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.installer.model.project.ProjectFactory;
import com.ellaria.installation.installer.runtime.InstallationRuntime;
import com.ellaria.installation.util.BootstrapUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * InstallRedistPackAction run through the installer stand-in's runtime.
 */
public class InstallRedistPackActionTest {

    @Test
    public void doesNothingOutsideWindows() throws Exception {
        // On Windows the action would act, so the test is skipped there instead of failing.
        assumeFalse(BootstrapUtilities.Platform.WINDOWS.equals(BootstrapUtilities.getPlatform()));
        String model = "[action " + InstallRedistPackAction.class.getName() + "]\n"
                + "is64bitsRequested=true\n";
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // The buffer is written as UTF-8 and read back the same way, so the title search matches
        // what was logged.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            new InstallationRuntime(new ProjectFactory().createProject(
                    new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8))), InstallationMode.SILENT).start();
        } finally {
            // Restored in finally, so a failing run does not leave later tests writing into the
            // buffer.
            System.setErr(err);
        }

        // Anywhere it acts, it logs its title ("Installing Microsoft Visual C++ ...") and, with no
        // package to be found, a failure.
        assertFalse(log.toString("UTF-8"), log.toString("UTF-8").contains("Visual C++"));
    }
}
