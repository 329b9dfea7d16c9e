package com.app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * File loading helpers for locally cached content.
 */
public class WeexUtil {

    /** The whole content of a local file, or null when it is missing or cannot be read. */
    public static byte[] loadLocalFileBytes(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        // isFile() is false for directories as well as missing paths, so both return null instead
        // of throwing.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Presized to the file length, at least 16 bytes, so a typical file is read without
            // the buffer growing.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(16, file.length()));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
