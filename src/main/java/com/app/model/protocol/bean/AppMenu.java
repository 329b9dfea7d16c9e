/*
 * Describes one menu entry: its title, name, sub-headings, URL, icon and banner URLs, service id,
 * layout codes, and an optional new version name. Two derived checks read the stored fields.
 * isHiddenChatSound matches the URL against one fixed app link, and isNewVersion tests whether a
 * version name is present. Every other member is a plain accessor, including the show_top_gap,
 * show_bottom_line and new_version_name accessors, whose fields are declared after the methods.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.CoreProtocol;

import java.util.List;

public class AppMenu extends CoreProtocol {
    private String title;
    private List<String> sub_heads;// 关注界面日志文字
    private String name;
    private String sub_head;//关注界面日志文字
    private String url;
    private String icon_url;//图标url
    private String banner_url;//banner广告位url
    private String service_id;//客服ID
    private int list_type;//位置编号 0 未定义 1靠左背景 2 无背景 3在线客服
    private int warning_status;//wb:0无警告 1显示点

    public List<String> getSub_heads() {
        return sub_heads;
    }

    public void setSub_heads(List<String> sub_heads) {
        this.sub_heads = sub_heads;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getList_type() {
        return list_type;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public int getWarning_status() {
        return warning_status;
    }

    public void setWarning_status(int warning_status) {
        this.warning_status = warning_status;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getSub_head() {
        return sub_head;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * Compares url with one fixed string, exactly and case-sensitively. A null url, or the same
     * link with extra parameters added, returns false.
     */
    public boolean isHiddenChatSound() {
        if ("app://users/hidden_chat_sound".equals(url)) {
            return true;
        }
        return false;
    }

    /**
     * Reads new_version_name, which is declared below. It returns false when the name is null or
     * empty and true for any other text, even a single space.
     */
    public boolean isNewVersion() {
        return !TextUtils.isEmpty(new_version_name);
    }

    // 显示顶部间隔线条
    private int show_top_gap;
    // 显示底部线条
    private int show_bottom_line;
    // 新版本名称
    private String new_version_name;

    public int getShow_top_gap() {
        return show_top_gap;
    }

    public void setShow_top_gap(int show_top_gap) {
        this.show_top_gap = show_top_gap;
    }

    public int getShow_bottom_line() {
        return show_bottom_line;
    }

    public void setShow_bottom_line(int show_bottom_line) {
        this.show_bottom_line = show_bottom_line;
    }

    public String getNew_version_name() {
        return new_version_name;
    }

    public void setNew_version_name(String new_version_name) {
        this.new_version_name = new_version_name;
    }
}
