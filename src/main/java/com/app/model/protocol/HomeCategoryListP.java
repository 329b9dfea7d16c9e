/*
 * Paged answer with the home page tabs; fastjson fills categories through its setter, and the page
 * numbers come from CoreListProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.HomeCategory;
import java.util.List;

/**
 * Tabs of the home page.
 */
public class HomeCategoryListP extends CoreListProtocol {
    private List<HomeCategory> categories;

    public List<HomeCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<HomeCategory> categories) {
        this.categories = categories;
    }
}
