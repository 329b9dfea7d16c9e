package com.app.plugins;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs the plugins the server offers (see ClientConfigP.loadPlugins): each is downloaded as a
 * zip and unpacked into plugins/&lt;key&gt;/&lt;version&gt; under the private files directory,
 * where it is found again on the next start.
 * <p>
 * A feature that needs a plugin asks with canLoadPlugin / canPlayPlugin / loadDefaultPlugin: when
 * the plugin is installed, or the server offers none under its key, the feature may go on at once;
 * otherwise the callback is called (on the main thread) once the plugin is installed, with null if
 * installing failed.
 */
public class PluginLoader {
    /**
     * Plugin of the call engine.
     */
    public static final String KEY_CALL = "agora";
    /**
     * Plugin of the video player.
     */
    public static final String KEY_PLAYER = "ijkplayer";
    /**
     * Plugin of the chat resources (emoticons).
     */
    public static final String KEY_DEFAULT = "default";

    private static PluginLoader instance;

    /**
     * One plugin per key. An entry with isFinished() false is offered and still installing;
     * isReady makes features wait for it.
     */
    private final Map<String, PluginB> plugins = new LinkedHashMap<>();
    /**
     * Callbacks waiting for a key to finish installing; notifyWaiting takes the whole list at
     * once.
     */
    private final Map<String, List<RequestDataCallback<PluginB>>> waiting = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean scanned = false;

    protected PluginLoader() {
    }

