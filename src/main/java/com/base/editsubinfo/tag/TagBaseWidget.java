/*
 * Personal-tag picker: after creation it shows progress and asks TagPresenter to load the tag
 * options, and showTags fills the LineBreakLayout and marks the user's current tags as selected.
 * Selection changes light the save button. Save passes the selected labels to the presenter, which
 * validates and uploads them and then calls finishSelection to return a result through the host
 * activity.
 */
package com.base.editsubinfo.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.base.editinfo.R;
import com.torvedor.meet.views.LineBreakLayout;

import java.util.List;

public class TagBaseWidget extends BaseWidget implements TagView2 {

    private TagPresenter presenter;
    private TagPage page;
    private LineBreakLayout tagLayout;

    public TagBaseWidget(Context context) {
        super(context);
    }

    public TagBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        this.page = (TagPage) view;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_tag);
        tagLayout = (LineBreakLayout) findViewById(R.id.lineBreakLayout);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // The presenter's load callback calls requestDataFinish on this view first, whether the
        // response succeeds or fails.
        showProgress();
        presenter.loadPersonalTags();
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_save).setOnClickListener(saveClickListener);
        tagLayout.setCallback(tagCallback);
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new TagPresenter(this);
        }
        return presenter;
    }

    private OnClickListener saveClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            List<String> tags = tagLayout.getSelectedLables();
            // No size check happens here; TagPresenter.saveTags rejects an empty list and more
            // than four tags.
            presenter.saveTags(tags);
        }
    };

    private LineBreakLayout.Callback tagCallback = new LineBreakLayout.Callback() {

        @Override
        public void onSelectionChanged() {
            findViewById(R.id.tv_save).setSelected(true);
        }

        @Override
        public void onLimitReached(int limit) {
            // The limit argument is ignored, and the message is fixed to the four-tag text.
            showToast(R.string.max_four_tag);
        }
    };


    @Override
    public void finishSelection() {
        mActivity.setResult();
    }

    @Override
    public void showTags(List<String> tags) {
        User user = presenter.getUser();
        // The user's saved tags are marked selected before the loaded labels are added, and only
        // when that list is non-null and non-empty.
        if (null != user.getPersonalTagList() && user.getPersonalTagList().size() > 0) {
            tagLayout.setLableSelected(user.getPersonalTagList());
        }
        if (null != tags && tags.size() > 0) {
            tagLayout.addLabels(tags, true);
        }
    }
}
