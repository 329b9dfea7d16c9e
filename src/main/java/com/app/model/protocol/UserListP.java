/*
 * Request and response model for user lists that carries the users plus ranking, follow,
 * search-key, geo-guide and paging-selection fields. setKey is the one accessor with logic: it
 * URL-encodes the key as UTF-8 before storing it, so getKey always returns the encoded form and
 * never the raw input. The other members only store and return values. The booleans default to
 * false and the ints to 0 until they are set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.RankContent;
import com.app.model.protocol.bean.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UserListP extends CoreListProtocol {
    private boolean hidden_level;
    private List<User> users;
    private String rank;
    /**
     * A plain int with no named constants here, and 0 when unset.
     */
    private int followType;
    private String userId;
    /**
     * Always holds the URL-encoded form produced by setKey, never the raw text.
     */
    private String key;

    //是否已经引导开启定位
    private boolean is_guide_open_geo = false;
    /**
     * Set to false explicitly, which matches the default for a primitive boolean.
     */
    private boolean is_paid=false;
    private String geo_guide_content;
    /**
     * An int index that is 0 when unset, so the first position counts as selected by default.
     */
    private int selectIndex;
    /**
     * Holds a single RankContent object, not a list, despite the plural field name.
     */
    private RankContent rank_contents;
    private String categoryId;
    private boolean is_recommend;

    public boolean isHidden_level() {
        return hidden_level;
    }

    public void setHidden_level(boolean hidden_level) {
        this.hidden_level = hidden_level;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKey() {
        return key;
    }

    /**
     * Encodes before storing. For example, a b&c becomes a+b%26c. Passing getKey's result back in
     * encodes it again: a+b becomes a%2Bb. A null key makes URLEncoder.encode throw
     * NullPointerException, which the catch below does not handle.
     */
    public void setKey(String key) {
        try {
            key = URLEncoder.encode(key, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not reached in
            // practice. If it were, the raw key would be stored.
            e.printStackTrace();
        }
        this.key = key;
    }

    public boolean isIs_guide_open_geo() {
        return is_guide_open_geo;
    }

    public void setIs_guide_open_geo(boolean is_guide_open_geo) {
        this.is_guide_open_geo = is_guide_open_geo;
    }

    public String getGeo_guide_content() {
        return geo_guide_content;
    }

    public void setGeo_guide_content(String geo_guide_content) {
        this.geo_guide_content = geo_guide_content;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public RankContent getRank_contents() {
        return rank_contents;
    }

    public void setRank_contents(RankContent rank_contents) {
        this.rank_contents = rank_contents;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(boolean is_recommend) {
        this.is_recommend = is_recommend;
    }
}
