/*
 * Base response model that holds the common error and status fields, a session id, tip text and
 * timestamps, and offers helpers that compare error_code against fixed codes. Subclasses add their
 * own payload fields. error_code starts at -1, the same value as ErrorGeneral, so an object that
 * was never filled reads as a general error rather than a success. The code constants and helper
 * getters are marked serialize = false, so fastjson leaves them out of the output.
 */
package com.app.model.protocol;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.model.form.Form;

public abstract class CoreProtocol extends Form  {
    //core `error_code`
    public final  @JSONField(serialize = false) int ErrorNone = 0;
    /**
     * Static, unlike the instance constants above, so it can be compared without an instance, and
     * fastjson does not serialize static fields.
     */
    public static final int ERROR_NONE = 0;

    /**
     * The error codes are final instance fields rather than static ones, so each object carries
     * them. The JSONField annotation keeps them out of the JSON output.
     */
    public final @JSONField(serialize = false) int ErrorNeedLogin = -100;

    public final @JSONField(serialize = false) int ErrorAccountLock = -101;

    public final @JSONField(serialize = false) int ErrorDeviceLock = -102;
    public final @JSONField(serialize = false) int ErrorDeviceNeedActive = -412;

    public final @JSONField(serialize = false) int ErrorGeneral = -1;

    public final @JSONField(serialize = false) int ErrorActivited = 999;

    /**
     * No helper in this class tests for this code, so callers compare getError_code() against it
     * directly.
     */
    public final @JSONField(serialize = false) int ERROR_CODE_DIALOG = -1001;

    private String sid;

    /**
     * The -1 default equals ErrorGeneral. For example, a fresh instance gives isGeneralError()
     * true and isSuccess() false until error_code is set to 0.
     */
    private int error_code = -1;//0=none error,-100=need login, -101=account lock,-102=device lock
    /**
     * Starts as an empty string rather than null, so it can be shown without a null check until a
     * setter replaces it.
     */
    private String error_reason = "";
    private String error_url;
    private int client_theme_version = -1;
    //android stable version,-1 mean none
    private int android_stable_version = -1;
    private long now_at;
    private String tip_content;
    private String tip_url;

    public String getTip_content() {
        return tip_content;
    }

    public void setTip_content(String tip_content) {
        this.tip_content = tip_content;
    }

    public String getTip_url() {
        return tip_url;
    }

    public void setTip_url(String tip_url) {
        this.tip_url = tip_url;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
    /**
     * Alias for getError_code. Both read and write the same error_code field, so a value set
     * through either name is seen through both.
     */
    public int getError() {
        return error_code;
    }

    public void setError(int error) {
        this.error_code = error;
    }

    public String getError_reason() {
        return error_reason;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public String getError_url() {
        return error_url;
    }

    public void setError_url(String error_url) {
        this.error_url = error_url;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    /**
     * Declared below its accessors, which Java allows, and it behaves like the other fields.
     */
    private String redirect_url;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getNow_at() {
        return now_at;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    //helpers
    public @JSONField(serialize = false) boolean isErrorNone() {
        // Compares against the instance constant ErrorNone, which is 0. isSuccess performs the
        // same test.
        return this.error_code == ErrorNone;
    }

    /**
     * True only when error_code is exactly 0. Any other code, including the -1 default, gives
     * false.
     */
    public @JSONField(serialize = false) boolean isSuccess() {
        return this.error_code == ErrorNone;
    }

    public @JSONField(serialize = false) boolean isGeneralError() {
        return this.error_code == ErrorGeneral;
    }

    /**
     * Matches only -412. The lock codes -101 and -102 have no helper here.
     */
    public @JSONField(serialize = false) boolean isErrorDeviceNeedActive() {
        return this.error_code == ErrorDeviceNeedActive;
    }

    public @JSONField(serialize = false) boolean isNeedLogin() {
        return this.error_code == ErrorNeedLogin;
    }

    /**
     * Matches 999, a positive value, so a code above zero can still fail isSuccess.
     */
    public @JSONField(serialize = false) boolean isActivited() {
        return this.error_code == ErrorActivited;
    }

    /**
     * Has no setter in this class, so the -1 default stays unless something outside these
     * accessors changes it.
     */
    public int getClient_theme_version() {
        return client_theme_version;
    }

    public int getAndroid_stable_version() {
        return android_stable_version;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation for logging. Null strings appear as the word
        // null.
        return "CoreProtocol{" +
                "ErrorNone=" + ErrorNone +
                ", ErrorNeedLogin=" + ErrorNeedLogin +
                ", ErrorAccountLock=" + ErrorAccountLock +
                ", ErrorDeviceLock=" + ErrorDeviceLock +
                ", ErrorGeneral=" + ErrorGeneral +
                ", ErrorActivited=" + ErrorActivited +
                ", ERROR_CODE_DIALOG=" + ERROR_CODE_DIALOG +
                ", sid='" + sid + '\'' +
                ", error_code=" + error_code +
                ", error_reason='" + error_reason + '\'' +
                ", error_url='" + error_url + '\'' +
                ", client_theme_version=" + client_theme_version +
                ", android_stable_version=" + android_stable_version +
                ", now_at=" + now_at +
                ", tip_content='" + tip_content + '\'' +
                ", tip_url='" + tip_url + '\'' +
                '}';
    }

    /**
     * A long that is 0 until set. No unit or meaning is fixed by this class.
     */
    private long expired_at;

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }
}
