/*
 * Copies whatever a URL serves into a local file in 8 KB chunks. Any error is printed, not thrown,
 * and the method returns normally either way.
 */
package com.qualalin.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class FileDownloader {

    /** Writes what the URL serves into the file. */
    public static void downloadFile(String fileUrl, File file) {
        try (InputStream in = new URL(fileUrl).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
