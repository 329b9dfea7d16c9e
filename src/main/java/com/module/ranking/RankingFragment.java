/*
 * Shows a ranking list whose header holds charm and fortune tabs, a day or week period picker, and
 * a podium for the top three users. Tab and period clicks write the rank type or period into the
 * presenter and call loadRanking. onRankingLoaded then toggles the empty state, fills the podium
 * through showTopThree and refreshes the adapter. showTopThree removes the podium users from the
 * presenter's list, so adapter rows start after them. setupAdapter must find the header views
 * before addViewAction wires their listeners, or those calls hit null fields.
 */
package com.module.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.app.util.ScreenUtil;
import com.base.ranking.RankingBaseFragment;
import com.yuruo.droppopmenu.DropPopMenu;
import com.yuruo.droppopmenu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends RankingBaseFragment {

    private TextView charmList;
    private TextView richList;
    private TextView goldMedalNickname;
    private TextView silverMedalNickname;
    private TextView bronzeMedalNickname;
    private TextView goldMedalLevel;
    private TextView silverMedalLevel;
    private TextView bronzeMedalLevel;
    private TextView goldMedalCharmValue;
    private TextView silverMedalCharmValue;
    private TextView bronzeMedalCharmValue;
    private ImageView goldMedalLevelIcon;
    private ImageView silverMedalLevelIcon;
    private ImageView bronzeMedalLevelIcon;
    private RelativeLayout goldMedalLayout;
    private RelativeLayout silverMedalLayout;
    private RelativeLayout bronzeMedalLayout;
    private TextView weekList;
    private ImageView goldMedalAvatar;
    private ImageView silverMedalAvatar;
    private ImageView bronzeMedalAvatar;
    private RankingAdapter listAdapter;
    private View headerView;
    /**
     * Built on the first click on the period label and reused for every later click.
     */
    private DropPopMenu dropPopMenu;
    /**
     * Ids of the users on the podium. A place left unfilled gets the empty string, so
     * openUserProfile ignores clicks on it.
     */
    private String goldMedalUserId, silverMedalUserId, bronzeMedalUserId;

    /**
     * Sets the rank type from the clicked tab, updates the tab selection and reloads. The period
     * stays as it was.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_charm_list) {
                presenter.setRankType("charm");
            } else if (v.getId() == R.id.tv_rich_list) {
                presenter.setRankType("fortune");
            }
            updateTabSelection();
            presenter.loadRanking();
        }
    };

    /**
     * One listener serves the period label and the three podium avatars, telling them apart by
     * view id.
     */
    private View.OnClickListener medalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_week_list) {
                if (dropPopMenu == null) {
                    dropPopMenu = new DropPopMenu(getContext());
                    dropPopMenu.setOnItemClickListener(weekSelectListener);
                    dropPopMenu.setMenuList(buildPeriodOptions());
                }
                dropPopMenu.show(v);
            } else if (v.getId() == R.id.iv_gold_medal) {
                openUserProfile(goldMedalUserId);
            } else if (v.getId() == R.id.iv_silver_medal) {
                openUserProfile(silverMedalUserId);
            } else if (v.getId() == R.id.iv_bronze_medal) {
                openUserProfile(bronzeMedalUserId);
            }
        }
    };

    private DropPopMenu.OnItemClickListener weekSelectListener = new DropPopMenu.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id, MenuItem item) {
            // Positions follow the order in buildPeriodOptions: 0 is the day item and 1 the week
            // item. The week item asks for an empty period string.
            if (pos == 0) {
                presenter.setPeriod("day");
            } else if (pos == 1) {
                presenter.setPeriod("");
            }
            // The label copies the chosen item's title, so it matches the menu text.
            weekList.setText(item.getTitle());
            presenter.loadRanking();
        }
    };

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The cast needs the recycler's parent to be a RelativeLayout. The top margin is the
        // status bar height plus 45 dp, the same offset the privacy page uses.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        params.setMargins(0, ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(45.0F), 0, 0);
        recyclerView.setLayoutParams(params);
    }

    @Override
    protected void setupAdapter() {
        // Inflating with the recycler as parent but attachToRoot false gives correct layout params
        // without attaching the view. addHeaderView attaches it below.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_activity_ranking, recyclerView, false);
        charmList = (TextView) headerView.findViewById(R.id.tv_charm_list);
        richList = (TextView) headerView.findViewById(R.id.tv_rich_list);
        weekList = (TextView) headerView.findViewById(R.id.tv_week_list);
        goldMedalAvatar = (ImageView) headerView.findViewById(R.id.iv_gold_medal);
        silverMedalAvatar = (ImageView) headerView.findViewById(R.id.iv_silver_medal);
        bronzeMedalAvatar = (ImageView) headerView.findViewById(R.id.iv_bronze_medal);
        goldMedalNickname = (TextView) headerView.findViewById(R.id.tv_gold_medal_nickname);
        silverMedalNickname = (TextView) headerView.findViewById(R.id.tv_silver_medal_nickname);
        bronzeMedalNickname = (TextView) headerView.findViewById(R.id.tv_bronze_medal_nickname);
        silverMedalCharmValue = (TextView) headerView.findViewById(R.id.tv_silver_medal_charm_value);
        goldMedalCharmValue = (TextView) headerView.findViewById(R.id.tv_gold_medal_charm_value);
        bronzeMedalCharmValue = (TextView) headerView.findViewById(R.id.tv_bronze_medal_charm_value);
        goldMedalLevel = (TextView) headerView.findViewById(R.id.tv_gold_medal_level);
        silverMedalLevel = (TextView) headerView.findViewById(R.id.tv_silver_medal_level);
        bronzeMedalLevel = (TextView) headerView.findViewById(R.id.tv_bronze_medal_level);
        goldMedalLevelIcon = (ImageView) headerView.findViewById(R.id.iv_gold_medal_level);
        silverMedalLevelIcon = (ImageView) headerView.findViewById(R.id.iv_silver_medal_level);
        bronzeMedalLevelIcon = (ImageView) headerView.findViewById(R.id.iv_bronze_medal_level);
        goldMedalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_gold_medal_level);
        silverMedalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_silver_medal_level);
        bronzeMedalLayout = (RelativeLayout) headerView.findViewById(R.id.rl_bronze_medal_level);

        // The header is added before the adapter is set. The first load then starts with the
        // presenter's current rank type and period.
        recyclerView.addHeaderView(headerView);
        // The adapter is kept so onRankingLoaded can refresh it after each load.
        recyclerView.setAdapter(listAdapter = new RankingAdapter(getContext(), presenter));
        presenter.loadRanking();
    }

    @Override
    protected void setupLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        manager.setAutoMeasureEnabled(true);
    }

    @Override
    protected void addViewAction() {
        charmList.setOnClickListener(tabClickListener);
        richList.setOnClickListener(tabClickListener);
        weekList.setOnClickListener(medalClickListener);
        // The charm tab starts out selected. After that, only tab clicks change the selection
        // here, through updateTabSelection.
        charmList.setSelected(true);
        goldMedalAvatar.setOnClickListener(medalClickListener);
        silverMedalAvatar.setOnClickListener(medalClickListener);
        bronzeMedalAvatar.setOnClickListener(medalClickListener);
    }

    /**
     * Opens nothing when the current user's sex is 1 on the fortune list or 0 on the charm list.
     * Otherwise it opens the profile only for a non-empty id, so empty podium places do nothing.
     */
    public void openUserProfile(String id) {
        // Sex values other than 0 and 1 pass both checks and reach the id test.
        if (presenter.getCurrentUser().getSex() == 1 && presenter.getRankType().equals("fortune")) {
            return;
        } else if (presenter.getCurrentUser().getSex() == 0 && presenter.getRankType().equals("charm")) {
            return;
        }
        if(!TextUtils.isEmpty(id)){
            presenter.getController().openUserDetail(id);
        }
    }

    @Override
    public void updateTabSelection() {
        // A rank type other than these two strings leaves both tabs as they were.
        if (presenter.getRankType().equals("charm")) {
            charmList.setSelected(true);
            richList.setSelected(false);
        } else if (presenter.getRankType().equals("fortune")) {
            charmList.setSelected(false);
            richList.setSelected(true);
        }
    }

    @Override
    public void onRankingLoaded(boolean isEmty, String hits) {
        // An empty result hides the podium and shows tv_empty. The null checks let layouts without
        // tv_empty skip that step.
        if (isEmty) {
            headerView.findViewById(R.id.rl_top_rank).setVisibility(View.GONE);
            if (findViewById(R.id.tv_empty) != null) {
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
        } else {
            headerView.findViewById(R.id.rl_top_rank).setVisibility(View.VISIBLE);
            if (findViewById(R.id.tv_empty) != null) {
                findViewById(R.id.tv_empty).setVisibility(View.GONE);
            }
            // showTopThree runs before the refresh, so the adapter redraws without the users just
            // moved to the podium.
            showTopThree();
        }
        finishLoading();
        listAdapter.refresh();
    }

    @Override
    public void onItemClick(int position) {
        // A row click opens a profile only when the current user's sex is 1 and the charm tab is
        // selected. getUser(position) reads the presenter's list, which by now lacks the podium
        // users.
        if (presenter.getCurrentUser().getSex() == 1 && charmList.isSelected()) {
            presenter.getController().openUserDetail(presenter.getUser(position).getId());
        }
    }

    @Override
    public void showTopThree() {
        // Each slot's avatar, nickname and value are reset first. Places a short list leaves
        // unfilled then show the current user's default avatar and blank text instead of data from
        // an earlier load.
        goldMedalAvatar.setImageResource(AppUtil.getDefaultAvatar(presenter.getCurrentUser().getSex()));
        silverMedalAvatar.setImageResource(AppUtil.getDefaultAvatar(presenter.getCurrentUser().getSex()));
        bronzeMedalAvatar.setImageResource(AppUtil.getDefaultAvatar(presenter.getCurrentUser().getSex()));
        setText(goldMedalNickname, R.string.empty);
        setText(silverMedalNickname, R.string.empty);
        setText(bronzeMedalNickname, R.string.empty);
        setText(goldMedalCharmValue, R.string.empty);
        setText(silverMedalCharmValue, R.string.empty);
        setText(bronzeMedalCharmValue, R.string.empty);
        // The first three users are taken out of the list and shown in the header
        List<User> topRanking = presenter.getUsers();
        if (topRanking.size() > 0) {
            // Each remove(0) shifts the next user to index 0, so three checks fill gold, silver
            // and bronze in order. With two users, bronze stays blank and bronzeMedalUserId
            // becomes "".
            User goldMedal = topRanking.remove(0);
            defaultPresenter.loadImage(goldMedal.getAvatar_url(), goldMedalAvatar, AppUtil.getDefaultAvatar(goldMedal.getSex()));
            setText(goldMedalNickname, goldMedal.getNickname());
            setText(goldMedalCharmValue, goldMedal.getRank_value() + "");
            setText(goldMedalLevel, getString(R.string.charm_or_fortune_level, goldMedal.getLevel() + ""));
            AppUtil.showLevelBackground(goldMedalLevel, goldMedal.getLevel(), false);
            AppUtil.updateState((ImageView) headerView.findViewById(R.id.iv_gold_state), goldMedal.getOnline_status());
            goldMedalUserId = goldMedal.getId();
        } else {
            goldMedalUserId = "";
        }
        if (topRanking.size() > 0) {
            User silverMedal = topRanking.remove(0);
            defaultPresenter.loadImage(silverMedal.getAvatar_url(), silverMedalAvatar, AppUtil.getDefaultAvatar(silverMedal.getSex()));
            setText(silverMedalNickname, silverMedal.getNickname());
            setText(silverMedalCharmValue, silverMedal.getRank_value() + "");
            setText(silverMedalLevel, getString(R.string.charm_or_fortune_level, silverMedal.getLevel() + ""));
            AppUtil.showLevelBackground(silverMedalLevel, silverMedal.getLevel(), false);
            AppUtil.updateState((ImageView) headerView.findViewById(R.id.iv_silver_state), silverMedal.getOnline_status());
            silverMedalUserId = silverMedal.getId();
        } else {
            silverMedalUserId = "";
        }
        if (topRanking.size() > 0) {
            User bronzeMedal = topRanking.remove(0);
            defaultPresenter.loadImage(bronzeMedal.getAvatar_url(), bronzeMedalAvatar, AppUtil.getDefaultAvatar(bronzeMedal.getSex()));
            setText(bronzeMedalNickname, bronzeMedal.getShowName());
            setText(bronzeMedalCharmValue, bronzeMedal.getRank_value() + "");
            setText(bronzeMedalLevel, getString(R.string.charm_or_fortune_level, bronzeMedal.getLevel() + ""));
            AppUtil.showLevelBackground(bronzeMedalLevel, bronzeMedal.getLevel(), false);
            AppUtil.updateState((ImageView) headerView.findViewById(R.id.iv_bronze_medal_state), bronzeMedal.getOnline_status());
            bronzeMedalUserId = bronzeMedal.getId();
        } else {
            bronzeMedalUserId = "";
        }
        // The value views are unselected for charm and selected for every other rank type.
        if (presenter.getRankType().equals("charm")) {
            goldMedalCharmValue.setSelected(false);
            silverMedalCharmValue.setSelected(false);
            bronzeMedalCharmValue.setSelected(false);
        } else {
            goldMedalCharmValue.setSelected(true);
            silverMedalCharmValue.setSelected(true);
            bronzeMedalCharmValue.setSelected(true);
        }

        // Hiding works one way only. Once applied, the hidden level blocks and the six-em nickname
        // limit stay in place even if a later load no longer asks to hide.
        if(presenter.shouldHideLevel()){
            bronzeMedalLayout.setVisibility(View.GONE);
            goldMedalLayout.setVisibility(View.GONE);
            silverMedalLayout.setVisibility(View.GONE);

            silverMedalNickname.setMaxEms(6);
            goldMedalNickname.setMaxEms(6);
            bronzeMedalNickname.setMaxEms(6);
        }
    }

    /**
     * The list order sets the positions weekSelectListener checks: index 0 is day and index 1 is
     * week. The ids 1 and 2 are not read there.
     */
    private List<MenuItem> buildPeriodOptions() {
        List<MenuItem> morePopItems = new ArrayList<>();
        morePopItems.add(new MenuItem(1, getContext().getString(R.string.day_list)));
        morePopItems.add(new MenuItem(2, getContext().getString(R.string.week_list)));
        return morePopItems;
    }
}
