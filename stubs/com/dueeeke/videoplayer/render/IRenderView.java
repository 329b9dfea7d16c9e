// Stand-in for the DKVideoPlayer (dueeeke) library: the view a player draws its frames on.
package com.dueeeke.videoplayer.render;

public interface IRenderView {
    void setVideoRotation(int degree);

    void setScaleType(int scaleType);
}
