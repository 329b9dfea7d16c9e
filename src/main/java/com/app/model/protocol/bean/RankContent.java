/*
 * Holds five display strings for a ranking entry: nickname, avatar URL, rank label, rank content
 * and a difference text. Every accessor reads or replaces its field directly, with no checks or
 * conversion, so each value stays null until its setter runs. Field names keep snake_case, and the
 * accessor names repeat them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class RankContent extends CoreProtocol {

    private String nickname;
    private String avatar_url;
    private String rank_text;
    private String rank_content;
    private String differ_content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getRank_text() {
        return rank_text;
    }

    public void setRank_text(String rank_text) {
        this.rank_text = rank_text;
    }

    public String getRank_content() {
        return rank_content;
    }

    public void setRank_content(String rank_content) {
        this.rank_content = rank_content;
    }

    public String getDiffer_content() {
        return differ_content;
    }

    public void setDiffer_content(String differ_content) {
        this.differ_content = differ_content;
    }

}
