/*
 * Fills one page of the tease grid in a ListView-style BaseAdapter. getView reuses the recycled
 * cell if there is one and looks its views up again. It then loads the tease's image and title,
 * marks the cell selected when is_set is true, and reports taps to the listener set on the
 * adapter.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.Tease;
import com.app.presenter.ImagePresenter;
import com.auction.base.R;

import java.util.List;

/**
 * One page of the tease panel grid: image and title of each tease, highlighted while it is the
 * chosen one (is_set). Taps are reported to the OnTeaseSelectListener.
 */
public class TeaseGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Tease> teases;
    private final ImagePresenter imagePresenter;
    private OnTeaseSelectListener listener;

    public TeaseGridAdapter(Context context, List<Tease> teases) {
        this.context = context;
        this.teases = teases;
        this.imagePresenter = new ImagePresenter(-1);
    }

    public void setOnTeaseSelectListener(OnTeaseSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return teases == null ? 0 : teases.size();
    }

    @Override
    public Tease getItem(int position) {
        return teases.get(position);
    }

    /**
     * Ids are plain positions, so they are stable only while the list order stays the same.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when there is no recycled view. Otherwise the old cell is
        // rebound in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tease_grid, parent, false);
        }
        final Tease tease = getItem(position);
        // There is no holder, so every bind runs findViewById on the cell again.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_image);
        TextView titleView = (TextView) convertView.findViewById(R.id.tv_title);
        imagePresenter.loadImage(tease.getPerform_image_url(), imageView);
        titleView.setText(tease.getTitle());
        // Set on every bind, so a reused cell does not keep the selection of the tease it showed
        // before.
        convertView.setSelected(tease.isIs_set());
        // The listener is replaced on each bind, so a recycled cell reports its current position
        // and tease, not its old ones.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTeaseSelected(position, tease);
                }
            }
        });
        return convertView;
    }

    public interface OnTeaseSelectListener {
        void onTeaseSelected(int position, Tease tease);
    }
}
