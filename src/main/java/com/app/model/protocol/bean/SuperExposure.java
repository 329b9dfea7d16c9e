/*
 * Holds display data for a promotion card: an image URL, help text, a button colour and a click
 * URL. The colour is kept as a raw String, so any conversion into a colour value happens wherever
 * it is used. All four values are null until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class SuperExposure extends CoreProtocol {

    private String image_url;
    private String help_content;
    private String btn_colour;
    private String click_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getHelp_content() {
        return help_content;
    }

    public void setHelp_content(String help_content) {
        this.help_content = help_content;
    }

    public String getBtn_colour() {
        return btn_colour;
    }

    public void setBtn_colour(String btn_colour) {
        this.btn_colour = btn_colour;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
