/*
 * Callbacks a dynamic list screen gives its presenter: toggling the empty state, rebinding single
 * rows and handling deletion.
 */
package com.base.dynamic;

import com.app.iview.BaseView;

/**
 * Function:用户动态列表
 */

public interface DynamicListView extends BaseView {
    /**
     * 设置空显示
     */
    void setEmptyVisible(boolean flag);

    /**
     * Row update callback, with no further contract attached.
     */
    void onItemUpdated(int position);

    /**
     * 只刷新当前列表条目
     */
    void onItemChanged(int position);
    /**
     * 局部刷新列表条目
     */
    void onItemInserted(int position);

    /**
     * 删除动态
     */
    void removeCurrentItem();
    /**
     * 删除当前动态对话框
     *
     */
    void confirmDelete(int position);

}
