/*
 * Post-editing widget that gives the base a four-entry picker sheet and a four-column grid of
 * selected images, and re-binds the grid whenever the selection changes.
 */
package com.module.add_dynamic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.add_dynamic.AddDynamicBaseWidget;
import com.torvedor.adddynamic.R;
import com.torvedor.meet.bean.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态界面
 */
public class AddDynamicWidget extends AddDynamicBaseWidget {

    private AddDynamicAdapter imageAdapter;

    public AddDynamicWidget(Context context) {
        super(context);
    }

    public AddDynamicWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddDynamicWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public List<ActionSheetItem> createPickerOptions(){
        // Entries go in as photograph, album, select video and cancel; only cancel gets its own
        // color.
        List<ActionSheetItem> list = new ArrayList<>();
        list.add(new ActionSheetItem(getString(R.string.photograph), R.color.white));
        list.add(new ActionSheetItem(getString(R.string.album), R.color.white));
        list.add(new ActionSheetItem(getString(R.string.select_video), R.color.white));
        list.add(new ActionSheetItem(getString(R.string.cancel), R.color.adddynamic_category_dialog_cancle));
        return list;
    }

    @Override
    protected void initRecyclerView() {
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        // Four columns pair with AddDynamicAdapter, which sizes each cell to a quarter of the
        // screen width minus 10 dp.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL,false));
        // The adapter is kept in imageAdapter for onSelectionChanged, which would throw if it were
        // called before this method.
        recyclerView.setAdapter(imageAdapter=new AddDynamicAdapter(presenter));
    }

    @Override
    public void onSelectionChanged(boolean refresh) {
        imageAdapter.notifyDataChanged();
    }
}
