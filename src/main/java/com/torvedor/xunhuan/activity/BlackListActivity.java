/*
 * Shows the current user's blocked users in a pull-to-refresh list. An inner presenter pages the
 * users from UserController, and an adapter reads the presenter's users list directly.
 * onAfterCreate shows progress and starts the first load; pull down calls refresh and pull up
 * calls loadMore. Every server answer goes through requestDataFinish, which also ends both pull
 * animations. Successful loads and unblocks change the shared users list and call onUsersChanged,
 * which redraws the list and toggles the empty view.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.adapter.BaseRecyclerAdapter;
import com.app.adapter.BaseViewHolder;
import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.presenter.CorePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.torvedor.meetassemble.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the current user blocked: pull down reloads, pull up loads the next page, tapping a
 * user opens the profile and the unblock button takes the user off the list.
 */
public class BlackListActivity extends BaseActivity {

    /**
     * Created on the first getPresenter call. The adapter dereferences it in getDataCount and
     * bindItem, and all callbacks work on its users list.
     */
    private BlackListPresenter presenter;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private BlackListAdapter adapter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_black_list);
        super.onCreateContent(savedInstanceState);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.ll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "BlackListActivity";
        super.onAfterCreate(savedInstanceState);
        // The first load starts with the progress indicator. presenter.refresh clears page, so the
        // first page is requested.
        showProgress();
        presenter.refresh();
    }

    @Override
    protected void addViewAction() {
        setTitle(R.string.black_list);
        setLeftPic(R.mipmap.icon_title_back, backListener);
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        // Lazy creation returns one presenter for the activity's lifetime, so refresh, loadMore,
        // unblock and the adapter all work on the same list.
        if (presenter == null) {
            presenter = new BlackListPresenter();
        }
        return presenter;
    }

    @Override
    public void requestDataFinish() {
        // Ends both the pull-down and the pull-up animation whichever request finished, since one
        // callback path serves both.
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.loadMoreComplete();
        }
    }

    /**
     * Called after every change to users. The empty view shows when the list is empty, for example
     * after the last blocked user is removed.
     */
    private void onUsersChanged() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(presenter.users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the blocked users page by page and unblocks them.
     */
    private class BlackListPresenter extends CorePresenter {
        private final UserController userController = AppServices.getUserController();
        private final List<User> users = new ArrayList<>();
        /**
         * The last page received. Null means the next load asks for the first page, which refresh
         * relies on.
         */
        private UserListP page;
        /**
         * True while a request is out; load drops any call made meanwhile.
         */
        private boolean loading;

        void refresh() {
            page = null;
            load();
        }

        void loadMore() {
            // On the last page no request is made, but requestDataFinish is still called so the
            // pull-up animation stops.
            if (page != null && page.isLastPaged()) {
                requestDataFinish();
                return;
            }
            load();
        }

        private void load() {
            if (loading) {
                return;
            }
            loading = true;
            // first is taken before the request because page is replaced when the answer comes
            // back.
            final boolean first = page == null;
            // saveUsers asks for the next page of /api/friends/blacks after the one given.
            userController.saveUsers(page, new RequestDataCallback<UserListP>() {
                @Override
                public void dataCallback(UserListP p) {
                    // loading is cleared before anything else, so a later pull can start a new
                    // request even when this one failed.
                    loading = false;
                    requestDataFinish();
                    if (checkCallbackData(p, false)) {
                        if (p.isErrorNone()) {
                            page = p;
                            // Clearing only when the first page arrives keeps the old list on
                            // screen until a refresh answer replaces it.
                            if (first) {
                                users.clear();
                            }
                            if (p.getUsers() != null) {
                                users.addAll(p.getUsers());
                            }
                            onUsersChanged();
                        } else {
                            // A failed page leaves page unchanged, so the next pull-up asks for
                            // the same page again.
                            showToast(p.getError_reason());
                        }
                    }
                }
            });
        }

        void unblock(final User user) {
            showProgress();
            // requestUnfavorite posts to /api/friends/unblack.
            userController.requestUnfavorite(user.getId(), new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    requestDataFinish();
                    if (checkCallbackData(result, true)) {
                        if (result.isErrorNone()) {
                            // The user leaves the local list only once the server confirms; on an
                            // error the row stays.
                            users.remove(user);
                            onUsersChanged();
                        }
                        // The toast shows on success and on error alike, with the reason the
                        // server returned.
                        showToast(result.getError_reason());
                    }
                }
            });
        }

        @Override
        public BaseView getView() {
            return BlackListActivity.this;
        }
    }

    private class BlackListAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
        private final ImagePresenter imageLoader = new ImagePresenter(-1);

        @Override
        protected int getLayoutId() {
            return R.layout.item_black_list;
        }

        @Override
        public int getDataCount() {
            return presenter.users.size();
        }

        @Override
        protected void bindItem(BaseViewHolder holder, int position) {
            // Listeners are set again on each bind and capture the user at this position, so a
            // recycled row acts on its new user.
            final User user = presenter.users.get(position);
            holder.setText(R.id.tv_nickname, user.getShowName());
            imageLoader.loadImage(user.getAvatar_url(), (ImageView) holder.getView(R.id.iv_avatar), AppUtil.getDefaultAvatar(user.getSex()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getFeedController().openUserDetail(user.getId());
                }
            });
            holder.setOnClickListener(R.id.tv_remove_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unblocking goes through the presenter, so the list and the empty view update
                    // when the server answers.
                    presenter.unblock(user);
                }
            });
        }
    }
}
