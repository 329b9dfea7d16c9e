package com.app.model.net;

/**
 * One request parameter. The value is either text or, for multipart uploads, raw bytes sent as a
 * file part. A private pair (e.g. a phone number) is sent as usual but masked in logs.
 */
public class NameValuePair {
    private final String name;
    private final String value;
    private final byte[] data;
    /**
     * Only text pairs can be private; the byte constructor always sets false.
     */
    private final boolean privacy;

    public NameValuePair(String name, String value) {
        this(false, name, value);
    }

    public NameValuePair(boolean privacy, String name, String value) {
        this.privacy = privacy;
        this.name = name;
        this.value = value;
        this.data = null;
    }

    public NameValuePair(String name, byte[] data) {
        this.privacy = false;
        this.name = name;
        this.value = null;
        // With bytes given, value is null and isFile() is true; passing null bytes gives a pair
        // with neither value nor data.
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isFile() {
        return data != null;
    }

    public boolean isPrivacy() {
        return privacy;
    }

    @Override
    public String toString() {
        if (data != null) {
            // A file part prints only its size, e.g. "avatar=<2048 bytes>", never its content.
            return name + "=<" + data.length + " bytes>";
        }
        return name + "=" + (privacy ? "***" : value);
    }
}
