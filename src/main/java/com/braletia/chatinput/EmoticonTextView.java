package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.braletia.chatinput.emoticon.EmoticonSpans;
import com.braletia.chatinput.model.Emoticon;

import java.util.Map;

/**
 * Text view that draws the emoticon keys of its content as their images.
 */
public class EmoticonTextView extends TextView {

    private Map<String, Emoticon> emoticonMap;

    public EmoticonTextView(Context context) {
        super(context);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The emoticons by key that setContent replaces.
     */
    public void setEmoticonMap(Map<String, Emoticon> emoticonMap) {
        // Takes effect on the next setContent only; text already shown is not redone.
        this.emoticonMap = emoticonMap;
    }

    /**
     * Shows content with its emoticon keys drawn as images; without an emoticon map the plain text.
     */
    public void setContent(String content) {
        // A missing or empty map shows content as it is, without building spans.
        if (emoticonMap == null || emoticonMap.isEmpty()) {
            setText(content);
            return;
        }
        // The text size in pixels, truncated to int, is passed as the size for the images.
        setText(EmoticonSpans.buildSpannableFromMap(getContext(), content, emoticonMap, (int) getTextSize()));
    }
}
