/*
 * Single-field text editor whose mode comes from the activity's parameter string. The markers
 * input_name and input_id_card only change the hint and the empty-input message, while any other
 * value is treated as existing text to edit. A text watcher keeps the save button selected while
 * the trimmed text is non-empty. Save validates the trimmed text and hands it to the host
 * activity's setResult.
 */
package com.base.editsubinfo.nickname;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;
import com.base.editinfo.R;

public class NickNameBaseWidget extends BaseWidget implements NickNameView {

    private NickNamePresenter presenter;
    private NickNamePage page;
    private EditText nickNameInput;
    /**
     * Activity parameter read once in onAfterCreate; submit compares it again to pick the
     * empty-input message.
     */
    private String paramValue;

    public NickNameBaseWidget(Context context) {
        super(context);
    }

    public NickNameBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NickNameBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        this.page = (NickNamePage) view;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_nick_name);
        nickNameInput = (EditText) findViewById(R.id.et_nickname);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        paramValue = mActivity.getParamStr();
        if (!TextUtils.isEmpty(paramValue)) {
            // Exact, case-sensitive matches only set a hint, and the field stays empty.
            if (paramValue.equals("input_name")) {
                nickNameInput.setHint(R.string.please_input_your_name);
            } else if (paramValue.equals("input_id_card")) {
                nickNameInput.setHint(R.string.please_input_your_id);
            } else {
                // Any other non-empty parameter is prefilled as the current value.
                nickNameInput.setText(paramValue);
                // Moves the cursor to the end of the prefilled text, for example to index 5 for a
                // 5-character value.
                nickNameInput.setSelection(nickNameInput.getText().toString().length());
            }
        }
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_save).setOnClickListener(saveClickListener);
        nickNameInput.addTextChangedListener(textWatcher);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new NickNamePresenter(this);
        }
        return presenter;
    }

    private OnClickListener saveClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            submit();
        }
    };

    private void submit() {
        String nickname = nickNameInput.getText().toString().trim();
        // The checks run in order so that an empty entry gets the message for its mode. With
        // paramValue input_id_card and input of three spaces, the trimmed text is empty, the first
        // check fails on mode, and the second shows please_input_your_id.
        if ("input_name".equals(paramValue) && TextUtils.isEmpty(nickname)) {
            showToast(R.string.please_input_your_name);
            return;
        }
        if ("input_id_card".equals(paramValue) && TextUtils.isEmpty(nickname)) {
            showToast(R.string.please_input_your_id);
            return;
        }
        // Fallback for every other mode, including a prefilled value that the user cleared.
        if (TextUtils.isEmpty(nickname)) {
            showToast(R.string.please_input_nickname);
            return;
        }
        saveNickName(nickname);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trims before testing, so input of only spaces leaves save deselected.
            String nickname = nickNameInput.getText().toString().trim();
            if (!TextUtils.isEmpty(nickname)) {
                findViewById(R.id.tv_save).setSelected(true);
            } else {
                findViewById(R.id.tv_save).setSelected(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public void saveNickName(String nickName) {
        mActivity.setResult(nickName);
    }
}
