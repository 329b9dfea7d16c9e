/*
 * Holds the data for a flash screen: the current user count, a background URL and type, two lists
 * of avatar URLs, a menu list, price levels, and paid and count-update flags. Menus are FlashMenu
 * pairs of code and title. getFlashTitle and hashTitle both search them by exact code match: the
 * first returns the title and the second reports whether any code matched.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

import java.util.ArrayList;
import java.util.List;

public class Flash extends CoreProtocol {

    /**
     * The user count is a String, so it must be parsed before any arithmetic.
     */
    private String current_user_num;
    private String bg_url;
    private String bg_type;
    private List<String> one_avatar_urls;
    private List<String> two_avatar_urls;
    /**
     * Declared as ArrayList, unlike the List types beside it, and the getter and setter keep that
     * type.
     */
    private ArrayList<FlashMenu> menus;
    private List<FlashPrice> levels;
    private boolean is_update_num;
    private boolean is_paid;
    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }




    public List<String> getOne_avatar_urls() {
        return one_avatar_urls;
    }

    public void setOne_avatar_urls(List<String> one_avatar_urls) {
        this.one_avatar_urls = one_avatar_urls;
    }

    public List<String> getTwo_avatar_urls() {
        return two_avatar_urls;
    }

    public void setTwo_avatar_urls(List<String> two_avatar_urls) {
        this.two_avatar_urls = two_avatar_urls;
    }

    public String getCurrent_user_num() {
        return current_user_num;
    }

    public void setCurrent_user_num(String current_user_num) {
        this.current_user_num = current_user_num;
    }


    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public String getBg_type() {
        return bg_type;
    }

    public void setBg_type(String bg_type) {
        this.bg_type = bg_type;
    }

    public ArrayList<FlashMenu> getMenus() {
        return menus;
    }

    public void setMenus(ArrayList<FlashMenu> menus) {
        this.menus = menus;
    }


    public List<FlashPrice> getLevels() {
        return levels;
    }

    public void setLevels(List<FlashPrice> levels) {
        this.levels = levels;
    }


    /**
     * Returns the title of the first menu whose code matches, or "" when none does. A null menus
     * list also yields "", as in hashTitle.
     */
    public String getFlashTitle(String code) {
        // Reads the list through the getter rather than the field; both give the same object here.
        List<Flash.FlashMenu> menus = this.getMenus();
        if (menus == null) {
            return "";
        }
        for (Flash.FlashMenu menu : menus) {
            // code is the receiver of equals, so it must be non-null whenever menus has items.
            // Menu codes may be null and simply do not match.
            if (code.equals(menu.getCode())) {
                // Returns the title as stored, so a matching menu with a null title gives null
                // rather than "".
                return menu.title;
            }
        }
        return "";
    }

    public boolean isIs_update_num() {
        return is_update_num;
    }

    public void setIs_update_num(boolean is_update_num) {
        this.is_update_num = is_update_num;
    }

    /**
     * A non-static inner class with package access, so each FlashMenu belongs to an enclosing
     * Flash instance.
     */
    class FlashMenu {
        private String code;
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Returns true when some menu code equals cpde, and false for a null or empty list. A match
     * counts even when its title is null, a case in which getFlashTitle would return null.
     */
    public boolean hashTitle(String cpde) {
        if (getMenus() != null) {
            if (getMenus().size() > 0) {
                for (FlashMenu menu : getMenus()) {
                    if (cpde.equals(menu.getCode())) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }
}
