/*
 * Pops up a list of SelectNumber items, 132 dp wide, in a vertical RecyclerView backed by
 * SelectNumberAdapter. It is placed relative to the bottom-right corner of the screen. The pick is
 * reported through the adapter's listener, which callers attach with setOnNumberSelectListener.
 */
package com.app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.adapter.SelectNumberAdapter;
import com.app.model.protocol.bean.SelectNumber;
import com.app.util.ScreenUtil;
import com.app.util.StatusBarHelper;
import com.auction.base.R;

import java.util.ArrayList;
import java.util.List;

public class SelectNumberPopup extends PopupWindow {

    private View contentView;
    private List<SelectNumber> numbers;
    private Context context;
    private SelectNumberAdapter adapter;
    private RecyclerView recyclerView;
    private int selectedIndex = -1;


    public SelectNumberPopup(Context context, List<SelectNumber> numbers, int selectedIndex) {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_number, null);
        this.setContentView(contentView);
        this.setWidth(ScreenUtil.dpToPx(132));
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.setOutsideTouchable(true);// 设置非PopUpWindow区域可触摸
        this.setTouchable(true);// 设置PopupWindow可触摸
        this.setFocusable(true);// 设置PopupWindow可获得焦点
        this.selectedIndex = selectedIndex;

        this.numbers = new ArrayList<>();
        // The field ends up referring to the caller's list, and that same reference is given to
        // the adapter.
        this.numbers = numbers;
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        // With no item animator, changes to rows apply at once without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectNumberAdapter(context, this.numbers);
        recyclerView.setAdapter(adapter);
    }

    public void showAtView(View attachView) {
        // Offsets are measured from the bottom-right corner: 10 dp in from the right, and up by
        // the anchor's measured height plus 30 dp plus the navigation bar height. A 48 dp anchor
        // lifts the popup 78 dp plus the bar. The anchor's measured height is 0 until it has been
        // laid out.
        this.showAtLocation(attachView, Gravity.BOTTOM | Gravity.RIGHT, ScreenUtil.dpToPx(10), attachView.getMeasuredHeight() + ScreenUtil.dpToPx(30) + StatusBarHelper.getNavigationBarHeight(context));
    }

    /**
     * Can be called any time after construction, since the adapter is created in the constructor.
     */
    public void setOnNumberSelectListener(SelectNumberAdapter.NumberSelectListener listener) {
        adapter.setListener(listener);
    }


}
