/*
 * Carries what one upload needs: endpoint, bucket, temporary key pair, security token and target
 * file name. Plain setters store these values and getters read them back, and no member checks or
 * combines them. toString prints only the endpoint, bucket and file name.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Temporary credentials and target of one upload to Aliyun OSS.
 */
public class AliOss extends CoreProtocol {
    private String endpoint;
    private String bucket;
    private String access_key_id;
    private String access_key_secret;
    private String security_token;
    private String upload_filename;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }

    public String getUpload_filename() {
        return upload_filename;
    }

    public void setUpload_filename(String upload_filename) {
        this.upload_filename = upload_filename;
    }

    @Override
    public String toString() {
        // Leaves out the key id, key secret and security token, so logging this object does not
        // write those credentials.
        return "AliOss{endpoint='" + endpoint + "', bucket='" + bucket + "', upload_filename='" + upload_filename + "'}";
    }
}
