/*
 * Response model that holds a list of Tease entries under performs, a diamond balance and a
 * recharge link.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Tease;

import java.util.List;

public class TeaseListP extends CoreListProtocol {
    private List<Tease> performs;
    /**
     * A primitive int, so an unset balance reads as 0, the same as an empty one.
     */
    private int diamond;
    private String recharge_url;

    public List<Tease> getPerforms() {
        return performs;
    }

    public void setPerforms(List<Tease> performs) {
        this.performs = performs;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }
}
