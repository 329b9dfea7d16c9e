/*
 * Marker view contract for the gift-list screen; it adds nothing to the shared base view.
 */
package com.base.usergiftlist;

import com.app.iview.BaseView;

public interface UserGiftListBaseView extends BaseView{
}
