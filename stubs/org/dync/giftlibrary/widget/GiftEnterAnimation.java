// Stand-in for the GiftLibrary library: only the members this app calls.
package org.dync.giftlibrary.widget;

import android.view.View;

/** Brings a gift frame in: it slides in from the left edge while fading in. */
public class GiftEnterAnimation {

    public void start(View frame, Runnable onEnd) {
        float distance = frame.getResources().getDisplayMetrics().widthPixels / 2f;
        frame.setTranslationX(-distance);
        frame.setAlpha(0f);
        frame.animate().translationX(0f).alpha(1f).setDuration(400).withEndAction(onEnd).start();
    }
}
