/*
 * Real-name authentication form. Tapping the name or ID row stores that row's id in pendingId and
 * opens the one-line editor; tapping a photo stores the photo's id and opens the image picker for
 * one image. onActivityResult uses the request code to tell the editor from the picker, and
 * pendingId to choose which field or photo receives the result. It stores the text or path in the
 * private fields and shows it. Submit hands those four fields to the presenter, which validates
 * them. getPresenter builds the presenter on first call, and creation loads the state of an
 * earlier authentication.
 */
package com.base.realnameauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.activity.CoreActivity;
import com.app.iview.ActivityResultHandler;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.PictureSelectUtil;
import com.base.mysetting.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Real-name authentication form: the real name and the ID number (each typed on the one-line
 * editor screen), a photo holding the ID card and a face photo, and the submit button. An
 * authentication already sent shows its state and photos.
 */
public class RealNameAuthenticationWidget extends BaseWidget implements RealNameAuthenticationView, ActivityResultHandler {
    /**
     * Request code of the one-line editor (the router opens it with 1).
     */
    public static final int REQUEST_EDIT = 1;

    protected RealNameAuthenticationPresenter presenter;
    protected ImagePresenter imageLoader;
    protected TextView nameText;
    protected TextView idCardText;
    protected TextView authStatusText;
    protected ImageView holdFaceImage;
    protected ImageView faceImage;
    /**
     * Values to send; they are set only in onActivityResult and stay null until the user fills
     * them, which the presenter rejects with a toast.
     */
    private String name;
    private String idNo;
    private String holdFacePath;
    private String facePath;
    /**
     * The field or photo the screen that is open will fill (a view id).
     */
    private int pendingId;

    public RealNameAuthenticationWidget(Context context) {
        super(context);
    }

    public RealNameAuthenticationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealNameAuthenticationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.realname_auth_widget);
        nameText = (TextView) findViewById(R.id.tv_name);
        idCardText = (TextView) findViewById(R.id.tv_id_card);
        authStatusText = (TextView) findViewById(R.id.tv_auth_status);
        holdFaceImage = (ImageView) findViewById(R.id.iv_hold_face_image);
        faceImage = (ImageView) findViewById(R.id.iv_face_image);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadAuthStatus();
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.rl_name, clickListener);
        setViewOnClick(R.id.rl_id_card, clickListener);
        // The two photos are registered by view, and the rows and submit button by id; all share
        // one listener.
        setViewOnClick(holdFaceImage, clickListener);
        setViewOnClick(faceImage, clickListener);
        setViewOnClick(R.id.tv_submit, clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_name) {
                pendingId = id;
                // The argument chooses what the editor asks for; the edited text comes back under
                // REQUEST_EDIT as CoreActivity.RESULT_STR.
                presenter.getFeedController().openNickName("input_name");
            } else if (id == R.id.rl_id_card) {
                pendingId = id;
                presenter.getFeedController().openNickName("input_id_card");
            } else if (id == R.id.iv_hold_face_image || id == R.id.iv_face_image) {
                pendingId = id;
                // Both photo cells open the same picker; pendingId is what later tells which one
                // was tapped.
                PictureSelectUtil.selectImage(1, true, true);
            } else if (id == R.id.tv_submit) {
                presenter.submit(name, idNo, holdFacePath, facePath);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens and results without data leave every field as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_EDIT) {
            String text = data.getStringExtra(CoreActivity.RESULT_STR);
            // An editor result whose pendingId matches neither row is dropped.
            if (pendingId == R.id.rl_name) {
                name = text;
                setText(nameText, text);
            } else if (pendingId == R.id.rl_id_card) {
                idNo = text;
                setText(idCardText, text);
            }
        } else if (requestCode == PictureSelectUtil.REQUEST_IMAGE) {
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            // An empty selection changes nothing.
            if (medias.isEmpty()) {
                return;
            }
            LocalMedia media = medias.get(0);
            // The cropped file is preferred when the picker produced one; otherwise the original
            // path is used.
            String path = TextUtils.isEmpty(media.getCutPath()) ? media.getPath() : media.getCutPath();
            // Only the local path is stored here; the presenter reads the file at submit time.
            if (pendingId == R.id.iv_hold_face_image) {
                holdFacePath = path;
                getImageLoader().loadImageFast(path, holdFaceImage);
            } else if (pendingId == R.id.iv_face_image) {
                facePath = path;
                getImageLoader().loadImageFast(path, faceImage);
            }
        }
    }

    private void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Created on first use and then reused.
     */
    private ImagePresenter getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return imageLoader;
    }

    @Override
    public void showAuthStatus(UploadIdCard idCard) {
        // The status text is shown only when the server sent one; otherwise the label keeps its
        // layout visibility.
        if (authStatusText != null && !TextUtils.isEmpty(idCard.getAuth_text())) {
            authStatusText.setText(idCard.getAuth_text());
            authStatusText.setVisibility(View.VISIBLE);
        }
        // Photos from an earlier submission are loaded from their URLs but do not fill
        // holdFacePath or facePath, so submitting again still needs both photos picked anew.
        if (!TextUtils.isEmpty(idCard.getHold_face_image_url()) && holdFaceImage != null) {
            getImageLoader().loadImage(idCard.getHold_face_image_url(), holdFaceImage);
        }
        if (!TextUtils.isEmpty(idCard.getFace_image_url()) && faceImage != null) {
            getImageLoader().loadImage(idCard.getFace_image_url(), faceImage);
        }
    }

    @Override
    public void onSubmitSuccess(String msg) {
        showToast(msg);
        // Closes the screen 200 ms after showing the server's message.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RealNameAuthenticationPresenter(this);
        }
        return presenter;
    }
}
