/*
 * Builds the user-side evaluate screen shown after a call. It inflates the layout, starts the
 * presenter's close-call flow with the widget's parameter string as the call id, and fills the
 * header and option list when the presenter calls back with showOptions. The presenter and image
 * loader are made lazily in getPresenter, and the presenter is shared with UserOptionAdapter,
 * which reads options from it. userId, captured from the options response, is what the follow
 * button sends; before it arrives, a tap on the button only shows a toast. A successful submit
 * closes the activity after a short delay.
 */
package com.base.evaluate.user;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.app.util.DisplayHelper;
import com.app.util.TimeUtil;
import com.base.evaluate.R;

public class UserEvaluateBaseWidget extends BaseWidget implements UserEvaluateView {
    protected ImageView levelIcon;

    private ScrollView scrollView;
    //相关评论
    protected TextView evaluateTipView;
    //用户头像
    private ImageView avatarView;
    //加关注
    private ImageView followView;
    protected TextView nicknameView;
    protected TextView levelView;
    protected TextView diamondsView;
    protected TextView durationView;
    private RecyclerView optionList;
    private UserOptionAdapter optionAdapter;
    private UserEvaluatePresenter presenter;
    private UserBaseView evaluateView;
    private ImagePresenter imageLoader;

    //user id
    private String userId;
    /**
     * One listener serves both the back view and the follow button, told apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_back) {
                getActivity().finish();
            } else if (v.getId() == R.id.iv_follow) {
                // userId stays empty until showOptions has seen a user, so an early tap only shows
                // a failure toast.
                if (TextUtils.isEmpty(userId)) {
                    showToast(R.string.get_user_info_fail);
                    return;
                }
                presenter.followUser(userId);
            }
        }
    };

    public UserEvaluateBaseWidget(Context context) {
        super(context);
    }

    public UserEvaluateBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserEvaluateBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView baseView) {
        super.setWidgetView(baseView);
        // The cast requires the host view to be a UserBaseView; any other type throws
        // ClassCastException.
        evaluateView = (UserBaseView) baseView;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_user_evaluate);
        findViewById(R.id.tv_back).setSelected(true);

        scrollView = findViewById(R.id.scrollView);
        //评论问题。
        evaluateTipView = findViewById(R.id.tv_evaluate_tip);
        avatarView = findViewById(R.id.iv_avatar);
        followView = findViewById(R.id.iv_follow);
        nicknameView = findViewById(R.id.tv_nickname);
        levelView = findViewById(R.id.tv_level);
        levelIcon = findViewById(R.id.iv_level);
        diamondsView = findViewById(R.id.tv_consume_diamonds);
        durationView = findViewById(R.id.tv_chat_duration);
        optionList = findViewById(R.id.recyclerview);
        // With no item animator, toggling an option redraws its row in place without a change
        // animation.
        optionList.setItemAnimator(null);
        optionList.setHasFixedSize(true);
        // A one-column grid, so options stack one per row.
        optionList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The widget's parameter string is used as the call id; presenter must already exist here,
        // since it is used without a null check.
        String params = getParamStr();
        presenter.closeCall(params);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    protected void addViewAction() {
        findViewById(R.id.tv_back).setOnClickListener(clickListener);
        followView.setOnClickListener(clickListener);
    }

    @Override
    public void showOptions(CommentOptionListP p) {
        // A null response leaves the screen as it is.
        if (null == p)
            return;
        //用户信息
        if (p.getUser() != null) {
            User user = p.getUser();
            userId = user.getId();
            if (!TextUtils.isEmpty(user.getAvatar_url())) {
                // The avatar is loaded only for a non-empty URL; otherwise the layout's image
                // stays.
                imageLoader.loadImageDefault(user.getAvatar_url(), avatarView);
            }
            nicknameView.setText(user.getShowName());
            // INVISIBLE hides the button but keeps its space, while onFollowed later uses GONE,
            // which removes it from the layout.
            if (user.isFollowing()) {
                followView.setVisibility(View.INVISIBLE);
            } else {
                followView.setVisibility(View.VISIBLE);
            }
            setLevel(user);
        }
        // The diamond amount is followed directly by the localized diamonds text.
        diamondsView.setText(p.getAmount_diamond() + getString(R.string.diamonds));
        String duration = TimeUtil.getDuration(p.getDuration());
        durationView.setText(duration);
        // When commenting is allowed, a new adapter is built on each call; otherwise no adapter is
        // set and the scroll area is pushed 150 dp down, which requires scrollView to carry
        // RelativeLayout params.
        if (p.isCan_comment()) {
            evaluateTipView.setVisibility(View.VISIBLE);
            optionAdapter = new UserOptionAdapter(getContext(), presenter);
            optionList.setAdapter(optionAdapter);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            params.topMargin = DisplayHelper.dp2px(getActivity(), 150);
            scrollView.setLayoutParams(params);
        }
    }

    /**
     * Shows the user's level as text and background; a negative level hides both views after they
     * have been set.
     */
    protected void setLevel(User user) {
        levelView.setText(getActivity().getString(R.string.charm_or_fortune_level, user.getLevel() + ""));
        AppUtil.showLevelBackground(levelIcon, levelView, user.getLevel());
        if (user.getLevel() < 0) {
            setVisibility(levelIcon, View.GONE);
            setVisibility(levelView, View.GONE);
        }
    }

    @Override
    public void onCommentSubmitted() {
        //close the page later
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, 200);
    }

    @Override
    public void onFollowed() {
        followView.setVisibility(View.GONE);
    }

    /**
     * Creates the presenter and image loader on first call and returns the same presenter
     * afterwards; imageLoader is set only here, and showOptions uses it without a null check.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new UserEvaluatePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }
}
