// Stand-in for the FloatWindow library: only the members this app calls.
package com.yhao.floatwindow;

/** Result of asking for the draw-over-other-apps permission through FloatActivity. */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
