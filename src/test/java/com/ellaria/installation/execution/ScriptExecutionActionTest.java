/*
 * Runs a ScriptExecutionAction through InstallationRuntime in silent mode. The model text stores
 * the marker path as a value and points the action at a script file. The script's first line fails
 * with exit code 3, its second line is empty, and its third line writes to the marker through the
 * ?{marker}? variable. A marker whose single line is "ran" shows that the action resolved the
 * variable and went on past the failing line.
 */
package com.ellaria.installation.execution;

import static org.junit.Assert.assertEquals;

import com.ellaria.installation.base.InstallationMode;
import com.ellaria.installation.installer.model.project.ProjectFactory;
import com.ellaria.installation.installer.runtime.InstallationRuntime;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ScriptExecutionAction run through the installer stand-in's runtime.
 */
public class ScriptExecutionActionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void runsTheLinesOfItsFileAndGoesOnAfterAFailingOne() throws Exception {
        // Only the path is chosen here; the script's last line creates the file.
        File marker = new File(tmp.getRoot(), "marker.txt");
        File script = tmp.newFile("script.txt");
        Files.write(script.toPath(), Arrays.asList("exit 3", "", "echo ran > \"?{marker}?\""), StandardCharsets.UTF_8);
        String model = "[values]\n"
                + "marker=" + marker.getPath() + "\n"
                + "[action " + ScriptExecutionAction.class.getName() + "]\n"
                + "configFile=" + script.getPath() + "\n";

        new InstallationRuntime(new ProjectFactory().createProject(
                new ByteArrayInputStream(model.getBytes(StandardCharsets.UTF_8))), InstallationMode.SILENT).start();

        assertEquals(Arrays.asList("ran"), Files.readAllLines(marker.toPath()));
    }
}
