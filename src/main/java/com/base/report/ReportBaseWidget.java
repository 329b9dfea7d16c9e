/*
 * Hosts the report form, where the user picks a reason, writes an explanation, enters a phone
 * number, attaches images and sets the pull-black switch before tapping report. A ReportPresenter,
 * created lazily in getPresenter, owns the reported id, the reason code, the image cap and the
 * selected-media list that this widget and ReportImageAdapter both read and change. The presenter
 * calls back through ReportView when images are clicked, changed or removed, or when a submission
 * succeeds. Picked images arrive in onActivityResult, which refreshes the grid, the report button
 * and the counter.
 */
package com.base.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.iview.ActivityResultHandler;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class ReportBaseWidget extends BaseWidget implements View.OnClickListener, ActivityResultHandler, ReportView {

    /**
     * Created in getPresenter and reused afterwards; onAfterCreate and every later step expect it
     * to exist already.
     */
    protected ReportPresenter presenter;
    protected TextView imageNumberView;
    protected EditText explainInput;
    protected RadioGroup reasonGroup;
    protected SwitchButton pullBlackSwitch;
    /**
     * Null until onAfterCreate builds the grid, which is why onImagesChanged checks it first.
     */
    protected ReportImageAdapter imageAdapter;
    protected RecyclerView imageList;
    protected TextView explainView;
    protected TextView phoneView;

    public ReportBaseWidget(Context context) {
        super(context);
    }

    public ReportBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.report_widget);
        reasonGroup = findViewById(R.id.rg_report_reason);
        explainInput = findViewById(R.id.et_explain);
        imageNumberView = findViewById(R.id.tv_report_image_number);
        pullBlackSwitch = findViewById(R.id.sb_meanwhile_pull_black);
        // Starts checked without firing a change event, so submit sends 1 unless the user turns it
        // off.
        pullBlackSwitch.setCheckedNoEvent(true);
        explainView =  findViewById(R.id.tv_report_explain);
        phoneView =  findViewById(R.id.et_phone);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The widget param is either a User or, when that is absent, a plain id string from
        // getParamStr wrapped in a new User.
        User user = (User) getParam();
        if (user == null) {
            String id = getParamStr();
            user = new User();
            user.setId(id);
        }
        // With no id there is nothing to report, so the screen closes before the grid is built.
        if (TextUtils.isEmpty(user.getId())) {
            finish();
            return;
        }
        presenter.setReportId(user.getId());
        // With the default cap this shows "0/4".
        setReportImageNumber(0);
        imageList = findViewById(R.id.recyclerview);
        // Four columns, matching the quarter-width cells that the adapter sizes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        imageList.setLayoutManager(layoutManager);
        imageAdapter = new ReportImageAdapter(getContext(), presenter);
        imageList.setAdapter(imageAdapter);
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_report).setOnClickListener(this);
        // The null check lets the layout leave out the reason group.
        if (reasonGroup != null) {
            reasonGroup.setOnCheckedChangeListener(reasonListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_report) {
            submit();
        }
    }

    public void submit() {
        // The widget does no validation of its own; the presenter checks the reason and the
        // images, and empty text is passed through as is.
        String explain = explainInput.getText().toString().trim();
        String phone = phoneView.getText().toString().trim();
        // The phone text goes in through setExplain, and the presenter later sends that stored
        // value as the phone field of the request.
        presenter.setExplain(phone);
        // A checked switch is sent as 1, an unchecked one as 0.
        presenter.submit(explain, pullBlackSwitch.isChecked() ? 1 : 0);
    }

    // Maps the selected reason to the reason code sent to the server
    private RadioGroup.OnCheckedChangeListener reasonListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The label is reset first so that only the other reason shows the must-fill wording;
            // an id not in the chain leaves the previous reason code in place.
            explainView.setText(R.string.report_explain);
            if (checkedId == R.id.rb_dissemination_pornography_violence) {
                presenter.setReasonType("4");
            } else if (checkedId == R.id.rb_advertisement) {
                presenter.setReasonType("1");
            } else if (checkedId == R.id.rb_cheat) {
                presenter.setReasonType("2");
            } else if (checkedId == R.id.rb_other_report_type) {
                presenter.setReasonType("3");
                explainView.setText(R.string.report_explain_must_fill);
            } else if (checkedId == R.id.rb_nonage) {
                presenter.setReasonType("5");
            }
        }
    };

    @Override
    public void onImageClick(int selectedImageIndex) {
        // An index equal to the list size is the adapter's trailing add cell: with 2 images, index
        // 2 opens the picker while 0 or 1 opens a preview.
        if (selectedImageIndex == presenter.getSelectedMedia().size()) {
            selectImages();
        } else {
            PictureSelectUtil.preview(selectedImageIndex, presenter.getSelectedMedia());
        }
    }

    @Override
    public void onImageRemoved(int position) {
        // removeImage calls onImagesChanged before this, so when the last image is removed the
        // button still ends up deselected.
        if(presenter.getSelectedMedia().isEmpty()) {
            findViewById(R.id.tv_report).setSelected(false);
        }
    }

    @Override
    public void onImagesChanged(boolean removedAll) {
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
        }
        // Only under these two app checks does a change mark the report button selected, even when
        // the list is empty.
        if (presenter.isTmyhApp() || presenter.isLhjyApp()) {
            if(findViewById(R.id.tv_report) != null) {
                findViewById(R.id.tv_report).setSelected(true);
            }
        }
        setReportImageNumber(presenter.getSelectedMedia().size());
    }

    @Override
    public void onSubmitResult(String msg) {
        showToast(msg);
        // The Handler is bound to the calling thread's looper; the host activity's setResult runs
        // 200 ms after the toast.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.setResult();
            }
        }, 200);
    }

    private void selectImages() {
        // Asks only for the free slots: with a cap of 4 and 1 image already chosen, up to 3 more.
        int maxCount = presenter.getMaxImageCount() - presenter.getSelectedMedia().size();
        PictureSelectUtil.selectImage(maxCount, true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only request code 15 appends picks to the shared list; the cap is then set back to
            // 4, undoing any raise made in removeImage.
            case 15:
                List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
                for (LocalMedia media : selectList) {
                    presenter.getSelectedMedia().add(media);
                }
                presenter.setMaxImageCount(4);
                break;
        }
        // Runs for every OK result, refreshing the grid, the button and the counter.
        onImagesChanged(presenter.getSelectedMedia().isEmpty());
    }

    public void setReportImageNumber(int number) {
        // Formats the count as selected over cap, e.g. 2 and 4 give "2/4".
        imageNumberView.setText(number + "" + "/" + presenter.getMaxImageCount());
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ReportPresenter(this);
        }
        return presenter;
    }
}
