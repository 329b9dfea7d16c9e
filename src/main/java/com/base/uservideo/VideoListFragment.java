/*
 * Shows a given user's videos in a two-column grid in detail mode and handles taps on them. The
 * presenter must exist before the view is built, because createAdapter hands the presenter's list
 * to the adapter; setUserId or getPresenter creates it. Unlocking with diamonds takes two steps:
 * onDiamondsUnlock stores the tapped position and opens the payment prompt, and feedsPayment then
 * sends the payment request for that stored position. updateVideo applies an unlocked video to the
 * row with the same id.
 */
package com.base.uservideo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.presenter.BasePresenter;
import com.app.xagoravideo.VideoChatManager;
import com.base.userdetail.R;

public class VideoListFragment extends BaseFragment implements UserVideoView {
    protected VideoListPresenter videoPresenter;
    private RecyclerView recyclerView;
    private VideoListAdapter adapter;
    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_user_video, null);
        setRootView(rootView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Set before the first layout pass, so holders get the detail layout and the stats text.
        adapter.setDetailMode(true);
        adapter.setListener(adapterListener);
        return rootView;
    }

    /**
     * Overridable so subclasses can supply their own adapter; it must share the presenter's list
     * for loaded pages to appear.
     */
    protected VideoListAdapter createAdapter() {
        return new VideoListAdapter(getActivity(), videoPresenter.getDynamics());
    }

    @Override
    protected void addViewAction() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the empty label and redraws the grid each time the fragment resumes.
        setEmptyState(videoPresenter.getDynamics().isEmpty());
    }

    private VideoListAdapter.VideoItemListener adapterListener = new VideoListAdapter.VideoItemListener() {
        @Override
        public void onVideoClick(int position) {
            // Videos are not opened while a video call is active; a toast is shown instead.
            if (VideoChatManager.getInstance().isInCall()) {
                showToast(R.string.video_chat_in_dialoging);
                return;
            }
            videoPresenter.getFeedController().openVideo(videoPresenter.getDynamics(), position);
        }

        @Override
        public void onVipLocked(String reason) {
            showRecharVipDialog(reason);
        }

        @Override
        public void onDiamondsUnlock(int position) {
            // Stored so feedsPayment can find the item; selectedPosition stays -1 until the first
            // diamond unlock tap.
            selectedPosition = position;
            showPaymentDiamonds(videoPresenter.getDynamic(position).getReason());
        }
    };

    @Override
    public void feedsPayment() {
        videoPresenter.requestFeedsPayment(videoPresenter.getDynamic(selectedPosition).getUser().getId(),
                videoPresenter.getDynamic(selectedPosition).getId(), selectedPosition);
    }
    @Override
    public void refreshItem(int position) {
    }

    @Override
    public void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.INVISIBLE);
        }
        notifyDataSetChanged(adapter);
    }

    public void updateVideo(Dynamic video) {
        // Matches by id and stops at the first match, redrawing only that row; an id not in the
        // list changes nothing.
        for (int i = 0; i < videoPresenter.getDynamics().size(); i++) {
            if (TextUtils.equals(videoPresenter.getDynamics().get(i).getId(), video.getId())) {
                videoPresenter.getDynamic(i).setVideo_url(video.getVideo_url());
                videoPresenter.getDynamic(i).setVideo_image_url(video.getVideo_image_url());
                videoPresenter.getDynamic(i).setIs_see(true);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public void setUserId(String userId) {
        // getPresenter creates the presenter on first call, so the id can be set before the view
        // exists.
        videoPresenter = (VideoListPresenter) getPresenter();
        if (videoPresenter == null) return;
        videoPresenter.setUserId(userId);
    }

    @Override
    public void lazyFirstLoadNetData() {
        super.lazyFirstLoadNetData();
        videoPresenter.loadFirstPage();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (videoPresenter == null) {
            videoPresenter = new VideoListPresenter(this);
        }
        return videoPresenter;
    }

}
