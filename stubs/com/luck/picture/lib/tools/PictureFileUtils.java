// Stand-in for the PictureSelector library (old 2.x API): names the file a camera shot is written to.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * A new, not yet existing file for a photo (IMG_...) or video (VID_...) in outputCameraPath,
     * or, when that is empty, in the app's own pictures / movies folder. format is the file
     * extension, such as ".JPEG"; empty gives ".jpg" or ".mp4".
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        boolean video = type == PictureMimeType.ofVideo();
        File dir;
        if (!TextUtils.isEmpty(outputCameraPath)) {
            dir = new File(outputCameraPath);
        } else {
            dir = context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = new File(context.getFilesDir(), video ? "Movies" : "Pictures");
            }
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String extension = TextUtils.isEmpty(format) ? (video ? ".mp4" : ".jpg") : format;
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        return new File(dir, (video ? "VID_" : "IMG_") + stamp + extension);
    }
}
