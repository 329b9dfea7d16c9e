// Stand-in for the SVGAPlayer library: a parsed animation (only its source, frame rate and frame count; no images).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    /** Every stand-in animation lasts one second per loop. */
    public static final int DEFAULT_FPS = 20;
    public static final int DEFAULT_FRAMES = 20;

    private final String source;
    private final int fps;
    private final int frames;

    public SVGAVideoEntity(String source) {
        this(source, DEFAULT_FPS, DEFAULT_FRAMES);
    }

    public SVGAVideoEntity(String source, int fps, int frames) {
        this.source = source;
        this.fps = fps;
        this.frames = frames;
    }

    /** The asset name or url it was parsed from. */
    public String getSource() {
        return source;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }
}
