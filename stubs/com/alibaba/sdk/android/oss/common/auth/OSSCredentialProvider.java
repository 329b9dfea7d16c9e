// Stand-in for the Aliyun OSS Android SDK: the credentials an OSS client signs its requests with.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
