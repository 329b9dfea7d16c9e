/*
 * Response model that carries one list of AppMenu entries under app_menus, on top of the shared
 * list-response fields it extends.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AppMenu;

import java.util.List;

public class AppMenuListP extends CoreListProtocol{
    private List<AppMenu> app_menus;

    public List<AppMenu> getApp_menus() {
        return app_menus;
    }

    public void setApp_menus(List<AppMenu> app_menus) {
        this.app_menus = app_menus;
    }
}
