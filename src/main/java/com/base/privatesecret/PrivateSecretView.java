/*
 * Callbacks the presenter uses to redraw one row or to toggle the empty state.
 */
package com.base.privatesecret;

import com.app.iview.BaseView;

public interface PrivateSecretView extends BaseView {
    void updateItem(int position);

    void showEmptyView(boolean show);
}
