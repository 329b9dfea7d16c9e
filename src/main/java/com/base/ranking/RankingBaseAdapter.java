/*
 * Adapter for the ranking rows after the top three. It reads the presenter's users list for both
 * the row count and each row, and sends each row click back to the presenter, which passes it on
 * to the view.
 */
package com.base.ranking;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.model.protocol.bean.User;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.base.home.R;

/**
 * The ranking list below the first three: place, avatar, nickname and value of each user.
 */
public class RankingBaseAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * The first three are shown in the header, so the list starts at the fourth place.
     */
    public static final int FIRST_PLACE = 4;

    protected RankingPresenter presenter;
    protected ImagePresenter imageLoader;

    public RankingBaseAdapter(Context context, RankingPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.imageLoader = new ImagePresenter(-1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_ranking;
    }

    @Override
    public int getDataCount() {
        // The count is read live from the presenter's list, which loadRanking clears and refills
        // in place.
        return presenter.getUsers().size();
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final int position) {
        User user = presenter.getUser(position);
        // The row index is shifted by FIRST_PLACE; for example, row 0 shows place 4 and row 6
        // shows place 10.
        holder.setText(R.id.tv_rank, String.valueOf(position + FIRST_PLACE));
        holder.setText(R.id.tv_nickname, user.getShowName());
        holder.setText(R.id.tv_rank_value, String.valueOf(user.getRank_value()));
        // The placeholder avatar, used while the image loads or when it is missing, depends on the
        // user's sex.
        imageLoader.loadImage(user.getAvatar_url(), (ImageView) holder.getView(R.id.iv_avatar), AppUtil.getDefaultAvatar(user.getSex()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onItemClick(position);
            }
        });
    }
}
