package com.app.download;

/**
 * One file download: where it comes from and where it is saved. Registered with the app
 * controller, which reports on it while it runs.
 */
public class DownloadTask {
    private String url;
    private String filePath;

    /**
     * Leaves url and filePath null until the setters run.
     */
    public DownloadTask() {
    }

    public DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
