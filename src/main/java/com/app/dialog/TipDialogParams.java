/*
 * Holds the texts, colours and flags that a TipDialog reads once in its constructor, and a Builder
 * fills one instance field by field and hands it out. Fields left unset keep their defaults, so a
 * bare Builder gives a visible confirm button, a cancelable dialog and no close icon.
 */
package com.app.dialog;

/**
 * Texts, colours and behaviour of a TipDialog, made with TipDialogParams.Builder. Colours left at
 * 0 keep the look of the layout.
 */
public class TipDialogParams {

    private String content;
    private int contentColor;
    private String confirmText;
    private int confirmColor;
    /**
     * Defaults to true, so the confirm button shows unless the builder hides it.
     */
    private boolean confirmVisible = true;
    private boolean cancelable = true;
    private int cancelIcon;

    /**
     * Private, so instances come only from Builder.
     */
    private TipDialogParams() {
    }

    public String getContent() {
        return content;
    }

    public int getContentColor() {
        return contentColor;
    }

    /**
     * TipDialog keeps the layout's confirm text when this is null or empty.
     */
    public String getConfirmText() {
        return confirmText;
    }

    public int getConfirmColor() {
        return confirmColor;
    }

    public boolean isConfirmVisible() {
        return confirmVisible;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Drawable of the close icon; 0 shows no close icon.
     */
    public int getCancelIcon() {
        return cancelIcon;
    }

    public static class Builder {

        /**
         * One instance serves the builder's whole life. build returns it rather than a copy, so
         * setters called afterwards change params already handed out.
         */
        private final TipDialogParams params = new TipDialogParams();

        public Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public Builder setContentColor(int color) {
            params.contentColor = color;
            return this;
        }

        public Builder setConfirmText(String text) {
            params.confirmText = text;
            return this;
        }

        public Builder setConfirmColor(int color) {
            params.confirmColor = color;
            return this;
        }

        public Builder setConfirmVisible(boolean visible) {
            params.confirmVisible = visible;
            return this;
        }

        /**
         * Whether back and a touch outside close the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        public Builder setCancelIcon(int drawableRes) {
            params.cancelIcon = drawableRes;
            return this;
        }

        public TipDialogParams build() {
            return params;
        }
    }
}
