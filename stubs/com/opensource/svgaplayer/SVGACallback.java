// Stand-in for the SVGAPlayer library: told when an SVGAImageView's animation pauses, steps or finishes.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onStep(int frame, double percentage);
}
