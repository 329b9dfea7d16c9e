/*
 * Builds the feedback form and links it to FeedBackPresenter, which holds the images and does the
 * sending. Text edits are cut to MAX_LENGTH and keep the length counter and the submit button's
 * selected state up to date. Grid taps either open the picker for the free slots or preview an
 * image. Picked images come back through onActivityResult into the presenter, which calls
 * onImagesChanged to redraw the grid and the count. On success the widget shows the server's
 * message and finishes shortly after.
 */
package com.base.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.iview.ActivityResultHandler;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.base.mysetting.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Feedback form: a text of at most 200 characters and up to four images, sent with the submit
 * button. Subclasses give the image grid its adapter in setupRecyclerView and refresh it in
 * refreshImages.
 */
public class FeedBackWidget extends BaseWidget implements FeedBackView, ActivityResultHandler {
    public static final int MAX_LENGTH = 200;

    protected FeedBackPresenter presenter;
    protected RecyclerView recyclerView;
    protected EditText contentEdit;
    protected TextView contentLengthText;
    protected TextView imageNumberText;

    public FeedBackWidget(Context context) {
        super(context);
    }

    public FeedBackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedBackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.feed_back_widget);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contentLengthText = (TextView) findViewById(R.id.tv_content_length);
        imageNumberText = (TextView) findViewById(R.id.tv_image_number);
        // Subclasses hook in here to give the grid its adapter.
        setupRecyclerView();
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The counters start at 0/200 and 0/4 before any input.
        setContentLength(0);
        setImageNumber(0);
    }

    /**
     * Sets up the image grid; this base only gives it four columns.
     */
    protected void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_image);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        }
    }

    /**
     * Shows the changed image list.
     */
    protected void refreshImages() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // The count comes from the presenter, so it matches the image list even when the grid has
        // no adapter.
        setImageNumber(presenter.getImages().size());
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.tv_submit, clickListener);
        if (contentEdit != null) {
            contentEdit.addTextChangedListener(contentWatcher);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit) {
                submit();
            }
        }
    };

    public void submit() {
        // Surrounding spaces are trimmed, so text made only of spaces reaches the presenter empty
        // and is refused there.
        String content = contentEdit == null ? "" : contentEdit.getText().toString().trim();
        presenter.submit(content);
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Longer texts are cut to the limit.
            if (s.length() > MAX_LENGTH) {
                // Deleting inside afterTextChanged calls the watcher again, and that second pass
                // sees exactly 200 characters; for example, pasting 230 leaves 200, and the
                // counter shows 200/200.
                s.delete(MAX_LENGTH, s.length());
            }
            setContentLength(s.length());
            View submitView = findViewById(R.id.tv_submit);
            if (submitView != null) {
                // The submit button looks selected only while the text has non-space characters,
                // but it stays clickable either way.
                submitView.setSelected(!TextUtils.isEmpty(s.toString().trim()));
            }
        }
    };

    protected void setContentLength(int length) {
        if (contentLengthText != null) {
            contentLengthText.setText(length + "/" + MAX_LENGTH);
        }
    }

    protected void setImageNumber(int number) {
        if (imageNumberText != null) {
            // Reads from the presenter, so it relies on getPresenter having created it.
            imageNumberText.setText(number + "/" + presenter.getMaxCount());
        }
    }

    @Override
    public void onImageClick(int position) {
        if (position == presenter.getImages().size()) {
            // Only the free slots can be picked, e.g. 3 more with 1 of 4 chosen.
            PictureSelectUtil.selectImage(presenter.getMaxCount() - presenter.getImages().size(), true, true);
        } else {
            PictureSelectUtil.preview(position, presenter.getImages());
        }
    }

    @Override
    public void onImagesChanged() {
        refreshImages();
    }

    @Override
    public void onSubmitSuccess(String msg) {
        showToast(msg);
        // The screen closes 200 ms after the toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other requests and cancelled picks are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureSelectUtil.REQUEST_IMAGE) {
            return;
        }
        List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
        // The presenter keeps only as many images as fit under its cap.
        presenter.addImages(selectList);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            // Created once on the first request and kept for the widget's life.
            presenter = new FeedBackPresenter(this);
        }
        return presenter;
    }
}
