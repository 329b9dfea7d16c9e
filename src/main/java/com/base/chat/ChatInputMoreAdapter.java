/*
 * Shows the chat input's "more" functions as grid cells, each with an icon and a title. Every
 * count and item call reads the presenter's function list again, so the adapter keeps no copy. A
 * null list counts as 0. Cells are recycled through a holder kept in the view's tag.
 */
package com.base.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvedor.meet.bean.ChatMenuItem;

import java.util.List;

/**
 * The functions of the chat input's "more" panel (camera, image, gift, calls...) as icon and title
 * cells of a grid; the list is the presenter's.
 */
public class ChatInputMoreAdapter extends BaseAdapter {

    protected Context context;
    protected ChatPresenter presenter;
    private LayoutInflater inflater;

    public ChatInputMoreAdapter(Context context, ChatPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        List<ChatMenuItem> items = presenter.getFunctionItems();
        // A null list gives an empty grid instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public ChatMenuItem getItem(int position) {
        // No null check: the grid only asks for positions below getCount.
        return presenter.getFunctionItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_input_more, parent, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            // A recycled cell already holds its views in the tag, so findViewById runs only when a
            // cell is inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        ChatMenuItem item = getItem(position);
        holder.iconView.setImageResource(item.getIconRes());
        holder.titleView.setText(item.getTitleRes());
        return convertView;
    }

    private static class ViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
