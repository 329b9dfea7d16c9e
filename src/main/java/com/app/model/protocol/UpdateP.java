/*
 * Holds the server's answer to an update check: a download url, version name and code, a
 * description and a force flag, each with a plain getter and setter. Nothing here compares
 * version_code with the installed build or acts on force_update; the caller decides.
 */
package com.app.model.protocol;

/**
 * Client update information; a non-empty file_url means a new version can be downloaded.
 */
public class UpdateP extends CoreProtocol {
    /**
     * The fields are public and also have accessors, so writing through either path changes the
     * same value.
     */
    public String file_url;
    public String version_name;
    public int version_code;
    public String description;
    public boolean force_update;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isForce_update() {
        return force_update;
    }

    public void setForce_update(boolean force_update) {
        this.force_update = force_update;
    }
}
