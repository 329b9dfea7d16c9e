package com.torvedor.meet.bean;

/**
 * One entry of a bottom action sheet (CategoryDialog / ActionSheetDialog): its title, an optional
 * tip shown beside it, an optional text colour and icon (-1 for none), and a type key the click
 * listener can match on instead of the title.
 */
public class ActionSheetItem {
    private String name;
    private String tip;
    private String type;
    /**
     * -1 means no colour or icon; readers must check for it before using the value as a resource
     * id.
     */
    private int textColorRes = -1;
    private int imageRes = -1;

    public ActionSheetItem(String name) {
        this.name = name;
    }

    /**
     * Each constructor leaves the fields it does not take at null or -1.
     */
    public ActionSheetItem(String name, int textColorRes) {
        this.name = name;
        this.textColorRes = textColorRes;
    }

    public ActionSheetItem(String name, int textColorRes, String tip) {
        this.name = name;
        this.textColorRes = textColorRes;
        this.tip = tip;
    }

    /**
     * The only constructor that sets type and icon; items built any other way have a null type.
     */
    public ActionSheetItem(String name, String type, int imageRes) {
        this.name = name;
        this.type = type;
        this.imageRes = imageRes;
    }

    public String getName() {
        return name;
    }

    /**
     * The same as getName().
     */
    public String getTitle() {
        return name;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
