package com.app.model;

/**
 * Settings the application hands to RuntimeData.init at start. serverUrl is the base address that
 * every API path is joined to; when it is not set, the system property "meet.server" is used, and
 * failing that http://127.0.0.1:8080.
 */
public class AppConfig {
    public static final String SERVER_PROPERTY = "meet.server";
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

    /** Base address of the API server, e.g. "http://127.0.0.1:8080" (no trailing slash needed). */
    public String serverUrl;
    /** Product code of this build; also the last path segment of the agreement/privacy pages. */
    public String xCode;
    /** App id of the video call engine. */
    public String agoraId;
    /** Activity opened when the app is brought back from the background. */
    public Class<?> mainActivity;
    /** Comma separated names of the payment/login SDKs in use, e.g. "alipay,wxpay". */
    public String sdks;
    /** Feature switches from the server; replaced once the startup configuration arrives. */
    public Strategy strategy = new Strategy();
    /**
     * Null until set; nothing here fills it in.
     */
    public WeChatConfig weChatConfig;
    /**
     * RuntimeData.init copies it to MLog.debug once, so later changes do not reach logging.
     */
    public boolean debug;

    /**
     * All fields left null; getServerUrl then falls back to the property or the default.
     */
    public AppConfig() {
    }

    public AppConfig(String serverUrl, String xCode) {
        this.serverUrl = serverUrl;
        this.xCode = xCode;
    }

    public boolean getDebug() {
        return debug;
    }

    /**
     * The configured base address, else the "meet.server" system property, else the local default.
     */
    public String getServerUrl() {
        if (serverUrl != null && serverUrl.trim().length() > 0) {
            return serverUrl.trim();
        }
        // The property is read on every call, not cached.
        String prop = System.getProperty(SERVER_PROPERTY);
        if (prop != null && prop.trim().length() > 0) {
            return prop.trim();
        }
        return DEFAULT_SERVER_URL;
    }

    /**
     * WeChat login/payment credentials, delivered by the server in the startup configuration.
     */
    public static class WeChatConfig {
        public String appId;
        public String appSecret;

        public WeChatConfig(String appId, String appSecret) {
            this.appId = appId;
            this.appSecret = appSecret;
        }
    }
}
