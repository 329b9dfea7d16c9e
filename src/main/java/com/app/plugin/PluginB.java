package com.app.plugin;

import java.io.Serializable;

/**
 * A plugin the server offers in the client configuration: a zip of native libraries or assets
 * (key and version name it, url is where it is downloaded). Once installed, its files are in the
 * directory getFilePath().
 */
public class PluginB implements Serializable {
    private static final long serialVersionUID = 1L;

    public String key;
    public String version;
    public String url;

    /**
     * Transient: a deserialized PluginB has a null path and is unfinished until PluginLoader sets
     * them.
     */
    private transient String filePath;
    private transient boolean finished;

    public PluginB() {
    }

    public PluginB(String key, String version) {
        this.key = key;
        this.version = version;
    }

    /**
     * The directory holding the installed files.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * True once the plugin is installed and can be used.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Only the loader sets this, once the files are unpacked.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