    public static synchronized PluginLoader getInstance() {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    private static File rootDir() {
        return new File(FileUtil.getPrivatePath(), "plugins");
    }

    private static File installDir(String key, String version) {
        return new File(new File(rootDir(), key), version);
    }

    /**
     * Finds the plugins installed by earlier runs (the newest version of each key).
     */
    private synchronized void scanInstalled() {
        if (scanned) {
            return;
        }
        scanned = true;
        // Null when the plugins directory does not exist yet, as on the first run.
        File[] keys = rootDir().listFiles();
        if (keys == null) {
            return;
        }
        for (File keyDir : keys) {
            // listFiles gives null for a plain file, so the check below covers both cases.
            File[] versions = keyDir.listFiles();
            if (!keyDir.isDirectory() || versions == null) {
                continue;
            }
            File newest = null;
            for (File v : versions) {
                // Versions compare as text: "1.9" counts as newer than "1.10".
                if (v.isDirectory() && (newest == null || v.getName().compareTo(newest.getName()) > 0)) {
                    newest = v;
                }
            }
            // A plugin already put by loadPlugins is kept over the one found on disk.
            if (newest != null && !plugins.containsKey(keyDir.getName())) {
                PluginB plugin = new PluginB(keyDir.getName(), newest.getName());
                plugin.setFilePath(newest.getAbsolutePath());
                plugin.setFinished(true);
                plugins.put(plugin.key, plugin);
            }
        }
    }

    /**
     * The installed plugins (reported to the server with the client configuration request).
     */
    public synchronized List<PluginB> getPlugins() {
        scanInstalled();
        List<PluginB> list = new ArrayList<>();
        for (PluginB plugin : plugins.values()) {
            if (plugin.isFinished()) {
                list.add(plugin);
            }
        }
        return list;
    }

    /**
     * Installs the plugins of the list that are not installed in their version yet.
     */
    public void loadPlugins(List<PluginB> list) {
        if (list == null) {
            return;
        }
        scanInstalled();
        for (PluginB offered : list) {
            if (offered == null || TextUtils.isEmpty(offered.key)) {
                continue;
            }
            // A missing version counts as empty, so two missing versions compare equal.
            String version = offered.version == null ? "" : offered.version;
            File dir = installDir(offered.key, version);
            // The map is checked and updated under the lock; install runs outside it, since the
            // download goes on asynchronously.
            synchronized (this) {
                PluginB current = plugins.get(offered.key);
                if (current != null && version.equals(current.version) && current.isFinished()) {
                    continue;
                }
                offered.version = version;
                offered.setFilePath(dir.getAbsolutePath());
                // A directory left by an earlier run means this version is unpacked already: no
                // download.
                if (dir.isDirectory()) {
                    offered.setFinished(true);
                    plugins.put(offered.key, offered);
                    continue;
                }
                // Unfinished before the download starts, so isReady from now on makes features
                // wait.
                offered.setFinished(false);
                plugins.put(offered.key, offered);
            }
            install(offered, dir);
        }
    }

    private void install(final PluginB plugin, final File dir) {
        if (TextUtils.isEmpty(plugin.url)) {
            fail(plugin);
            return;
        }
        // Named by key and version in the plugins directory; deleted in finally whether unpacking
        // worked or not.
        final File zip = new File(rootDir(), plugin.key + "-" + plugin.version + ".zip");
        rootDir().mkdirs();
        HTTPCaller.Instance().downloadFile(plugin.url, new DownloadFileHandler(plugin.url, zip.getAbsolutePath(), false, null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    unzip(zip, dir);
                    // Set before notifyWaiting, so the callbacks and later isReady calls see it
                    // installed.
                    plugin.setFinished(true);
                    MLog.i("plugin", "installed " + plugin.key + " " + plugin.version);
                    notifyWaiting(plugin.key, plugin);
                } catch (IOException e) {
                    MLog.e("plugin", "unpack " + plugin.key + ": " + e);
                    // A partly unpacked directory is removed, so the next scan does not take it as
                    // installed.
                    FileUtil.deleteFilesByDirectory(dir.getAbsolutePath());
                    File tmp = new File(dir.getAbsolutePath() + ".tmp");
                    FileUtil.deleteFilesByDirectory(tmp.getAbsolutePath());
                    tmp.delete();
                    fail(plugin);
                } finally {
                    zip.delete();
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] errorResponse) {
                MLog.e("plugin", "download " + plugin.key + " failed: " + statusCode);
                fail(plugin);
            }
        });
    }

    /**
     * The plugin could not be installed: it is forgotten (so the feature no longer waits for it)
     * and the waiting callbacks get null.
     */
    private void fail(PluginB plugin) {
        synchronized (this) {
            // Removed only if the map still holds this very object; a newer offer put under the
            // same key stays.
            if (plugins.get(plugin.key) == plugin) {
                plugins.remove(plugin.key);
            }
        }
        // Outside the lock: notifyWaiting takes the lock itself and posts the callbacks.
        notifyWaiting(plugin.key, null);
    }

    private static void unzip(File zip, File dir) throws IOException {
        // Unpacked into dir.tmp and renamed at the end, so dir exists only when complete;
        // loadPlugins and the scan take its presence as installed.
        File tmp = new File(dir.getAbsolutePath() + ".tmp");
        FileUtil.deleteFilesByDirectory(tmp.getAbsolutePath());
        tmp.mkdirs();
        // The separator keeps a sibling such as "x.tmpy" from passing the prefix test. Names like
        // "../lib.so" or absolute names resolve outside and fail the whole install.
        String root = tmp.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(tmp, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the plugin directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Zips may hold no directory entries, so each file creates its parents.
                out.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
        // renameTo needs the key directory to exist.
        dir.getParentFile().mkdirs();
        if (!tmp.renameTo(dir)) {
            throw new IOException("cannot move the plugin into " + dir);
        }
    }

    private void notifyWaiting(String key, final PluginB plugin) {
        final List<RequestDataCallback<PluginB>> callbacks;
        synchronized (this) {
            // Removed under the lock, so each callback is called once; later waiters start a new
            // list.
            callbacks = waiting.remove(key);
        }
        if (callbacks == null) {
            return;
        }
        // Callbacks always run on the main thread, whichever thread the download finished on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (RequestDataCallback<PluginB> callback : callbacks) {
                    callback.dataCallback(plugin);
                }
            }
        });
    }

    /**
     * True when the plugin under key is installed or none is offered; otherwise the callback
     * waits for it and false is returned.
     */
    @SuppressWarnings("unchecked")
    private synchronized boolean isReady(String key, RequestDataCallback callback) {
        scanInstalled();
        PluginB plugin = plugins.get(key);
        // No plugin under the key means nothing to wait for.
        if (plugin == null || plugin.isFinished()) {
            return true;
        }
        // With a null callback it only asks; nothing is registered.
        if (callback != null) {
            List<RequestDataCallback<PluginB>> list = waiting.get(key);
            if (list == null) {
                list = new ArrayList<>();
                waiting.put(key, list);
            }
            list.add(callback);
        }
        return false;
    }

    /**
     * Whether calls can start now (see the class comment).
     */
    public boolean canLoadPlugin(RequestDataCallback callback) {
        return isReady(KEY_CALL, callback);
    }

    /**
     * Whether videos can play now (see the class comment).
     */
    public boolean canPlayPlugin(RequestDataCallback<PluginB> callback) {
        return isReady(KEY_PLAYER, callback);
    }

    /**
     * The video player plugin, or null when none is offered or installed.
     */
    public synchronized PluginB getIjkPlayer() {
        scanInstalled();
        // May be an offered plugin still installing; isFinished() tells.
        return plugins.get(KEY_PLAYER);
    }

    /**
     * The installed chat resources plugin, or null (the resources of the app are used then).
     */
    public synchronized PluginB getDefaultPlugin() {
        scanInstalled();
        PluginB plugin = plugins.get(KEY_DEFAULT);
        return plugin != null && plugin.isFinished() ? plugin : null;
    }

    /**
     * Calls back with the chat resources plugin (null when there is none): at once when it is
     * installed or none is offered, else once it is installed.
     */
    @SuppressWarnings("unchecked")
    public void loadDefaultPlugin(RequestDataCallback callback) {
        // The callback must not be null: when ready it is called at once on the caller's thread,
        // not posted.
        if (isReady(KEY_DEFAULT, callback)) {
            callback.dataCallback(getDefaultPlugin());
        }
    }
}
