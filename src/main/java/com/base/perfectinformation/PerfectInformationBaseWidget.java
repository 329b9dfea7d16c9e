/*
 * Lets a new account fill in its nickname, sex and avatar. On start, the form is filled from the
 * current user, and each sex click writes straight into that same user object. A picked picture's
 * path is stored in the presenter and previewed at once. Submit passes the trimmed nickname to the
 * presenter, which uploads the avatar and saves the profile, then calls back onProfileSaved to
 * open the main screen. Back leads to the login screen.
 */
package com.base.perfectinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.app.activity.BaseWidget;
import com.app.iview.ActivityResultHandler;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.PictureSelectUtil;
import com.base.login.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Complete-your-profile form shown after the first login: avatar, nickname and sex; done saves
 * them and opens the main screen.
 */
public class PerfectInformationBaseWidget extends BaseWidget implements PerfectInformationView, ActivityResultHandler {

    protected PerfectInformationPresenter presenter;
    protected ImagePresenter imageLoader;
    protected ImageView avatarView;
    protected EditText nicknameEdit;
    protected RadioButton maleButton;
    protected RadioButton femaleButton;

    public PerfectInformationBaseWidget(Context context) {
        super(context);
    }

    public PerfectInformationBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PerfectInformationBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.perfect_information_widget);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        maleButton = (RadioButton) findViewById(R.id.rb_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_woman);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Without a current user the form stays blank, and the return also skips onGenderChecked,
        // which writes into the current user.
        if (presenter.getCurrentUser() == null) {
            return;
        }
        String nickname = presenter.getCurrentUser().getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEdit.setText(nickname);
            // Puts the cursor after the prefilled name so typing continues it.
            nicknameEdit.setSelection(nickname.length());
        }
        // The sex the account has starts checked.
        onGenderChecked(presenter.getCurrentUser().getSex() == 1 ? R.id.rb_male : R.id.rb_woman);
    }

    @Override
    protected void addViewAction() {
        // Both sex buttons go through onGenderChecked, which sets the checked state of both
        // buttons itself.
        setViewOnClick(maleButton, clickListener);
        setViewOnClick(femaleButton, clickListener);
        setViewOnClick(avatarView, clickListener);
        setViewOnClick(R.id.tv_submit, clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rb_male || id == R.id.rb_woman) {
                onGenderChecked(id);
            } else if (id == R.id.iv_avatar) {
                PictureSelectUtil.selectAvatar();
            } else if (id == R.id.tv_submit) {
                // Trimmed, so a name made only of spaces is empty when the presenter checks it and
                // is refused with a toast.
                presenter.save(nicknameEdit.getText().toString().trim());
            }
        }
    };

    /**
     * Records the sex of the checked button (1 male, 0 female) and checks only that button.
     */
    public void onGenderChecked(int checkedId) {
        if (checkedId == R.id.rb_male) {
            presenter.getCurrentUser().setSex(1);
        } else if (checkedId == R.id.rb_woman) {
            presenter.getCurrentUser().setSex(0);
        }
        // findViewById may have found no such button, so each is checked for null. The sex is
        // recorded on the user either way.
        if (maleButton != null) {
            maleButton.setChecked(checkedId == R.id.rb_male);
        }
        if (femaleButton != null) {
            femaleButton.setChecked(checkedId == R.id.rb_woman);
        }
    }

    /**
     * Back leaves the unfinished profile: the user goes back to the login screen.
     */
    public void handleBack() {
        presenter.getFeedController().openLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the picture picker's request is handled; a cancel or any
        // other request code is ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureSelectUtil.REQUEST_IMAGE) {
            return;
        }
        List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
        // An empty selection keeps the earlier avatar path and preview.
        if (medias.isEmpty()) {
            return;
        }
        LocalMedia media = medias.get(0);
        // The cropped copy is preferred. When cutPath is set it is used; otherwise the original
        // path is used.
        String path = TextUtils.isEmpty(media.getCutPath()) ? media.getPath() : media.getCutPath();
        // The presenter uploads this local file when the form is saved, and sends the returned url
        // with the profile.
        presenter.setAvatarPath(path);
        // The loader is made on the first pick, with the placeholder avatar of the sex selected at
        // that moment.
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(AppUtil.getDefaultAvatar(presenter.getCurrentUser().getSex()));
        }
        imageLoader.loadImageFast(path, avatarView);
    }

    @Override
    public void onProfileSaved() {
        // Opens the main screen and closes this one, so the form is not left under it.
        presenter.getFeedController().openMain();
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        // Made on the first call and kept. The other methods read the presenter field directly, so
        // they rely on this having run first.
        if (presenter == null) {
            presenter = new PerfectInformationPresenter(this);
        }
        return presenter;
    }
}
