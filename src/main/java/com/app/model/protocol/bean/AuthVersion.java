/*
 * Carries app-wide settings from the server: whether review mode is on and whether it is paid, a
 * startup page video URL, a Strategy and a ProductStrategyTips object, a list of ThirdAuth entries
 * and a list of domains. Every member is a plain accessor except toString.
 */
package com.app.model.protocol.bean;

import com.app.model.ProductStrategyTips;
import com.app.model.Strategy;
import com.app.model.protocol.CoreProtocol;

import java.util.List;

public class AuthVersion extends CoreProtocol {
    private boolean is_auth_version;
    //审核模式是否付费 true：是付费模式，false：是免费模式
    private boolean is_paid;
    /**
     * This field is public and also has a getter and setter. Code can read or write it directly or
     * through the accessors, and both routes touch the same field.
     */
    public String startup_page_video_url;

    // 易盾策略，明确是否屏蔽某项功能.

    private Strategy strategy;

    private ProductStrategyTips tips;
    private List<ThirdAuth> third_auths;


    public List<ThirdAuth> getThird_auths() {
        return third_auths;
    }

    public void setThird_auths(List<ThirdAuth> third_auths) {
        this.third_auths = third_auths;
    }

    public boolean isIs_auth_version() {
        return is_auth_version;
    }

    public void setIs_auth_version(boolean is_auth_version) {
        this.is_auth_version = is_auth_version;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }

    public ProductStrategyTips getTips() {
        return tips;
    }

    public void setTips(ProductStrategyTips tips) {
        this.tips = tips;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    public String getStartup_page_video_url() {
        return startup_page_video_url;
    }

    public void setStartup_page_video_url(String startup_page_video_url) {
        this.startup_page_video_url = startup_page_video_url;
    }

    /**
     * domains is declared here among the accessors and stays null until it is set.
     */
    private List<String> domains;

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    @Override
    public String toString() {
        // Includes only is_auth_version, startup_page_video_url, strategy and third_auths;
        // is_paid, tips and domains are left out.
        return "AuthVersion{" +
                "is_auth_version=" + is_auth_version +
                ", startup_page_video_url='" + startup_page_video_url + '\'' +
                ", strategy=" + strategy +
                ", third_auths=" + third_auths +
                '}';
    }
}
