package com.base.add_dynamic;

import com.app.iview.BaseView;

/**
 * The screen that hosts the post composer; it needs nothing beyond BaseView.
 */
public interface AddDynamicView extends BaseView {
}
