package com.base.editinfo;

import com.app.iview.BaseView;
import java.util.List;
import cn.qqtheme.framework.entity.Province;

/**
 * What the profile-editor presenter reports to its widget.
 */
public interface EditInfoView extends BaseView {

    void updateUserInfoSuccess();

    /**
     * The provinces to choose the address from.
     */
    void showAddressPicker(List<Province> provinces);

    /**
     * The choices for the profile field key (e.g. height, income) arrived.
     */
    void showOptionPicker(String key, List<String> chooseList);

    void uploadAlbumSuccess();

    /**
     * isEmpty is true when the album has no pictures left.
     */
    void refreshAlbums(boolean isEmpty);
}
