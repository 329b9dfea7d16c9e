/*
 * Response model that carries a list of GuideShow entries under guide_list, on top of the
 * inherited list-response fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.GuideShow;

import java.util.List;

public class GuideShowP extends CoreListProtocol{
    private List<GuideShow> guide_list;

    public List<GuideShow> getGuide_list() {
        return guide_list;
    }

    public void setGuide_list(List<GuideShow> guide_list) {
        this.guide_list = guide_list;
    }
}
