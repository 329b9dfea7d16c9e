/*
 * Shows one paged list of users for a single home category, picked by a url suffix passed in
 * through newInstance. The fragment owns the list widgets and forwards refresh, load-more and item
 * taps to HomeCategoryPresenter. The presenter keeps the user list and calls back showEmptyState
 * and requestDataFinish when a page arrives. HomeUserAdapter reads rows straight from the
 * presenter's list, so the adapter must be notified after each change.
 */
package com.base.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.torvedor.meet.constant.AppUrls;

import java.util.List;

public class HomeCategoryFragment extends BaseFragment implements HomeCategoryView {

    protected HomeUserAdapter adapter;
    protected HomeCategoryPresenter presenter;
    protected SwipeRecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected TextView emptyView;
    /**
     * True until the first lazy load has run; later lazy loads refresh only when the presenter
     * reports its data as expired.
     */
    protected boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance. The presenter must already exist once
        // super.onCreate returns, because the suffix is handed to it here before any request is
        // made.
        String urlSuffix = getArguments().getString("urlSuffix");
        presenter.setUrlSuffix(urlSuffix);
        MLog.i("mira", "设置url后缀:" + urlSuffix);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        super.onCreateContent(savedInstanceState);
        emptyView = (TextView) findViewById(R.id.tv_no_data);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerview);
        // initRecycler creates the adapter and uses recyclerView, so the views must be looked up
        // first.
        initRecycler();
    }

    /**
     * The first visit always loads page one. Later visits reload only if isProtocolExpired, first
     * scrolling back to the top when rows are shown so the refreshed first page is in view.
     */
    @Override
    public void lazyFirstLoadNetData() {
        className = "HomeCategoryFragment";
        super.lazyFirstLoadNetData();
        if (firstLoad) {
            loadData();
            firstLoad = false;
        } else {
            if (presenter.isProtocolExpired()) {
                if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                reloadData();
            }
        }
    }

    /**
     * requestDataFinish, called by the presenter when the answer comes, ends what this starts.
     */
    protected void loadData() {
        showProgress();
        presenter.requestFirstPage();
    }

    protected void reloadData() {
        loadData();
    }

    public int getLayoutId() {
        return R.layout.fragment_home_category;
    }

    /**
     * The adapter is built on the presenter, so rows come from presenter.getUsers and item taps
     * come back through the presenter to this view.
     */
    protected void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter=new HomeUserAdapter(getActivity(), presenter));
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, 0, 0));
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Pull-down restarts at page one. Pull-up asks for the next page, which the presenter ends
     * early once the last page has been reached.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.requestFirstPage();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    /**
     * INVISIBLE keeps the empty text's space in the layout. The adapter is notified in both
     * branches because the presenter has already changed the list it reads.
     */
    @Override
    public void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            setVisibility(emptyView, View.VISIBLE);
        } else {
            setVisibility(emptyView, View.INVISIBLE);
        }
        notifyDataSetChanged(adapter);
    }

    /**
     * Fast double taps are dropped. The call target is read from the presenter's list only when
     * permission is granted; both denial callbacks do nothing.
     */
    @Override
    public void onCallClicked(final int position) {
        if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            PermissionManager.getInstance().requestPermission(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    presenter.startCall(presenter.getUser(position).getId());
                }

                @Override
                public void onForceDenied(int requestCode) {
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> perms) {
                }
            });
        }
    }

    /**
     * A user with no click url opens the profile. A url starting with AppUrls.INTERNAL_URL opens
     * the anchor list for anchors, with the full list stored as temp data "users" and the tapped
     * index selected, and opens the profile for everyone else. Any other url is opened as a link.
     */
    @Override
    public void onUserClicked(int position) {
        User user = presenter.getUser(position);
        if (user == null)
            return;
        if (TextUtils.isEmpty(user.getClick_url())) {
            presenter.getFeedController().openUserDetail(user.getId());
            return;
        }
        if(user.getClick_url().startsWith(AppUrls.INTERNAL_URL)){
            if(user.isAnchor()){
                presenter.getController().putTempData("users",presenter.getUsers());
                presenter.getUserList().setSelectIndex(position);
                presenter.getFeedController().openAnchorList(presenter.getUserList());
            }else{
                presenter.getFeedController().openUserDetail(user.getId());
            }
        }else{
            presenter.getFeedController().openUrl(user.getClick_url());
        }
    }

    /**
     * Stores the suffix under "urlSuffix", the key that onCreate reads back.
     */
    public static HomeCategoryFragment newInstance(String urlSuffix) {
        Bundle bundle = new Bundle();
        bundle.putString("urlSuffix", urlSuffix);
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The presenter calls this after every response and after a load-more on the last page. Both
     * completion calls are made so that whichever gesture started the request stops; the null
     * check covers calls made before the views exist.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Created lazily and then reused, so every caller gets the same presenter.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new HomeCategoryPresenter(this);
        }
        return presenter;
    }
}
