/*
 * Edits the user's monologue text: the input is prefilled from the current user held by
 * MonologuePresenter. Tapping save trims the text, rejects anything over 50 characters with a
 * toast, and otherwise passes it to the host activity's setResult. The presenter is created lazily
 * in getPresenter, and the later hooks depend on it.
 */
package com.base.editsubinfo.monologue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.base.editinfo.R;

public class MonologueBaseWidget extends BaseWidget implements MonologueView {

    public EditText monologueInput;
    public MonologuePresenter presenter;
    public MonologuePage page;

    public MonologueBaseWidget(Context context) {
        super(context);
    }

    public MonologueBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonologueBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        // The attached view must be a MonologuePage, or this cast throws ClassCastException.
        this.page = (MonologuePage) view;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_monologue);
        monologueInput = (EditText) findViewById(R.id.et_monologue);
        // The save button starts selected, and nothing in this class clears it, unlike the
        // nickname screen.
        findViewById(R.id.tv_save).setSelected(true);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Within this class presenter is assigned only by getPresenter, so that must have run
        // before this hook, or this line throws NullPointerException.
        User user = presenter.getUser();
        if (!TextUtils.isEmpty(user.getMonologue())) {
            monologueInput.setText(user.getMonologue());
        }
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_save).setOnClickListener(saveClickListener);
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MonologuePresenter(this);
        }
        return presenter;
    }

    private OnClickListener saveClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            String monologue = monologueInput.getText().toString().trim();
            // Length is counted after trimming, so 51 characters toast and return while 50 are
            // saved; an empty string passes and is saved as empty.
            if (monologue.length() > 50) {
                showToast(R.string.monologue_not_greater_than_fifty_word);
                return;
            }
            saveMonologue(monologue);
        }
    };

    public void saveMonologue(String monologue) {
        mActivity.setResult(monologue);
    }
}
