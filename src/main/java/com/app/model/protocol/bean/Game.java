/*
 * Holds one game message: its text, an integer status, an SVGA animation url and the url of the
 * result image, each with a plain getter and setter. No member reads status, so the code that uses
 * it decides what each value means.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A finger-guessing or dice game message.
 */
public class Game extends CoreProtocol {
    private String content;
    private int status;
    private String svga_url;
    private String result_image_url;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
