package com.app.player.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The disk cache of the app's videos: a video downloaded once (by the preloader) is played from
 * its file (getProxyUrl gives the file's uri); any other one from its url.
 */
public class ProxyCacheManager {
    private static final String TAG = "videocache";
    private static final int TIMEOUT_MILLIS = 15000;

    private static ProxyCacheManager instance;

    private final File cacheDir;

    private ProxyCacheManager(Context context) {
        // Only the cache directory is kept, not the context that was passed in.
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public static synchronized ProxyCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProxyCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * What to play for url: the cached file when the video is complete in the cache, else url.
     */
    public String getProxyUrl(String url) {
        if (isCached(url)) {
            return Uri.fromFile(getCacheFile(url)).toString();
        }
        return url;
    }

    public boolean isCached(String url) {
        // A file under the final name only appears after a complete download, because downloads
        // write to a .download file and rename it on success.
        return !TextUtils.isEmpty(url) && getCacheFile(url).isFile();
    }

    /**
     * The file a video is kept in (named after the md5 of its url).
     */
    public File getCacheFile(String url) {
        // An MD5 digest is 16 bytes, giving a 32-character hex name, so every url maps to a plain
        // file name.
        return new File(cacheDir, md5(url));
    }

    /**
     * Downloads the http(s) video url into the cache unless it is there; returns whether it is
     * cached now. The download stops early (and nothing is kept) when cancelled says so. Runs on
     * the calling thread.
     */
    public boolean download(String url, Cancellation cancelled) {
        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        if (isCached(url)) {
            return true;
        }
        // If mkdirs fails and the directory is still missing, the cache cannot be written.
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            return false;
        }
        File target = getCacheFile(url);
        // A partial download is never visible under the cached name.
        File temp = new File(cacheDir, target.getName() + ".download");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Any status other than 200 (e.g. 206, or a redirect that was not followed) counts as
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked once per read of up to 8192 bytes. Returning here still closes the
                    // streams and deletes the temp file in the finally blocks.
                    if (cancelled != null && cancelled.isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
            }
            // The rename publishes the complete file in one step. If it fails, nothing is cached
            // and the temp file is deleted below.
            return temp.renameTo(target);
        } catch (IOException e) {
            MLog.e(TAG, "download failed: " + url + " " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // This runs on every exit. After a successful rename the temp file no longer exists,
            // so nothing is deleted.
            if (temp.exists()) {
                temp.delete();
            }
        }
    }

    /**
     * Asked during a download whether to stop it.
     */
    public interface Cancellation {
        boolean isCancelled();
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Falls back when MD5 or UTF-8 is unavailable. Hash codes can collide, so two urls
            // could then share one file.
            return String.valueOf(text.hashCode());
        }
    }
}
