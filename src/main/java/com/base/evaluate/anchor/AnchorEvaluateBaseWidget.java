/*
 * Evaluation screen that shows the avatar, name, level, diamonds spent and chat duration from a
 * CommentOptionListP. It lets the viewer rate with a star bar, toggle comment options in a
 * two-column grid, and submit or follow through AnchorEvaluatePresenter. getPresenter creates both
 * presenters lazily, and onCreateContent already uses them, so getPresenter must run first.
 * Ratings go to presenter.setLevel, the options live in the presenter and are read by
 * AnchorOptionAdapter, and commit is refused until the presenter's level is above zero. Subclasses
 * can customize clicks through interceptClick and setOnClickListener.
 */
package com.base.evaluate.anchor;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.TimeUtil;
import com.base.evaluate.R;
import com.torvedor.meet.views.RatingBar;

public class AnchorEvaluateBaseWidget extends BaseWidget implements AnchorEvaluateView {

    protected AnchorEvaluatePresenter presenter;
    private ImagePresenter pagePresenter;
    private AnchorBaseView page;

    private ImageView avatarView;
    protected TextView nicknameText;
    protected TextView levelText;

    protected View followView;

    private ImageView levelIcon;
    protected TextView diamondsText;
    protected TextView chatDurationText;

    /**
     * Set from the response user in showOptions and null until then, which the follow click
     * reports as a failure.
     */
    protected String userId;

    private RatingBar ratingBar;
    private RecyclerView optionList;
    private AnchorOptionAdapter optionAdapter;
    private EditText contentInput;

    public AnchorEvaluateBaseWidget(Context context) {
        super(context);
    }

    public AnchorEvaluateBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnchorEvaluateBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        this.page = (AnchorBaseView) view;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_anchor_evaluate);
        findViewById(R.id.tv_commit).setSelected(true);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        followView = findViewById(R.id.iv_follow);

        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        levelText = (TextView) findViewById(R.id.tv_level);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        diamondsText = (TextView) findViewById(R.id.tv_consume_diamonds);
        chatDurationText = (TextView) findViewById(R.id.tv_chat_duration);

        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // Displays five stars initially; with Full step size, ratings arrive as whole numbers.
        ratingBar.setStar(5.0f);
        ratingBar.setClickable(true);
        ratingBar.setStepSize(RatingBar.StepSize.Full);

        optionList = (RecyclerView) findViewById(R.id.recyclerview);
        optionList.setItemAnimator(null);
        optionList.setHasFixedSize(true);
        optionList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The adapter keeps the presenter reference it gets here, so presenter must already exist.
        optionAdapter = new AnchorOptionAdapter(getContext(), presenter);
        optionList.setAdapter(optionAdapter);

        contentInput = (EditText) findViewById(R.id.et_content);

        String paramStr = getParamStr();
        // Passes the activity's parameter string to the presenter's closeCall as soon as the
        // content is built.
        presenter.closeCall(paramStr);
    }

    @Override
    public void addViewAction() {
        findViewById(R.id.tv_commit).setOnClickListener(clickListener);
        ratingBar.setOnRatingChangeListener(ratingListener);
        setViewOnClick(followView, clickListener);
    }

    private void setScore(int score) {
        presenter.setLevel(score);
    }


    private RatingBar.OnRatingChangeListener ratingListener = new RatingBar.OnRatingChangeListener() {
        @Override
        public void onRatingChanged(float rating) {
            // Truncates to int, for example 3.0 becomes 3; the result is the level that the commit
            // check requires to be above zero.
            setScore((int) rating);
        }
    };


    @Override
    public void showOptions(CommentOptionListP list) {
        if (list == null) {
            return;
        }
        // Without a user, only diamonds and duration are filled, and userId stays unset.
        if (list.getUser() != null) {
            User user = list.getUser();
            userId = user.getId();
            pagePresenter.loadImageRes(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
            setText(nicknameText, user.getShowName());
            updateFollowState(user);
            setLevel(user);
        }
        setText(diamondsText, list.getAmount_diamond() + getString(R.string.diamonds));
        String duration = TimeUtil.getDuration(list.getDuration());
        setText(chatDurationText, duration);
    }

    protected void setLevel(User user) {
        setText(levelText, "" + user.getLevel());
        // Each app check picks its own level styling. The fallback wraps the level in the
        // charm_or_fortune_level format and selects the text when sex is not 1.
        if (presenter.isLhjyApp() || presenter.isTcydslmApp()) {
            AppUtil.showLevelBackgroundByLhjy(levelText, user.getLevel());
        } else if (presenter.isTmyhApp()) {
            AppUtil.showLevelBackgroundByIconNum(levelText, user.getLevel_icon_number());
        } else if (presenter.isMqjyApp()) {
            AppUtil.setLevelMqjyByHome(levelText, user.getLevel());
        } else {
            setText(levelText, getString(R.string.charm_or_fortune_level, user.getLevel() + ""));
            if (levelText != null) {
                levelText.setSelected(user.getSex() != 1);
            }
            AppUtil.showLevelBackground(levelIcon, levelText, user.getLevel());
        }
        // Runs after every branch, so a negative level such as -1 hides both the icon and the
        // text, whatever styling was applied.
        if (user.getLevel() < 0) {
            setVisibility(levelIcon, View.GONE);
            setVisibility(levelText, View.GONE);
        }
    }

    public void updateFollowState(User user) {
        // INVISIBLE keeps the button's space in the layout, while onFollowed uses GONE, which
        // removes it.
        if (user.isFollowing()) {
            setVisibility(followView, View.INVISIBLE);
        } else {
            setVisibility(followView, View.VISIBLE);
        }
    }

    @Override
    public void onFollowed() {
        setVisibility(followView, View.GONE);
    }

    @Override
    public void onUnfollowed() {

    }

    @Override
    public void onCommentSubmitted() {
        // The no-argument Handler posts to the current thread's Looper; after 200 ms the activity
        // is finished unless getActivity has returned null by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().finish();
            }
        }, 200);
    }

    @Override
    public void refreshOptions() {
        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
    }

    protected View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rapid repeat clicks are dropped with a toast before any other handling.
            if (com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
                showToast(com.app.calldialog.R.string.operate_too_fast);
                return;
            }
            // A subclass returning true skips the default handling but still gets
            // setOnClickListener for the view.
            if (interceptClick(v)) {
                setOnClickListener(v);
                return;
            }
            if (v.getId() == R.id.tv_commit) {
                // A level of zero or below blocks commit with a toast; the level comes from the
                // rating listener via setScore.
                if (presenter.getLevel() <= 0) {
                    showToast(R.string.score_value_not_zero);
                    return;
                }
                // The trimmed comment text may be empty; only the level is validated here.
                String content = contentInput.getText().toString().trim();
                if (optionAdapter != null) {
                    // Progress is shown only when the adapter exists, which it does once
                    // onCreateContent has run.
                    showProgress();
                    presenter.submitComment(content);
                }
            } else if (v.getId() == R.id.iv_follow) {
                if (TextUtils.isEmpty(userId)) {
                    showToast(R.string.get_user_info_fail);
                    return;
                }
                presenter.followUser(userId);
            }
            // Reached after a handled commit or follow, and also for any other view id, but not
            // after the early returns above.
            setOnClickListener(v);
        }
    };

    protected void setOnClickListener(View v) {

    }

    protected boolean interceptClick(View v) {
        return false;
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AnchorEvaluatePresenter(this);
        }
        if (pagePresenter == null) {
            pagePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }
}
