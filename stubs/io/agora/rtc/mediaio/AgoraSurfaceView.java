// Stand-in for the Agora RTC engine: the surface a call's video is drawn on; no media is drawn here.
package io.agora.rtc.mediaio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AgoraSurfaceView extends SurfaceView {

    public AgoraSurfaceView(Context context) {
        super(context);
    }

    public AgoraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
