// Stand-in for the GiftLibrary library: only the members this app calls.
package org.dync.giftlibrary.widget;

import android.view.View;

/** Takes a gift frame away: it drifts upwards while fading out. */
public class GiftExitAnimation {

    public void start(View frame, Runnable onEnd) {
        frame.animate().translationY(-frame.getHeight()).alpha(0f).setDuration(400)
                .withEndAction(onEnd).start();
    }
}
