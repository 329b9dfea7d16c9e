/*
 * Shows a full-width dialog that cannot be cancelled by back press or outside taps, with the given
 * nickname as title and an optional HTML tip. The type string "mobile", "qq" or "weixin" picks the
 * label and which of the user's contact values is used. Tapping the title or the copy view passes
 * that value to AppUtil.copyString and shows a toast. Confirm and cancel call the optional
 * ContactListener and then dismiss. The type and user kept at construction are read again on every
 * copy tap.
 */
package com.app.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.auction.base.R;

public class ContactDialog extends BaseDialog {

    private TextView titleText;
    private TextView typeTitleText;
    private TextView contentText;
    private TextView cancelText;
    private TextView confirmText;
    /**
     * Must be non-null: the constructor reads its tip content, and each copy tap reads its contact
     * fields.
     */
    private User user;
    /**
     * Compared by calling equals on it, so a null type throws in the constructor. Any value other
     * than the three handled leaves the type title unset, and copy taps then copy nothing.
     */
    private String type;
    private ContactListener listener;

    public ContactDialog(@NonNull Context context, String type, String nickname, User user) {
        this(context, R.style.base_dialog, type, nickname, user);
    }

    public ContactDialog(Context context, int theme, String type, String nickname, User user) {
        super(context, theme);
        this.user = user;
        this.type = type;
        setContentView(R.layout.dialog_show_contact);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // With back press and outside taps disabled, the dialog closes only through confirm or
        // cancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        titleText = (TextView) findViewById(R.id.tv_title);
        typeTitleText = (TextView) findViewById(R.id.tv_type_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        // A null or empty tip hides the content view instead of leaving a blank area; otherwise
        // the tip is parsed as HTML.
        if (TextUtils.isEmpty(user.getTip_content())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(Html.fromHtml(user.getTip_content()));
        }
        titleText.setText(nickname);
        if (type.equals("mobile")) {
            typeTitleText.setText(R.string.mobile_num);
        } else if (type.equals("qq")) {
            typeTitleText.setText(R.string.qq_num);
        } else if (type.equals("weixin")) {
            typeTitleText.setText(R.string.wechat_num);
        }
        // The title and copy views share one listener, so tapping either of them copies the
        // contact value.
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
        findViewById(R.id.tv_title).setOnClickListener(clickListener);
        findViewById(R.id.tv_copy).setOnClickListener(clickListener);
    }

    /**
     * Dispatches by view id. Confirm and cancel notify before dismissing, while copy leaves the
     * dialog open.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            } else if (v.getId() == R.id.tv_cancel) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            } else if (v.getId() == R.id.tv_title || v.getId() == R.id.tv_copy) {
                if (type.equals("mobile")) {
                    AppUtil.copyString(user.getMobile());
                } else if (type.equals("qq")) {
                    AppUtil.copyString(user.getQq());
                } else if (type.equals("weixin")) {
                    AppUtil.copyString(user.getWeixin());
                }
                // Runs after the type checks whichever branch matched, including when none did.
                showToast(R.string.copy_success);
            }
        }
    };

    /**
     * color is a color resource id, not an ARGB value; it is resolved through the dialog context's
     * resources.
     */
    public void setButtonColor(int color) {
        confirmText.setTextColor(getContext().getResources().getColor(color));
    }

    public interface ContactListener {
        void onConfirm();

        void onCancel();
    }
}
