/*
 * Bottom panel for picking and sending a tease, showing the diamond balance and a recharge entry.
 * setup must run first: it inflates the layout, creates the TeasePresenter, selects the first
 * tease, and builds grid pages of eight. Tapping a cell marks that tease alone as selected. The
 * send button asks the presenter to send it, and onTeaseSent hides the panel, updates the balance
 * and notifies the SendTeaseCallback. release destroys the presenter, after which both listeners
 * do nothing.
 */
package com.app.widget.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.adapter.GridPagerAdapter;
import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.adapter.TeaseGridAdapter;
import com.app.controller.AppServices;
import com.app.iview.PresenterView;
import com.app.listener.ViewClickListener;
import com.app.model.RuntimeData;
import com.app.model.protocol.TeaseListP;
import com.app.model.protocol.bean.Tease;
import com.app.presenter.TeasePresenter;
import com.app.util.BaseUtil;
import com.auction.base.R;

import java.util.ArrayList;
import java.util.List;

public class TeaseView extends LinearLayout {
    /**
     * Each page is a 4-column grid, so eight teases fill two rows per page.
     */
    private final int pageSize = 8;
    private TextView balanceView;
    private TextView rechargeView;
    private TextView tipView;
    private TextView sendView;
    private ViewPager pager;
    private GridPagerAdapter pagerAdapter;
    private TeasePresenter presenter;
    private SendTeaseCallback sendCallback;
    private View rootView = null;
    private Tease selectedTease;
    private TeaseListP teaseList;

