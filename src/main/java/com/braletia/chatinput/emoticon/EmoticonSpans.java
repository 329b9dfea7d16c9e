/*
 * Turns emoticon keys in text into image spans. Both builders run the shared pattern over the
 * text, and for each match with an image path they load the bitmap through EmoticonLoader, scale
 * it, and cover the matched characters with an ImageSpan. buildSpannableFromEmoticon uses the
 * single given emoticon's image for every match in its key, while buildSpannableFromMap looks each
 * match up in the map and leaves unknown or imageless matches as plain text.
 */
package com.braletia.chatinput.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.braletia.chatinput.model.Emoticon;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonSpans {
    // 正则表达式，用于匹配出表情
    private static Pattern emoticonPattern = Pattern.compile("");

    /**
     * 根据表情字符转换成对应的表情图标
     *
     * @param context
     * @param emoticon
     * @param emoSize
     * @return
     */
    public static Spannable buildSpannableFromEmoticon(Context context, Emoticon emoticon, int emoSize) {
        //get the emotion regular expression matcher
        Matcher m = emoticonPattern.matcher(emoticon.getKey());
        //create a spannable by the original text
        SpannableString spannable = new SpannableString(emoticon.getKey());
        // Each match loads and scales the bitmap again; a match whose image cannot be loaded keeps
        // its text.
        while (m.find()) {
            final String emoText = m.group();
            String emoPath = emoticon.getPath();
            if (!TextUtils.isEmpty(emoPath)) {
                final int emoStart = m.start();
                ImageSpan span = createImageSpan(emoPath, context, emoSize);
                if (span != null) {
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of
                    // the span.
                    spannable.setSpan(span, emoStart, emoStart + emoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        return spannable;
    }

    /**
     * 根据字符串解析转换成表情图标
     *
     * @param context
     * @param content
     * @param emoticonsMap
     * @param emoSize
     * @return
     */
    public static Spannable buildSpannableFromMap(Context context, String content, Map<String,
            Emoticon> emoticonsMap, int emoSize) {
        // Null or empty content returns an empty spannable without touching the map.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        Matcher m = emoticonPattern.matcher(content);
        SpannableString spannable = new SpannableString(content);
        while (m.find()) {
            final String emoText = m.group();
            // The exact matched text is the key, the same keys getEmoticonMap builds from
            // Emoticon.getKey.
            Emoticon emoticon = emoticonsMap.get(emoText);
            if (emoticon != null) {
                String emoPath = emoticon.getPath();

                if (!TextUtils.isEmpty(emoPath)) {
                    final int emoStart = m.start();
                    ImageSpan span = createImageSpan(emoPath, context, emoSize);
                    if (span != null) {
                        spannable.setSpan(span, emoStart, emoStart + emoText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

        return spannable;
    }

    /**
     * 这里生成一个图片Span，里面的资源文件由path加载，size计算显示大小
     * 返回图片Span
     *
     * @param path
     * @param context
     * @param size
     * @return
     */
    private static ImageSpan createImageSpan(String path, Context context, int size) {
        Bitmap bitmap = EmoticonLoader.loadBitmap(context, path);

        // Images are drawn 30% larger than requested, with integer division: 40 gives 52, 15 gives
        // 19.
        size = (size * 13) / 10;
        if (bitmap == null) {
            return null;
        }
        // Square output, with filtering on for smoother scaling.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        ImageSpan span = new ImageSpan(context, scaledBitmap);
        // createScaledBitmap may return the source itself, which the span still uses
        if (scaledBitmap != bitmap) {
            // The span only holds the scaled bitmap, so the loaded original can be freed.
            bitmap.recycle();
        }
        return span;
    }

}
