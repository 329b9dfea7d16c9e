/*
 * Pairs two Intimacy values, one for the current side and one for the other side, with plain get
 * and set pairs.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class IntimacyInfo extends CoreProtocol {

    /**
     * Null until set; the getters return it as stored.
     */
    private Intimacy current_content;
    private Intimacy other_content;

    public Intimacy getCurrent_content() {
        return current_content;
    }

    public void setCurrent_content(Intimacy current_content) {
        this.current_content = current_content;
    }

    public Intimacy getOther_content() {
        return other_content;
    }

    public void setOther_content(Intimacy other_content) {
        this.other_content = other_content;
    }
}
