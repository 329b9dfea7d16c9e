/*
 * Holds the display settings for a dialog, which can only be made through the nested Builder
 * because the constructor is private. Each Builder call writes straight into the single config the
 * Builder owns and returns the Builder for chaining, and build() hands back that same object.
 * SimpleAlertDialog.applyConfig reads the values through the getters. There it treats a size or
 * colour of 0 and an empty confirm text as unset. Cancel-button visibility is derived from two
 * fields.
 */
package com.app.dialog;

import android.text.TextUtils;

/**
 * Texts, colours and behaviour of a GeneralDialog or ConfirmDialog, made with DialogConfig.Builder.
 * Colours and the title size left at 0 keep the look of the layout.
 */
public class DialogConfig {

    private String title;
    private int titleSize;
    private int titleColor;
    private String content;
    private int contentColor;
    private String confirmText;
    private int confirmColor;
    private String cancelText;
    private int cancelColor;
    /**
     * These three default to true. A config built without touching them therefore allows the back
     * key and outside touches to close the dialog, and shows a cancel button once a cancel text is
     * set.
     */
    private boolean showCancelButton = true;
    private boolean cancelable = true;
    private boolean touchOutsideCancel = true;

    private DialogConfig() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * Title size in sp; 0 when not set.
     */
    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getContent() {
        return content;
    }

    public int getContentColor() {
        return contentColor;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public int getConfirmColor() {
        return confirmColor;
    }

    public String getCancelText() {
        return cancelText;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    /**
     * The cancel button shows only when it is wanted and has a text; an empty cancel text hides
     * it.
     */
    public boolean isShowCancelButton() {
        // For example, with showCancelButton left true and cancelText never set, this returns
        // false. applyConfig then hides the cancel view and leaves its text untouched.
        return showCancelButton && !TextUtils.isEmpty(cancelText);
    }

    /**
     * Whether the back key closes the dialog.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isTouchOutsideCancel() {
        return touchOutsideCancel;
    }

    /**
     * Both the short names (title(), content() ...) and the setter names (setContent() ...) set
     * the same values.
     */
    public static class Builder {

        /**
         * This is the only instance the Builder writes to. build() returns it as is, so calls made
         * on the Builder after build() also change the config already returned.
         */
        private final DialogConfig config = new DialogConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        /**
         * applyConfig applies the size only when it is above 0. Zero or a negative value keeps the
         * layout's size.
         */
        public Builder titleSize(int sp) {
            config.titleSize = sp;
            return this;
        }

        /**
         * applyConfig treats a colour of exactly 0 as unset, so passing 0 keeps the layout colour
         * rather than applying it.
         */
        public Builder titleColor(int color) {
            config.titleColor = color;
            return this;
        }

        public Builder content(String content) {
            config.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            config.contentColor = color;
            return this;
        }

        /**
         * applyConfig keeps the default confirm string when this is null or empty.
         */
        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder confirmColor(int color) {
            config.confirmColor = color;
            return this;
        }

        /**
         * The cancel text also decides visibility: a null or empty text hides the button even when
         * setShowCancelButton(true) is used.
         */
        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelColor(int color) {
            config.cancelColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            config.cancelable = cancelable;
            return this;
        }

        public Builder touchOutsideCancel(boolean cancel) {
            config.touchOutsideCancel = cancel;
            return this;
        }

        public Builder setContent(String content) {
            return content(content);
        }

        public Builder setContentColor(int color) {
            return contentColor(color);
        }

        public Builder setConfirmText(String text) {
            return confirmText(text);
        }

        public Builder setConfirmColor(int color) {
            return confirmColor(color);
        }

        public Builder setCancelText(String text) {
            return cancelText(text);
        }

        public Builder setCancelColor(int color) {
            return cancelColor(color);
        }

        /**
         * Passing false hides the cancel button whatever cancel text is set.
         */
        public Builder setShowCancelButton(boolean show) {
            config.showCancelButton = show;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            return cancelable(cancelable);
        }

        public DialogConfig build() {
            return config;
        }
    }
}
