package com.app.svga;

import android.content.Context;

import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's SVGA parser: the library's parser with a cache of the animations already parsed in
 * this process, so an asset or url played again completes at once (on the caller's thread).
 */
public class SVGAParser extends com.opensource.svgaplayer.SVGAParser {
    /**
     * Static, so it is shared by every parser in the process. Nothing is ever removed, so each
     * parsed animation stays in memory until the process ends.
     */
    private static final Map<String, SVGAVideoEntity> CACHE = new HashMap<>();

    public SVGAParser(Context context) {
        super(context);
    }

    @Override
    public void parse(final String nameOrUrl, final ParseCompletion callback) {
        SVGAVideoEntity cached;
        // The map is shared and HashMap is not thread-safe, so every get and put holds this lock.
        synchronized (CACHE) {
            cached = nameOrUrl == null ? null : CACHE.get(nameOrUrl);
        }
        if (cached != null) {
            if (callback != null) {
                // A cache hit calls back at once, on the caller's thread.
                callback.onComplete(cached);
            }
            return;
        }
        super.parse(nameOrUrl, new ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Only successful results are cached, so a failed name or url is parsed again next
                // time. A null name is never cached.
                if (videoItem != null && nameOrUrl != null) {
                    synchronized (CACHE) {
                        CACHE.put(nameOrUrl, videoItem);
                    }
                }
                if (callback != null) {
                    callback.onComplete(videoItem);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }
}
