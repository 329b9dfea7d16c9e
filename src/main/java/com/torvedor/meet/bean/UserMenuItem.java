package com.torvedor.meet.bean;

/**
 * One row of the anchor's "me" menu: an id the click handler matches on, title, icon and a value
 * shown on the right (a price, or empty); checked is the state of the row's switch, groupStart puts
 * a gap above the row (it opens a group) and showDivider draws the line under it (it is not the
 * last row of its group).
 */
public class UserMenuItem {
    private int id;
    private String title;
    private int iconRes;
    private String value;
    /**
     * The only mutable field: setChecked lets a switch row change state without rebuilding the
     * item.
     */
    private boolean checked;
    private boolean groupStart;
    private boolean showDivider;

    /**
     * Every field is given here; groupStart and showDivider fix the row's layout and have no
     * setter.
     */
    public UserMenuItem(int id, String title, int iconRes, String value, boolean checked, boolean groupStart, boolean showDivider) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
        this.value = value;
        this.checked = checked;
        this.groupStart = groupStart;
        this.showDivider = showDivider;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isGroupStart() {
        return groupStart;
    }

    public boolean isShowDivider() {
        return showDivider;
    }
}
