/*
 * Holds the do-not-disturb flag. It also carries constants for its values.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class Disturb extends CoreProtocol {

    public static int CLOSE = 0;
    public static int OPEN = 1;
    /**
     * CLOSE and OPEN match the 0 and 1 of is_disturb, while GET is -1, outside both.
     */
    public static int GET = -1;

    /**
     * 0: 关闭免打扰, 1: 打开免打扰
     */
    private int is_disturb;

    public int getIs_disturb() {
        return is_disturb;
    }

    public void setIs_disturb(int is_disturb) {
        this.is_disturb = is_disturb;
    }
}
