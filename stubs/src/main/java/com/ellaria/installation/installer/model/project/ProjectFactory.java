/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.installer.model.project;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Reads the installation model, a UTF-8 text of sections:
 * 
 * <pre>
 * # comment
 * [values]
 * name=value
 * [action fully.qualified.ActionClass]
 * setting=value
 * </pre>
 * 
 * The actions run in the order they are written.
 */
public class ProjectFactory {

    /**
     * @param pIn The model.
     * @return the project it describes.
     * @throws IOException if it cannot be read or a line is not understood.
     */
    public Project createProject(InputStream pIn) throws IOException {
        Project project = new Project();
        Map<String, String> section = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(pIn, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("[values]")) {
                section = project.getValues();
            } else if (line.startsWith("[action ") && line.endsWith("]")) {
                Project.Action action = new Project.Action(line.substring("[action ".length(), line.length() - 1).trim());
                project.getActions().add(action);
                section = action.getSettings();
            } else if (section != null && line.indexOf('=') > 0) {
                int eq = line.indexOf('=');
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            } else {
                throw new IOException("Installation model line " + number + " not understood: " + line);
            }
        }
        return project;
    }
}
