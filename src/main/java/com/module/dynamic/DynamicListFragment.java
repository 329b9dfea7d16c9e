/*
 * Shows a list of dynamics from the presenter in a RecyclerView and turns each adapter action into
 * a presenter or router call. Two fields carry state between callbacks. userVisible gates
 * deletion, the share refresh and the load in setUserVisible, and it is handed to the adapter
 * once, when the adapter is built. pendingDeletePosition is set in confirmDelete, read by the
 * dialog's confirm handler to pick the id to delete, and read again by removeCurrentItem to drop
 * that entry from the presenter's list. A gift view is set up with the hosting activity so that
 * the follow action can slide it in for a chosen user.
 */
package com.module.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.dialog.NeedAuthDialog;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.util.PictureSelectUtil;
import com.app.util.ScreenUtil;
import com.app.widget.views.GiftView;
import com.base.dynamic.DynamicBaseFragment;
import com.base.dynamic.adapter.DynamicActionListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.userdynamic.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicListFragment extends DynamicBaseFragment {
    /**
     * Starts false. initAdapter passes its current value to the adapter as a plain boolean, so
     * later calls to setUserVisible do not change what the adapter was given.
     */
    private boolean userVisible = false;
    /**
     * -1 means no item is chosen. Any negative value makes both onConfirm and removeCurrentItem
     * return without doing anything.
     */
    private int pendingDeletePosition = -1;

    @Override
    protected void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DynamicListAdapter(getContext(), presenter.getDynamics(), userVisible);
        recyclerView.setAdapter(adapter);
        ((DynamicListAdapter) adapter).setSelfMode(presenter.isSelf());
        adapter.setListener(dynamicActionListener);
        adapter.setSelectable(true);

        giftView = (GiftView) findViewById(R.id.gift_view);
        // When the fragment is not attached, getActivity() returns null, so the activity tracked
        // in RuntimeData is used instead. If both are null, the gift view is never set up.
        FragmentActivity currentActivity = getActivity();
        if (currentActivity == null) {
            currentActivity = RuntimeData.getInstance().getCurrentActivity();
        }
        if (currentActivity != null) {
            giftView.setup(currentActivity, this, "", 0, 1);
        }
    }

    // Deletes the dynamic chosen in confirmDelete once the user confirms
    private NeedAuthDialog.ConfirmListener deleteConfirmListener = new NeedAuthDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            // A confirm does nothing while the list is not marked visible, while no item is
            // chosen, or when the presenter has no dynamic at the chosen position.
            if (!userVisible) {
                return;
            }
            if (pendingDeletePosition < 0) {
                return;
            }
            if (presenter.getDynamic(pendingDeletePosition) == null) {
                return;
            }
            // The id is read at the time of confirming, so it belongs to whatever item sits at
            // that position in the presenter's list then.
            presenter.deleteDynamic(presenter.getDynamic(pendingDeletePosition).getId());
        }

        @Override
        public void onCancel() {
        }
    };

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
        // Only a true value triggers a load, using the logged-in user's id from RuntimeData. The
        // presenter is checked after getPresenter() because it may still be null at this point.
        if (userVisible) {
            getPresenter();
            if (presenter != null) {
                presenter.loadDynamics(RuntimeData.getInstance().getUserId());
            }
        }
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // The first time the fragment loads, the list is refreshed from the presenter.
        presenter.refresh();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Each time the fragment becomes visible, the list is refreshed and redrawn, but only once
        // both the presenter and the adapter exist.
        if (isVisible && presenter != null && adapter != null) {
            presenter.refresh();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void confirmDelete(int position) {
        // The position is stored before the dialog opens because the shared confirm listener has
        // no other way to know which item was meant.
        pendingDeletePosition = position;
        NeedAuthDialog dialog = new NeedAuthDialog(getContext(), getString(com.base.userdynamic.R.string.confirm_delete_this_dynamic));
        dialog.setConfirmListener(deleteConfirmListener);
        dialog.show();
    }

    @Override
    public void removeCurrentItem() {
        // Bounds guard. With 3 items and a pending position of 3, or with a null list, nothing is
        // removed.
        if (presenter.getDynamics() == null || pendingDeletePosition < 0 || pendingDeletePosition >= presenter.getDynamics().size()) {
            return;
        }
        presenter.getDynamics().remove(pendingDeletePosition);
        // Removing the last item switches to the empty view instead of redrawing the list.
        if (presenter.getDynamics().size() == 0) {
            setEmptyVisible(true);
        } else {
            notifyDataSetChanged(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The margin is applied only for the user's own list and only when the root sits in a
        // FrameLayout. The top margin equals the status bar height plus 45dp.
        if (presenter.isSelf() && rootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Offset the content below the status bar
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(45), 0, 0);
            rootView.setLayoutParams(layoutParams);
        }
    }

    private DynamicActionListener dynamicActionListener = new DynamicActionListener() {

        @Override
        public void onImageClick(int itemPosition, int imagePosition) {
            // Each URL becomes an image LocalMedia, and the preview opens at the tapped image. For
            // example, with 3 URLs and a tap on the second, imagePosition is 1.
            String[] urls = presenter.getDynamic(itemPosition).getImage_urls();
            List<LocalMedia> medias;
            medias = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setMimeType(com.luck.picture.lib.config.PictureMimeType.ofImage());
                localMedia.setPictureType("image/jpeg");
                localMedia.setPath(urls[i]);
                medias.add(localMedia);
            }
            PictureSelectUtil.preview(imagePosition, medias);
        }

        @Override
        public void onMoreClick(int position) {
            // The tapped dynamic is wrapped in a one-element list, so the router opens it at index
            // 0.
            Dynamic dynamic = presenter.getDynamic(position);
            List<Dynamic> dynamics = new ArrayList<>();
            dynamics.add(dynamic);
            presenter.getRouter().openDynamicList(dynamics, 0);
        }

        @Override
        public void onTagClick(String viewTag) {
            // The adapter supplies viewTag, which is passed unchanged to showRecharVipDialog.
            showRecharVipDialog(viewTag);
        }

        @Override
        public void onLikeClick(int position) {
            // The like state of the item decides the request: an item already liked sends
            // cancelLike, and any other item sends like.
            if (presenter.getDynamic(position).isLike()) {
                presenter.cancelLike(position, presenter.getDynamic(position).getId());
            } else {
                presenter.like(position, presenter.getDynamic(position).getId());
            }
        }

        @Override
        public void onCommentClick(int position) {
            // selectedPosition is stored before the dialog opens so that the later payment step
            // knows which dynamic it applies to.
            selectedPosition = position;
            showPaymentDiamonds(presenter.getDynamic(position).getReason());
        }

        @Override
        public void onShareClick(int position) {
            // A share tap only refreshes that item, and only when the item exists and the list is
            // marked visible.
            if (presenter.getDynamic(position) == null || !userVisible) {
                return;
            }
            presenter.refreshItem(position);
        }

        @Override
        public void onDeleteClick(int position) {
            Dynamic dynamic = presenter.getDynamic(position);

            // The adapter reports an avatar tap here: the author's profile opens, but only when the
            // author is someone other than the current user. An item without a user opens nothing.
            if (dynamic.getUser() != null && !TextUtils.equals(dynamic.getUser().getId(), presenter.getCurrentUser().getId())) {
                presenter.getRouter().openUserDetail(dynamic.getUser().getId());
            }
        }

        @Override
        public void onUserClick(User user) {
        }

        @Override
        public void onFollowClick(User user) {
            // The gift view is pointed at the tapped user and slid in from the bottom. Nothing
            // happens when the user or the gift view is null.
            if (user == null || giftView == null) {
                return;
            }
            giftView.setUserId(user.getId());
            giftView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_dialog_enter);
            giftView.startAnimation(animation);
        }

        @Override
        public void onBlockClick(User user) {
            // A block tap opens a one-to-one chat with that user's id through the router.
            if (user == null || presenter == null) {
                return;
            }
            presenter.getRouter().openP2PChat(user.getId());
        }
    };

}
