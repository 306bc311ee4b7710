/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.services;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Gives the installer's resources: from the jars added to the search path, then from the
 * context class loader.
 */
public class ResourceService {

    /** Jars searched first, in the order they were added. */
    private final List<ZipFile> mJars = new ArrayList<ZipFile>();

    /**
     * @param pJar Jar to search for resources.
     */
    public void addJarToResourceSearchPath(ZipFile pJar) {
        mJars.add(pJar);
    }

    /**
     * Copies a resource to a new temporary file, deleted when the installer ends.
     * 
     * @param pPath Resource path, for example "_internal_/vcredist_x86.exe".
     * @return the temporary file, with the resource's file name at its end.
     * @throws IOException if the resource is not found or cannot be copied.
     */
    public File writeResourceToTempFile(String pPath) throws IOException {
        InputStream in = null;
        for (ZipFile jar : mJars) {
            ZipEntry entry = jar.getEntry(pPath);
            if (entry != null) {
                in = jar.getInputStream(entry);
                break;
            }
        }
        if (in == null) {
            in = Thread.currentThread().getContextClassLoader().getResourceAsStream(pPath);
        }
        if (in == null) {
            throw new FileNotFoundException("Resource not found: " + pPath);
        }
        File file = File.createTempFile("res", "-" + new File(pPath).getName());
        file.deleteOnExit();
        try {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
        return file;
    }
}
