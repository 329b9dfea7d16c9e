/*
 * Base RecyclerView adapter for waiting users. It takes its item count from the presenter's cached
 * waitUsers list, so that list is the only data source, and subclasses bind rows through bindData.
 */
package com.base.sitchat;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.app.presenter.ImagePresenter;

public abstract class WaitUserAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    protected Context context;
    protected LayoutInflater inflater;
    protected SitChatPresenter presenter;
    protected ImagePresenter imageOptions;
    public WaitUserAdapter(Context context, SitChatPresenter presenter) {
        inflater = LayoutInflater.from(context);
        this.presenter = presenter;
        // Avatars use icon_home_default as their placeholder image.
        imageOptions = new ImagePresenter(R.mipmap.icon_home_default);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (presenter.getWaitUsers() == null) {
            return 0;
        }
        return presenter.getWaitUsers().size();
    }

    public abstract void bindData();
}
