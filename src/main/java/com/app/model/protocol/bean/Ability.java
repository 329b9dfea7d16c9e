/*
 * Describes the state of one feature as a protocol object: whether it is available, whether a
 * guide applies, the texts to show and several URLs. The class has only plain getters and setters,
 * so any rule that links the flags and texts lives in the callers.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class Ability extends CoreProtocol {
    /**
     * Both booleans default to false, so an Ability built without these values reads as
     * unavailable and without a guide.
     */
    private boolean is_available;
    /**
     * String fields stay null when unset, so callers that show tips or open URLs must handle null.
     */
    private String button_tip;
    private boolean is_guide;
    private String tip;
    private String recharge_url;
    private String svga_url;
    private String result_image_url;

    public boolean isIs_available() {
        return is_available;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }

    public String getButton_tip() {
        return button_tip;
    }

    public void setButton_tip(String button_tip) {
        this.button_tip = button_tip;
    }

    public boolean isIs_guide() {
        return is_guide;
    }

    public void setIs_guide(boolean is_guide) {
        this.is_guide = is_guide;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getResult_image_url() {
        return result_image_url;
    }

    public void setResult_image_url(String result_image_url) {
        this.result_image_url = result_image_url;
    }
}
