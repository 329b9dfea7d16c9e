/*
 * Response model that holds three separate Fish lists named top, pop and float_window.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Fish;

import java.util.List;

public class FishesP extends CoreListProtocol{
    /**
     * Each of the three lists is set on its own and stays null when its setter is never called, so
     * callers check each one separately.
     */
    private List<Fish> top ;
    private List<Fish> pop ;
    private List<Fish> float_window;

    public List<Fish> getTop() {
        return top;
    }

    public void setTop(List<Fish> top) {
        this.top = top;
    }

    public List<Fish> getPop() {
        return pop;
    }

    public void setPop(List<Fish> pop) {
        this.pop = pop;
    }

    public List<Fish> getFloat_window() {
        return float_window;
    }

    public void setFloat_window(List<Fish> float_window) {
        this.float_window = float_window;
    }
}
