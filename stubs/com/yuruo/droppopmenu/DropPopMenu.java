// Stand-in for the DropPopMenu library: only the members this app calls.
package com.yuruo.droppopmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/** Popup list shown under an anchor view; tapping a row closes it and tells the listener. */
public class DropPopMenu {

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, MenuItem menuItem);
    }

    private final Context context;
    private final List<MenuItem> menuList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public DropPopMenu(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setMenuList(List<MenuItem> items) {
        menuList.clear();
        if (items != null) {
            menuList.addAll(items);
        }
    }

    public void show(View anchor) {
        List<String> titles = new ArrayList<>();
        for (MenuItem item : menuList) {
            titles.add(item.getTitle());
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        final PopupWindow popup = new PopupWindow(listView, Math.max(anchor.getWidth(),
                (int) (120 * context.getResources().getDisplayMetrics().density)),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id, menuList.get(position));
                }
            }
        });
        popup.showAsDropDown(anchor);
    }
}
