package com.app.model.protocol;

import com.app.model.protocol.bean.Menu;
import java.util.List;

/**
 * Menu entries of the chat list page.
 */
public class MenuListP extends CoreListProtocol {
    /**
     * Null when the response has no "list" key.
     */
    private List<Menu> list;

    public List<Menu> getList() {
        return list;
    }

    public void setList(List<Menu> list) {
        this.list = list;
    }
}
