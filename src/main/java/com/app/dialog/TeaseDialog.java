/*
 * Shows a tip with a title, text and image that back press and outside taps cannot close. The
 * image is loaded through an ImagePresenter created lazily in getPresenter. Only the "know" view
 * closes it: the dialog dismisses and then calls the optional TeaseListener.onFinish.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.Tease;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.auction.base.R;

public class TeaseDialog extends BaseDialog {

    private TeaseListener listener;

    public TeaseDialog(@NonNull Context context, Tease tease) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_tease_tip);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ((TextView) findViewById(R.id.tv_title)).setText(tease.getTitle());
        ((TextView) findViewById(R.id.tv_content)).setText(tease.getContent());
        ImageView imageView = ((ImageView) findViewById(R.id.iv_image));
        // imagePresenter is assigned only in getPresenter and has no field initializer. A value
        // set while the super constructor runs therefore survives to this line.
        imagePresenter.loadImage(tease.getPerform_image_url(), imageView);
        findViewById(R.id.tv_know).setOnClickListener(knowClickListener);
    }

    /**
     * Without a listener, tapping the "know" view only dismisses the dialog.
     */
    public void setListener(TeaseListener listener) {
        this.listener = listener;
    }

    private ImagePresenter imagePresenter;

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first call and returned again on later calls.
        if (imagePresenter == null) {
            imagePresenter = new ImagePresenter(-1);
        }
        return imagePresenter;
    }

    private View.OnClickListener knowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_know) {
                // Dismissed before onFinish so the listener runs with the dialog already gone.
                dismiss();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }
    };


    public interface TeaseListener {
        void onFinish();
    }

}
