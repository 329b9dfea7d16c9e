package com.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * App directories and file helpers.
 */
public class FileUtil {

    /** The app's private files directory; "" before RuntimeData is initialised. */
    public static String getPrivatePath() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return "";
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /** The app's cache directory (external when available); "" before RuntimeData is initialised. */
    public static String getCachePath() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            return "";
        }
        // Falls back to the internal cache when the external one is unavailable or cannot be
        // created.
        File dir = context.getExternalCacheDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Where a file downloaded from url is cached: the cache directory, the MD5 of the url and the
     * url's extension, e.g. ".../0cc175b9c0f1b6a831c399e269772661.mp3".
     */
    public static String getCacheFilePath(String url) {
        // A null url gives the same path as an empty one.
        if (url == null) {
            url = "";
        }
        String path = url;
        // The query is cut only to find the extension; the hash uses the whole url. "…/a.mp3?t=1"
        // and "…/a.mp3?t=2" give different files that both end in ".mp3".
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = getFileName(path);
        String extension = "";
        int dot = name.lastIndexOf('.');
        // A name with no dot, or one ending in a dot, gets no extension.
        if (dot >= 0 && dot < name.length() - 1) {
            extension = name.substring(dot);
        }
        return getCachePath() + File.separator + Util.md5(url) + extension;
    }

    /** Last path segment: "/a/b/c.jpg" gives "c.jpg". */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /** Creates the directory and its parents; true if it exists afterwards. */
    public static boolean makeDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // True when the directory already exists; false when a plain file is at the path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // False for a missing path. File.delete also fails on a directory that is not empty.
        return file.exists() && file.delete();
    }

    /** Deletes every file in the directory and its subdirectories; the directory itself stays. */
    public static void deleteFilesByDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteChildren(new File(path));
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        // listFiles is null when the path is not a readable directory, and then nothing is
        // deleted.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subdirectory is emptied first because File.delete fails on a non-empty directory.
            // The subdirectories themselves are removed too, and failures are ignored.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
