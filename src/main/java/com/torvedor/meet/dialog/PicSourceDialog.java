/*
 * Shows a bottom sheet with camera, album and cancel buttons and reports the choice to the
 * PicSourceListener passed in. All three buttons share one click handler that dismisses first and
 * then calls the listener. Cancel, back press and outside touches only close the dialog, with no
 * callback.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.dialog.BaseDialog;
import com.torvedor.meet.R;

/**
 * 选择来源对话框
 */
public class PicSourceDialog extends BaseDialog {
    private PicSourceListener listener;

    public PicSourceDialog(Context context, PicSourceListener listener) {
        this(context, R.style.bottom_dialog, listener);
    }

    public PicSourceDialog(Context context, int themeResId, PicSourceListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_select_pic);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.listener = listener;

        findViewById(R.id.btn_camera).setOnClickListener(clickListener);
        findViewById(R.id.btn_album).setOnClickListener(clickListener);
        findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
    }

    /**
     * Although declared after the constructor, this field initializer runs before the constructor
     * body, so it is already set when the buttons are wired.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            // A null listener is allowed; camera and album taps then only close the dialog.
            if (v.getId() == R.id.btn_camera) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            } else if (v.getId() == R.id.btn_album) {
                if (listener != null) {
                    listener.onAlbumClick();
                }
            } else if (v.getId() == R.id.btn_cancel) {
            }
        }
    };

    public interface PicSourceListener {
        void onCameraClick();
        void onAlbumClick();
    }
}