    private ViewClickListener clickListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // presenter is null before setup and after release, and then taps are ignored.
            if (presenter == null)
                return;
            if (v == sendView) {
                if (selectedTease == null) {
                    presenter.showToastById(R.string.please_select_tease);
                    return;
                }
                // Rapid repeat taps are filtered out, so a double tap sends only one tease.
                if (!BaseUtil.isFastDoubleClick()) {
                    presenter.sendTease(selectedTease.getId());
                }
            } else if (v == rechargeView) {
                AppServices.getControllerRegistry().onEvent("", "recharge");
                // The recharge URL from the list is opened in-app only when it starts with the
                // diamond-products app scheme. Otherwise a fixed diamond products page opens
                // through the flash service.
                if (teaseList != null && !TextUtils.isEmpty(teaseList.getRecharge_url()) && teaseList.getRecharge_url().startsWith("app://products/diamond")) {
                    AppServices.getControllerRegistry().openAppUrl("", teaseList.getRecharge_url());
                } else {
                    presenter.getController().getFlashService().openUrl("/m/products/diamond", true);
                }
            } else if (v.getId() == R.id.view_line_top) {
                hide();
            }
        }
    };

    private TeaseGridAdapter.OnTeaseSelectListener selectListener = new TeaseGridAdapter.OnTeaseSelectListener() {
        @Override
        public void onTeaseSelected(int position, Tease tease) {
            // Selection is single: the flag is cleared on every tease held by the presenter before
            // it is set on the tapped one. The pager is then refreshed so every page redraws.
            if (presenter == null || presenter.getTeases() == null || presenter.getTeases().isEmpty())
                return;
            for (int i = 0; i < presenter.getTeases().size(); i++) {
                presenter.getTease(i).setIs_set(false);
            }
            tease.setIs_set(true);
            pagerAdapter.refresh();
            selectedTease = tease;
        }
    };

    public TeaseView(Context context) {
        super(context);
    }

    public TeaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setup(Context context, TeaseListP teaseListP, PresenterView pv, String category, String from_category) {
        // A null context falls back to the app-wide context from RuntimeData.
        Context mContext = context == null ? RuntimeData.getInstance().getContext() : context;
        List<Tease> teases = teaseListP.getPerforms();
        int d = teaseListP.getDiamond();
        teaseList = teaseListP;

        // Inflating with attach=true puts layout_tease inside this LinearLayout, and returns this
        // view as rootView.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_tease, this, true);
        presenter = new TeasePresenter(pv);
        presenter.setKeyword(from_category);
        presenter.setCategory(category);
        tipView = rootView.findViewById(R.id.tv_tip);
        balanceView = rootView.findViewById(R.id.tv_diamond_balance);
        sendView = rootView.findViewById(R.id.tv_send);
        sendView.setOnClickListener(clickListener);
        rechargeView = rootView.findViewById(R.id.tv_recharge);
        rechargeView.setOnClickListener(clickListener);
        pager = rootView.findViewById(R.id.viewpager);
        View lineView = rootView.findViewById(R.id.view_line_top);
        lineView.setOnClickListener(clickListener);
        //发送礼物之前先选中默认第一个
        presenter.setTeases(teases);
        // The first tease is preselected so send works without a tap. With an empty list,
        // selectedTease stays null and send shows a toast instead.
        if (teases.size() > 0) {
            selectedTease = teases.get(0);
            selectedTease.setIs_set(true);
        }
        // Concatenating with an empty string makes the int show as text, because setText with an
        // int would be read as a string resource id.
        balanceView.setText("" + d);
        buildPages();
    }

    private void buildPages() {
        TeasePresenter tp = presenter;
        if (tp == null)
            return;
        int totalCount = tp.getTeases().size();
        // This is a ceiling division. For example, 19 teases give 2 + 1 = 3 pages, and the last
        // page covers indices 16 to 18 once `to` is clamped from 24 to 19. An empty list gives
        // zero pages.
        int pageNum = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
        GridView[] views = new GridView[pageNum];
        for (int i = 0; i < pageNum; i++) {
            int from = i * pageSize;
            int to = (from + pageSize);
            if (to > totalCount)
                to = totalCount;
            // Each page copies its slice into a new list, so its adapter holds its own list and
            // not a view into the presenter's.
            List<Tease> subList = new ArrayList<>(presenter.getTeases().subList(from, to));
            GridView grid = new GridView(getContext());
            grid.setVerticalScrollBarEnabled(false);
            // A transparent selector and background keep the grid from drawing its own highlight
            // behind cells.
            grid.setSelector(new ColorDrawable(0));
            TeaseGridAdapter adapter = new TeaseGridAdapter(getContext(), subList);
            adapter.setOnTeaseSelectListener(selectListener);
            grid.setAdapter(adapter);
            grid.setNumColumns(4);
            grid.setBackgroundColor(0);
            grid.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            views[i] = grid;
        }

        pagerAdapter = new GridPagerAdapter(views);
        pager.setAdapter(pagerAdapter);
        CirclePageIndicator circlePageIndicator = rootView.findViewById(R.id.cpi);
        // The circle indicator follows the pager, with one dot per page.
        circlePageIndicator.setViewPager(pager);
    }

    public void onTeaseSent(Tease tease) {
        // The panel is hidden before the callback runs, so callers see it closed.
        hide();
        //给出送出礼物后的回调
        balanceView.setText(tease.getDiamond());
        if (sendCallback != null) {
            sendCallback.onTeaseSent(tease);
        }
    }

    public void setDiamonds(String diamonds) {
        if (balanceView != null)
            balanceView.setText(diamonds);
    }

    public void setSendTeaseCallback(SendTeaseCallback sendCallback) {
        this.sendCallback = sendCallback;
    }


    public void hide() {
        // The exit animation starts on a view that is made GONE right away.
        Animation exit = AnimationUtils.loadAnimation(RuntimeData.getInstance().getContext(), R.anim.bottom_dialog_exit);
        startAnimation(exit);
        setVisibility(GONE);
    }

    public void release() {
        if (presenter != null) {
            // presenter is set to null after onDestroy so later clicks and selections return
            // early.
            presenter.onDestroy();
            presenter = null;
        }
    }

    public interface SendTeaseCallback {
        void onTeaseSent(Tease tease);
    }
}
