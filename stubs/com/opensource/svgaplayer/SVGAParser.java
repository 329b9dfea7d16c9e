// Stand-in for the SVGAPlayer library: "parses" an .svga asset or url into an SVGAVideoEntity without reading it.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.URL;

/**
 * Nothing is downloaded or decoded: a non-empty name or url always completes, on the main looper,
 * with an entity of the default length; an empty one reports onError.
 */
public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    /** nameOrUrl is an asset name such as "gift.svga", or an http(s) url. */
    public void parse(final String nameOrUrl, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(nameOrUrl)) {
                    callback.onError();
                } else {
                    // Unlike SVGAPlayer, which decodes the source and calls onError when that
                    // fails.
                    callback.onComplete(new SVGAVideoEntity(nameOrUrl));
                }
            }
        });
    }

    public void parse(URL url, ParseCompletion callback) {
        parse(url == null ? null : url.toString(), callback);
    }
}
