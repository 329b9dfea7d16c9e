package com.app.model;

/**
 * Progress of an upload or download, in bytes done out of total bytes.
 */
public interface CustomerProgress {
    /**
     * Values are int bytes, so sizes above 2147483647 (about 2 GB) cannot be reported.
     */
    void onProgress(int current, int total);
}
