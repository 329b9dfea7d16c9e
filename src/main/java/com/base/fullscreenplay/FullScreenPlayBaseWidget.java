/*
 * Plays one video full screen, taking its data from the screen's parameter, and closes the screen
 * when that parameter or its url is missing. onCreateContent builds the player, wires a looping
 * TikTok-style controller, applies the global mute setting and starts playback. onAfterCreate then
 * loads the cover image into the thumbnail view it found. The presenter pauses playback through
 * pauseVideo when a call dialog arrives, and the pause and destroy callbacks pause and release the
 * same player.
 */
package com.base.fullscreenplay;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.controller.AppServices;
import com.app.model.form.VideoForm;
import com.app.player.MyVideoController;
import com.app.player.TikTokView;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.StatusBarHelper;

public class FullScreenPlayBaseWidget extends BaseWidget implements FullScreenPlayView {

    /**
     * Created only after a valid url is found, so it stays null when the screen closes early;
     * every later use checks for null.
     */
    private IjkVideoView videoView;
    private FullScreenPlayPresenter presenter;
    private VideoForm videoForm;
    private ImagePresenter thumbPresenter;
    private ImageView thumbView;

    public FullScreenPlayBaseWidget(Context context) {
        super(context);
    }

    public FullScreenPlayBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPlayBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onCreateContent() {
        // The parameter is cast without a type check, so passing anything other than a VideoForm
        // throws here.
        videoForm = (VideoForm) getParam();
        // With no form or an empty url there is nothing to play, so the screen closes before any
        // view or player state is built.
        if (videoForm == null || TextUtils.isEmpty(videoForm.url)) {
            getActivity().finish();
            return;
        }

        StatusBarHelper.setStatusBarColor(getActivity(), android.R.color.transparent);

        videoView = new IjkVideoView(getContext());
        Uri uri = Uri.parse(videoForm.url);
        // Caching is on only for a non-empty scheme other than "file". A plain path with no
        // scheme, or a file URI, plays uncached; a url whose scheme is http is cached.
        if (!TextUtils.isEmpty(uri.getScheme()) && !(TextUtils.equals("file", uri.getScheme()))) {
            videoView.setCanCache(true);
        } else {
            videoView.setCanCache(false);
        }

        // Inflates into this widget itself, so the returned view is the widget, and the lookups
        // below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_full_screen_play, this);
        view.findViewById(R.id.iv_back).setOnClickListener(backListener);

        ViewGroup container = view.findViewById(R.id.player_container);
        videoView.setRootView(container);
        videoView.setUrl(videoForm.url);

        MyVideoController controller = new MyVideoController(getContext());
        TikTokView view2 = view.findViewById(R.id.tiktok_view);
        // Kept in a field so onAfterCreate can load the cover image into the controller
        // component's thumbnail.
        thumbView = view2.getThumbView();
        controller.addControlComponent(view2, true);
        videoView.setVideoController(controller);
        videoView.setLooping(true);
        videoView.setScreenScaleType(5);
        videoView.start();

        // The global mute setting is applied after start(), so it also covers playback that has
        // already begun.
        if (AppServices.getControllerRegistry().isVideoMuted()) {
            videoView.setMute(true);
        } else {
            videoView.setMute(false);
        }
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener is shared by id, so only the back button's id closes the screen.
            if (v.getId() == R.id.iv_back) {
                getActivity().finish();
            }
        }
    };

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Null when onCreateContent closed the screen early, which also means videoForm may be
        // null here.
        if (thumbView == null)
            return;

        // thumbPresenter is created lazily in getPresenter, not in this method.
        thumbPresenter.loadImage(videoForm.thumbUrl, thumbView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the image loader and the presenter once, on the first call, and returns the same
        // presenter on every later call.
        if (thumbPresenter == null) {
            thumbPresenter = new ImagePresenter(-1);
        }
        if (presenter == null) {
            presenter = new FullScreenPlayPresenter(this);
        }
        return presenter;
    }
}
