/*
 * Extends the base profile editor with a personal signature input and a tag view. The tag row is
 * hidden when users edit their own profile. Avatar taps are routed through the shared click
 * handler. The save button refuses an empty signature, and otherwise writes the signature onto the
 * presenter's edit user before saving. refreshUserInfo fills the input and the tags from that same
 * edit user.
 */
package com.module.editinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.model.protocol.bean.User;
import com.base.editinfo.EditInfoBaseWidget;
import com.torvedor.meet.views.TagView;

public class EditInfoWidget extends EditInfoBaseWidget {

    private TagView tagLayout;
    private EditText monologueInput;

    public EditInfoWidget(Context context) {
        super(context);
    }

    public EditInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        super.onCreateContent();
        // These lookups run after the base class has built the content, so the views already
        // exist.
        monologueInput = (EditText) findViewById(R.id.et_monologue);
        tagLayout = (TagView) findViewById(R.id.tagView);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // When users edit their own profile, the tag row is hidden.
        if (presenter.isSelf()) {
            findViewById(R.id.rl_tag).setVisibility(GONE);
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.iv_avatar, clickListener);
    }

    @Override
    protected boolean interceptClick(View view) {
        // Returning true marks the click as handled. A tap on rl_monologue is consumed without any
        // action, and any id not listed here falls through to the base class.
        if (view.getId() == R.id.iv_avatar) {
            onAvatarClick();
            return true;
        } else if (view.getId() == R.id.rl_monologue) {
            return true;
        } else if (view.getId() == R.id.tv_save) {
            String monologue = monologueInput.getText().toString().trim();
            // The text is trimmed first, so a signature of only spaces counts as empty. In that
            // case a toast asks for a personal signature and nothing is saved.
            if (TextUtils.isEmpty(monologue)) {
                showToast("请输入个性签名");
                return true;
            }
            // The signature is written onto the presenter's user before save so the save
            // includes it.
            presenter.getEditUser().setMonologue(monologue);
            save();
            return true;
        }
        return super.interceptClick(view);
    }

    @Override
    public void refreshUserInfo() {
        super.refreshUserInfo();
        monologueInput.setText(presenter.getEditUser().getMonologue());
        User user = presenter.getEditUser();
        // When there are no tags, the method returns before calling setTags, so the tag view keeps
        // whatever it showed before.
        if (user.getPersonalTagList() == null || user.getPersonalTagList().size() <= 0) {
            return;
        }
        tagLayout.setTags(user.getPersonalTagList());
    }
}
