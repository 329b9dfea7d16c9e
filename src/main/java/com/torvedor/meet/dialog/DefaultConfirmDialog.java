/*
 * Creates a ConfirmDialog with the base_dialog style when no theme is given, and keeps the
 * parent's type-based layout choice by delegating applyLayout straight to it.
 */
package com.torvedor.meet.dialog;

import android.content.Context;

import com.yuruo.rechargediamond.R;

/**
 * 默认确认对话框
 */
public class DefaultConfirmDialog extends ConfirmDialog {
    public DefaultConfirmDialog(Context context, String info, int type) {
        this(context, R.style.base_dialog, info, type);
    }

    public DefaultConfirmDialog(Context context, int themeResId, String info, int type) {
        super(context, themeResId, info, type);
    }

    @Override
    protected void applyLayout(int type) {
        super.applyLayout(type);
    }
}
