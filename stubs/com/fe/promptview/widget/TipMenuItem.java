// Stand-in for the PromptView library: only the members this app calls.
package com.fe.promptview.widget;

/**
 * One entry of a long-press tip menu: a title that identifies it (handed back on a click) and the
 * text shown for it.
 */
public class TipMenuItem {
    private final String title;
    private final String text;

    public TipMenuItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
