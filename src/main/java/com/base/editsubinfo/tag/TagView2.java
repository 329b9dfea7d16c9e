/*
 * Callbacks that TagPresenter uses to show loaded tags and to end selection.
 */
package com.base.editsubinfo.tag;

import com.app.iview.BaseView;

import java.util.List;

public interface TagView2 extends BaseView {

    public void finishSelection();

    public void showTags(List<String> tags);

}
