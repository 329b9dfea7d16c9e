/*
 * Lists the current user's own dynamics vertically and handles the owner's actions on them.
 * initAdapter binds a self-mode DynamicListAdapter to the presenter's dynamics and routes its
 * events to itemActionListener, which handles image preview, video or detail opening, liker
 * profiles and delete. Deleting goes through a confirm dialog that stores the chosen dynamic and,
 * on confirm, asks the presenter to delete it by id. removeCurrentItem finds that dynamic again by
 * id in the current list before the base removal runs. onResume refreshes the presenter data and
 * redraws the list.
 */
package com.module.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.dialog.NeedAuthDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.app.util.PictureSelectUtil;
import com.base.dynamic.DynamicBaseWidget;
import com.base.dynamic.adapter.DynamicActionListener;
import com.base.userdynamic.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class DynamicWidget extends DynamicBaseWidget {

    public DynamicWidget(Context context) {
        super(context);
    }

    public DynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until both the presenter and the adapter are set.
        if (presenter != null && adapter != null) {
            presenter.refresh();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // true selects the owner's view in the adapter.
        adapter = new DynamicListAdapter(getContext(), presenter.getDynamics(), true);
        recyclerView.setAdapter(adapter);
        adapter.setListener(itemActionListener);
    }

    private DynamicActionListener itemActionListener = new DynamicActionListener() {
        @Override
        public void onImageClick(int position, int index) {
            // The full image URLs, not the preview URLs the adapter binds, are each wrapped as a
            // JPEG image LocalMedia, and index picks the image the preview opens on.
            String[] urls = presenter.getDynamic(position).getImage_urls();
            List<LocalMedia> medias = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                LocalMedia media = new LocalMedia();
                media.setMimeType(PictureMimeType.ofImage());
                media.setPictureType("image/jpeg");
                media.setPath(urls[i]);
                medias.add(media);
            }
            PictureSelectUtil.preview(index, medias);
        }

        @Override
        public void onMoreClick(int position) {
            Dynamic dynamic = presenter.getDynamic(position);
            User user = dynamic.getUser();
            if (user == null) {
                return;
            }
            // The user's own video opens directly in the player; another user's dynamic opens a
            // list containing only that dynamic, at position 0.
            if (presenter.getCurrentUser().getId().equals(user.getId())) {
                presenter.getRouter().openVideo(dynamic.getVideoForm());
            } else {
                List<Dynamic> dynamics = new ArrayList<>();
                dynamics.add(dynamic);
                presenter.getRouter().openDynamicList(dynamics, 0);
            }
        }

        @Override
        public void onDeleteClick(int position) {

        }

        @Override
        public void onCommentClick(int position) {

        }

        @Override
        public void onLikeClick(int position) {

        }

        @Override
        public void onShareClick(int position) {
            // The chosen dynamic is stored because the confirm callback runs later, after the list
            // may have been refreshed.
            selectedPosition = position;
            selectedDynamic = presenter.getDynamic(position);
            NeedAuthDialog needAuthDialog = new NeedAuthDialog(getContext()
                    , getString(R.string.confirm_delete_this_dynamic));
            needAuthDialog.setConfirmListener(deleteDynamicConfirmListener);
            needAuthDialog.show();
        }

        @Override
        public void onTagClick(String tag) {

        }

        @Override
        public void onUserClick(User user) {
            // A liker with no user or an empty id is ignored.
            if (user == null || TextUtils.isEmpty(user.getId())) {
                return;
            }
            presenter.getRouter().openUserDetail(user.getId());
        }

        @Override
        public void onBlockClick(User user) {

        }

        @Override
        public void onFollowClick(User user) {

        }
    };

    private Dynamic selectedDynamic;

    @Override
    public void removeCurrentItem() {
        // The list may have been reloaded since the tap, so the deleted dynamic is found by id.
        List<Dynamic> dynamics = presenter.getDynamics();
        for (int i = 0; i < dynamics.size(); i++) {
            // Matching is by id; if no dynamic matches, nothing is removed. On a match
            // selectedPosition is set to the current index before the base removal is called.
            if (TextUtils.equals(dynamics.get(i).getId(), selectedDynamic.getId())) {
                selectedPosition = i;
                super.removeCurrentItem();
                return;
            }
        }
    }

    private NeedAuthDialog.ConfirmListener deleteDynamicConfirmListener = new NeedAuthDialog.ConfirmListener() {
        @Override
        public void onConfirm() {
            // The delete request uses the stored dynamic's id, not a list position.
            presenter.deleteDynamic(selectedDynamic.getId());
        }

        @Override
        public void onCancel() {

        }
    };
}
