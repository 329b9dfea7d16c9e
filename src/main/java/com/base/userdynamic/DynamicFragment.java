/*
 * Shows one user's dynamics in a vertical list, using a DynamicAdapter built over the presenter's
 * own list, so presenter changes appear once the fragment notifies the adapter. setUserId comes
 * first. lazyFirstLoadNetData or becoming visible then calls loadFirstPage, and results come back
 * through UserDynamicView callbacks such as setMoreVisible and showDynamicCount. Row clicks arrive
 * in adapterListener, which looks up entries by position in the presenter and starts likes, image
 * previews, video playback or diamond payment.
 */
package com.base.userdynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.PictureSelectUtil;
import com.app.xagoravideo.VideoChatManager;
import com.base.userdetail.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment implements UserDynamicView {

    protected RecyclerView recyclerView;
    protected DynamicPresenter presenter;
    protected DynamicAdapter adapter;

    /**
     * -1 until a diamond click stores a row; feedsPayment reads it, so it must only follow
     * onDiamondClick.
     */
    protected int paymentPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_user_dynamic, null);
        setRootView(view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Without an item animator, notifyItemChanged after a like or payment rebinds the row
        // without a change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // presenter must already exist here, created by setUserId or getPresenter, because both
        // createAdapter and canEditDynamic use it.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListener(adapterListener);
        // canEditDynamic compares against the stored userId, so setUserId has to run before the
        // view is created for this to reflect the profile owner.
        adapter.setEditable(presenter.canEditDynamic());
        return view;
    }

    public void setUserId(String userId) {
        if (presenter == null) {
            // getPresenter creates the presenter lazily, so setUserId can be called before the
            // fragment has built its views.
            presenter = (DynamicPresenter) getPresenter();
        }
        if (presenter == null) {
            return;
        }
        // setUserId only stores the user ID. Loading starts later, on first load or when the
        // fragment becomes visible.
        presenter.setUserId(userId);
    }

    @Override
    public void lazyFirstLoadNetData() {
        super.lazyFirstLoadNetData();
        // Both this and setUserVisibleHint call loadFirstPage. A repeated first-page load replaces
        // the list instead of appending, because the presenter clears it for first-page results.
        presenter.loadFirstPage();
    }

    /**
     * Overridable. It passes the presenter's list itself, and false for selfProfile, so no review
     * or delete controls are shown.
     */
    public DynamicAdapter createAdapter() {
        return new DynamicAdapter(getContext(), presenter.getDynamics(), false);
    }

    @Override
    protected void addViewAction() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            presenter.loadFirstPage();
        }
    }

    private DynamicAdapter.DynamicActionListener adapterListener = new DynamicAdapter.DynamicActionListener() {
        @Override
        public void onAvatarClick(int position) {

        }

        @Override
        public void onLikeClick(int position) {
            Dynamic dynamic = presenter.getDynamic(position);
            if (dynamic == null) {
                return;
            }
            // Users cannot like their own items. An item without a user is not their own.
            if (dynamic.getUser() != null && isCurrentUser(dynamic.getUser().getId())) {
                showToast(getString(R.string.cant_like_myself));
                return;
            }
            // The request is chosen from the cached isLike flag. The row only changes once the
            // presenter's onLikeSuccess or onUnlikeSuccess updates the entry and asks for a row
            // refresh.
            if (dynamic.isLike()) {
                presenter.unlikeItem(position, presenter.getDynamic(position).getId());
            } else {
                presenter.likeItem(position, presenter.getDynamic(position).getId());
            }
        }

        @Override
        public void onLikeUserClick(User user) {
        }

        @Override
        public void onDiamondClick(int position) {
            // The row is remembered so that feedsPayment can find the entry's user and id after
            // the diamonds dialog.
            paymentPosition = position;
            showPaymentDiamonds(presenter.getDynamic(position).getReason());
        }

        @Override
        public void onImagePreview(int position, int index) {
            // Uses the full image URLs, not the preview URLs shown in the grid, so index must
            // point to the same image in both arrays, and getImage_urls() must not be null.
            String[] albums = presenter.getDynamic(position).getImage_urls();
            List<LocalMedia> images = new ArrayList<>();
            for (int i = 0; i < albums.length; i++) {
                LocalMedia media = new LocalMedia();
                media.setMimeType(PictureMimeType.ofImage());
                media.setPictureType("image/jpeg");
                media.setPath(albums[i]);
                images.add(media);
            }
            PictureSelectUtil.preview(index, images);
        }

        @Override
        public void onPlayVideo(int position) {
            // Playback is refused while a video call is in progress.
            if (VideoChatManager.getInstance().isInCall()) {
                showToast(R.string.video_chat_in_dialoging);
                return;
            }
            Dynamic dynamic = presenter.getDynamic(position);
            User user = dynamic.getUser();
            if (user == null) {
                return;
            }
            // The current user's own video opens directly from its video form. Anyone else's opens
            // as a one-entry list starting at index 0.
            if (presenter.getCurrentUser().getId().equals(user.getId())) {
                presenter.getFeedController().openVideo(dynamic.getVideoForm());
            } else {
                List<Dynamic> dynamics = new ArrayList<>();
                dynamics.add(dynamic);
                presenter.getFeedController().openVideoList(dynamics, 0);
            }
        }

        @Override
        public void onDeleteClick(int position) {

        }

        @Override
        public void onRechargeReason(String reason) {
            showRecharVipDialog(reason);
        }
    };

    protected boolean isCurrentUser(String id) {
        // Null-tolerant comparison: an id of null matches only if the current user's id is also
        // null.
        if (TextUtils.equals(id, presenter.getCurrentUser().getId())) {
            return true;
        }
        return false;
    }

    @Override
    public void setMoreVisible(boolean visible) {
        // The presenter passes dynamics.isEmpty(), so tv_empty shows only when there are no
        // entries. The whole adapter is refreshed either way.
        if (visible) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.INVISIBLE);
        }
        notifyDataSetChanged(adapter);
    }

    @Override
    public void feedsPayment() {
        // Sends the remembered row's user id and feed id plus the row position, which the
        // presenter's onPaymentSuccess uses to update that entry.
        presenter.requestFeedsPayment(presenter.getDynamic(paymentPosition).getUser().getId(), presenter.getDynamic(paymentPosition).getId(), paymentPosition);
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFirstPage();
        }

        @Override
        public void onLoading() {
            presenter.loadNextPage();
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showUserCount(int position) {
    }

    /**
     * The presenter calls this after an unlike and showDynamicCount after a like or payment; both
     * refresh just that row.
     */
    @Override
    public void showFollowerCount(int position) {
        notifyItemChanged(adapter, position);
    }

    @Override
    public void showDynamicCount(int position) {
        notifyItemChanged(adapter, position);
    }

    public void updateVideoDynamic(Dynamic newDynamic) {
        // Finds the first entry whose id matches, copies in the new video URLs, marks it seen and
        // refreshes only that row. If no id matches, nothing changes.
        for (int i = 0; i < presenter.getDynamics().size(); i++) {
            if (!TextUtils.equals(presenter.getDynamics().get(i).getId(), newDynamic.getId())) {
                continue;
            }
            presenter.getDynamic(i).setVideo_url(newDynamic.getVideo_url());
            presenter.getDynamic(i).setVideo_image_url(newDynamic.getVideo_image_url());
            presenter.getDynamic(i).setIs_see(true);
            adapter.notifyItemChanged(i);
            break;
        }
    }
}
