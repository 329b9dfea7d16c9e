/*
 * Holds the ranking for one rank type and period and loads it from the server. setRankType and
 * setPeriod only store the choice, so loadRanking must be called afterwards. On success,
 * loadRanking replaces the users list in place, records whether levels are hidden, and tells the
 * view whether the list is empty, along with the reply's rank text. The adapter and the fragment
 * read users by position from this same list.
 */
package com.base.ranking;

import com.app.controller.AppServices;
import com.app.controller.HomeController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking of users by charm (what they received) or fortune (what they gave), for a period: "day"
 * for today, "" for the week.
 */
public class RankingPresenter extends CorePresenter {
    public static final String RANK_CHARM = "charm";
    public static final String RANK_FORTUNE = "fortune";
    public static final String PERIOD_DAY = "day";
    public static final String PERIOD_WEEK = "";

    private RankingView view;
    private HomeController rankingController;
    private List<User> users;
    private String rankType = RANK_CHARM;
    /**
     * The ranking starts as charm over the week until a setter changes it.
     */
    private String period = PERIOD_WEEK;
    private boolean hideLevel;

    public RankingPresenter(RankingView view) {
        this.view = view;
        this.users = new ArrayList<>();
        // The user lists are served by the home controller (getGiftService).
        rankingController = AppServices.getGiftService();
    }

    public void loadRanking() {
        rankingController.searchUsers(rankType, period, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP p) {
                // Ends the progress before the reply is checked, so it also closes on a rejected
                // reply.
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isErrorNone()) {
                        // Cleared and refilled in place, so a list reference already handed out by
                        // getUsers shows the new data.
                        users.clear();
                        // A null user list from the server is taken as an empty ranking.
                        if (p.getUsers() != null) {
                            users.addAll(p.getUsers());
                        }
                        // Read again on each successful load, so shouldHideLevel follows the
                        // latest reply.
                        hideLevel = p.isHidden_level();
                        view.onRankingLoaded(users.isEmpty(), p.getRank());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankType() {
        return rankType;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod() {
        return period;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // List.get throws for a position outside 0 to size minus 1, so callers must stay within
        // the loaded list.
        return users.get(position);
    }

    /**
     * The server hides the users' levels in the ranking.
     */
    public boolean shouldHideLevel() {
        return hideLevel;
    }

    public void onItemClick(int position) {
        view.onItemClick(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
