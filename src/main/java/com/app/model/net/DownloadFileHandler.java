package com.app.model.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one url into a file. The body is written to "path.tmp" and renamed to the target path
 * once complete, so onSuccess only runs when the whole file is on disk. Subclasses get onSuccess /
 * onFailure as for any other HttpResponseHandler.
 */
public abstract class DownloadFileHandler extends HttpResponseHandler {

    private final String filePath;
    private final Header[] requestHeaders;
    /**
     * Volatile because cancel can run on another thread than the one handling the response. cancel
     * reads call once into a local, so the null check and the cancel see the same call.
     */
    private volatile Call call;
    private volatile boolean canceled = false;

    /**
     * @param url            the file to fetch
     * @param filePath       where to store it
     * @param autoCancel     whether a newer download of the same url cancels this one
     * @param requestHeaders extra request headers, or null
     */
    public DownloadFileHandler(String url, String filePath, boolean autoCancel, Header[] requestHeaders) {
        super(true, autoCancel, url);
        this.filePath = filePath;
        this.requestHeaders = requestHeaders;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public Header[] getRequestHeaders() {
        return requestHeaders;
    }

    @Override
    public void setCall(Call call) {
        this.call = call;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Stops the download; no callback runs afterwards.
     */
    public void cancel() {
        canceled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    @Override
    public synchronized void onResponse(Call call, Response response) throws IOException {
        // Canceled before the body was read: the response is closed and no callback runs.
        if (canceled) {
            response.close();
            return;
        }
        // Non-2xx answers and answers without a body go to the base class unchanged.
        if (response.code() >= 200 && response.code() <= 299 && response.body() != null) {
            try {
                saveToFile(response.body());
            } catch (IOException e) {
                response.close();
                // A cancel during the write arrives as IOException("Canceled"); returning here
                // keeps cancel from causing a callback.
                if (canceled) return;
                onFailure(call, e);
                return;
            }
            if (canceled) return;
            // The file is complete: let the base class report success with an empty body.
            response = response.newBuilder().body(ResponseBody.create(null, new byte[0])).build();
        }
        super.onResponse(call, response);
    }

    private void saveToFile(ResponseBody body) throws IOException {
        File target = new File(filePath);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; a failure surfaces when the FileOutputStream
            // opens.
            parent.mkdirs();
        }
        // The temporary file is kept next to the target, so renameTo stays on one filesystem.
        File tmp = new File(filePath + ".tmp");
        // contentLength is -1 when the server sends no length; percent then stays 0.
        long total = body.contentLength();
        long written = 0;
        long start = System.currentTimeMillis();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                // Checked once per buffer, so a cancel stops the copy within one 8192-byte read.
                if (canceled) {
                    throw new IOException("Canceled");
                }
                out.write(buffer, 0, n);
                written += n;
                long elapsed = System.currentTimeMillis() - start;
                // Speed is in bytes per second, e.g. 4,096,000 bytes after 2000 ms gives
                // 2,048,000. Percent: 512 of 2048 bytes gives 25.
                float speed = elapsed > 0 ? written * 1000f / elapsed : 0f;
                float percent = total > 0 ? written * 100f / total : 0f;
                onProgress(written, total, speed, percent);
            }
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            body.close();
        }
        // The old file is deleted first, since renameTo may not overwrite an existing file. If the
        // delete fails, the old file stays and the temporary file is removed.
        if (target.exists() && !target.delete()) {
            tmp.delete();
            throw new IOException("cannot replace " + filePath);
        }
        if (!tmp.renameTo(target)) {
            tmp.delete();
            throw new IOException("cannot write " + filePath);
        }
    }
}
