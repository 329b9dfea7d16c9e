// Stand-in for the DropPopMenu library: only the members this app calls.
package com.yuruo.droppopmenu;

/** One row of a DropPopMenu: an id and the title it shows. */
public class MenuItem {
    private final int id;
    private final String title;

    public MenuItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
