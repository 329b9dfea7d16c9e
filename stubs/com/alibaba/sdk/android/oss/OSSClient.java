// Stand-in for the Aliyun OSS Android SDK: stores each upload in a local folder instead of the cloud.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * An upload really copies the file to {@code <root>/<bucket>/<objectKey>}, where root is the
 * system property {@code meet.oss.dir}, or {@code <java.io.tmpdir>/meet-oss} when it is not set.
 * Progress is reported while the bytes are copied, and the result carries the stored bytes' MD5
 * as its ETag.
 */
public class OSSClient implements OSS {
    /** System property naming the folder that plays the part of the OSS service. */
    public static final String STORE_DIR_PROPERTY = "meet.oss.dir";

    private static final int BUFFER_SIZE = 64 * 1024;

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration configuration;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.configuration = configuration;
    }

    /** The folder uploads go to, one sub-folder per bucket. */
    public static File getStoreRoot() {
        String dir = System.getProperty(STORE_DIR_PROPERTY);
        if (TextUtils.isEmpty(dir)) {
            return new File(System.getProperty("java.io.tmpdir"), "meet-oss");
        }
        return new File(dir);
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        if (request == null || TextUtils.isEmpty(request.getBucketName()) || TextUtils.isEmpty(request.getObjectKey())) {
            throw new ClientException("bucket name and object key are required");
        }
        if (TextUtils.isEmpty(request.getUploadFilePath())) {
            throw new ClientException("no file to upload");
        }
        File source = new File(request.getUploadFilePath());
        if (!source.isFile()) {
            throw new ClientException("file does not exist: " + source.getPath());
        }
        File target = targetFile(request.getBucketName(), request.getObjectKey());
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new ClientException("cannot create folder " + parent.getPath());
        }

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new ClientException("MD5 is not available", e);
        }
        long total = source.length();
        long sent = 0;
        OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                md5.update(buffer, 0, read);
                sent += read;
                if (progress != null) {
                    progress.onProgress(request, sent, total);
                }
            }
            if (total == 0 && progress != null) {
                progress.onProgress(request, 0, 0);
            }
        } catch (IOException e) {
            target.delete();
            throw new ClientException("upload failed: " + e.getMessage(), e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return new PutObjectResult(toHex(md5.digest()), UUID.randomUUID().toString().replace("-", "").toUpperCase());
    }

    /** Keeps every object inside its bucket folder: a bucket or key such as "../x" is refused. */
    private static File targetFile(String bucket, String objectKey) throws ClientException {
        try {
            File root = getStoreRoot().getCanonicalFile();
            File bucketDir = new File(root, bucket).getCanonicalFile();
            if (!root.equals(bucketDir.getParentFile())) {
                throw new ClientException("bad bucket name: " + bucket);
            }
            File target = new File(bucketDir, objectKey).getCanonicalFile();
            if (!target.getPath().startsWith(bucketDir.getPath() + File.separator)) {
                throw new ClientException("object key leaves its bucket: " + objectKey);
            }
            return target;
        } catch (IOException e) {
            throw new ClientException("bad bucket or object key: " + bucket + "/" + objectKey, e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
