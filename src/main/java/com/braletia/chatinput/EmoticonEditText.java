package com.braletia.chatinput;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.braletia.chatinput.emoticon.EmoticonSpans;
import com.braletia.chatinput.model.Emoticon;

/**
 * Text input that shows inserted emoticons as images; the text itself keeps the emoticon keys.
 */
public class EmoticonEditText extends EditText {

    public EmoticonEditText(Context context) {
        super(context);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the selection (or inserts at the cursor) with the emoticon's key, drawn as its image.
     */
    public void addEmoticon(Emoticon emoticon) {
        // Without a key there is nothing to insert, so the call does nothing.
        if (emoticon == null || emoticon.getKey() == null) {
            return;
        }
        Spannable spannable = EmoticonSpans.buildSpannableFromEmoticon(getContext(), emoticon, (int) getTextSize());
        Editable editable = getText();
        // The selection is -1 when there is no cursor. Clamping to 0 makes the insert go at the
        // start.
        int start = Math.max(getSelectionStart(), 0);
        int end = Math.max(getSelectionEnd(), 0);
        // min and max allow a backward selection: start 5 and end 2 replace the range from 2 to 5.
        editable.replace(Math.min(start, end), Math.max(start, end), spannable);
    }

    /**
     * Deletes the character (or emoticon image) before the cursor, like the keyboard's delete key.
     */
    public void backspace() {
        // A full down and up pair, so the editor handles it as one key press.
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
