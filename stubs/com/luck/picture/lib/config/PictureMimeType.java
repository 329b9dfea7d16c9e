// Stand-in for the PictureSelector library (old 2.x API): the media kinds (image / video / audio).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /** "image", "video" or "audio" for a media kind; "image" for anything else. */
    public static String mediaTypeName(int mediaKind) {
        switch (mediaKind) {
            case TYPE_VIDEO:
                return "video";
            case TYPE_AUDIO:
                return "audio";
            default:
                return "image";
        }
    }
}
