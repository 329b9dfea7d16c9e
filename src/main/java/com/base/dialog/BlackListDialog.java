/*
 * Builds a confirm dialog that names the gift needed to kick the partner out and shows the
 * server's send text, and calls BlackListListener.onConfirm only when confirm is tapped. All the
 * layout work happens in the constructor from the CpKick it is given. A null CpKick or gift hides
 * the title and image and leaves the content text as the layout has it.
 */
package com.base.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.CpKick;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.ImagePresenter;
import com.auction.base.R;

/**
 * Second step of kicking the current partner (CP) out: shows the gift that has to be sent for it
 * (image, name and count) with the server's text; confirm sends it through the listener.
 */
public class BlackListDialog extends BaseDialog {

    private final BlackListListener listener;

    public BlackListDialog(Context context, CpKick cpKick, BlackListListener listener) {
        super(context, R.style.base_dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_general);
        Window window = getWindow();
        // The window is widened to the full screen width, and its height fits the content.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        // The close icon is hidden, so the dialog closes through its two buttons.
        findViewById(R.id.iv_close).setVisibility(View.GONE);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        ImageView giftImage = (ImageView) findViewById(R.id.iv_icon);
        TextView contentView = (TextView) findViewById(R.id.tv_content);
        // A null cpKick is handled the same as a kick with no gift.
        Gift gift = cpKick == null ? null : cpKick.getGift();
        if (gift != null) {
            // "name xcount" above the gift image, e.g. "Rose x1".
            String count = TextUtils.isEmpty(cpKick.getNumber()) ? "1" : cpKick.getNumber();
            titleView.setText(gift.getName() + " x" + count);
            titleView.setVisibility(View.VISIBLE);
            // With no image url, the image slot is hidden rather than left blank.
            if (!TextUtils.isEmpty(gift.getImage_url())) {
                giftImage.setVisibility(View.VISIBLE);
                new ImagePresenter(-1).loadImage(gift.getImage_url(), giftImage);
            } else {
                giftImage.setVisibility(View.GONE);
            }
        } else {
            titleView.setVisibility(View.GONE);
            giftImage.setVisibility(View.GONE);
        }
        // The text is set only when there is some, so an empty value keeps the layout's default.
        if (cpKick != null && !TextUtils.isEmpty(cpKick.getSend_content())) {
            contentView.setText(cpKick.getSend_content());
        }
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView.setText(R.string.confirm);
        cancelView.setText(R.string.cancel);
        confirmView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Either button closes the dialog first; only confirm, with a listener set, goes on.
            dismiss();
            if (v.getId() == R.id.tv_confirm && listener != null) {
                listener.onConfirm();
            }
        }
    };

    public interface BlackListListener {
        void onConfirm();
    }
}
