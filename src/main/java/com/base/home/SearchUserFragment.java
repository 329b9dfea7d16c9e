/*
 * Hosts a search screen that switches between a grid of category tags and a pull-to-refresh list
 * of found users. Keyboard search and tag taps both end in presenter.search. The presenter fills
 * its users list and calls back through the HomeListView methods, which refresh the adapters and
 * swap the visible panel. Both adapters read the same presenter, and onCreateView reads the
 * presenter field directly rather than calling getPresenter, so the presenter must exist before
 * onCreateView runs.
 */
package com.base.home;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.AppServices;
import com.app.fragment.ToastProgressFragment;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SearchUserFragment extends ToastProgressFragment implements HomeListView {


    private View rootView;
    private View tagLayout;
    protected RecyclerView tagList;
    private EditText searchEdit;
    private PullRefreshLayout refreshLayout;
    private SwipeRecyclerView userList;
    private View headerView;
    protected SearchUserPresenter presenter;
    protected SearchTagAdapter tagAdapter;
    protected SearchUserAdapter userAdapter;
    /**
     * Reacts only when the text becomes empty, showing the tags again; unlike the close button, it
     * leaves the loaded users in place.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                showTagLayout();
            }
        }

        @Override public void afterTextChanged(Editable editable) {

        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            // Close, unlike just deleting the text, also empties the presenter's user list, so the
            // list stays blank until the next result arrives.
            if (v.getId() == R.id.iv_close) {
                searchEdit.setText("");
                presenter.getUsers().clear();
                userAdapter.notifyDataChanged();
                showTagLayout();
            } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
            }
        }
    };
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            MLog.i("ansen", "actionId:" + actionId);
            // The Done, Next and Search keys all start a keyword search; any other action id is
            // ignored. Returning false leaves the editor's default handling of the action in
            // place.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    hideKeyboard();
                    presenter.setCategoryId("");//输入框搜索时，直接置为""
                    presenter.search(keyword);
                } else {
                    showToast(R.string.input_party_uid_or_name);
                }
            }
            return false;
        }
    };
    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override public void onRefresh() {
            // Pull-to-refresh reruns the current keyword from the first page. With an empty field
            // there is nothing to search, so it only stops the indicators through
            // requestDataFinish.
            String keyword = searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                presenter.search(keyword);
            } else {
                requestDataFinish();
            }
        }

        // Scrolling to the end asks for the next page; the presenter ends the indicator itself
        // when the last reply was the final page.
        @Override public void onLoading() {
            presenter.loadMore();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_search_user, null);
        searchEdit = rootView.findViewById(R.id.et_key);
        rootView.findViewById(R.id.iv_close).setOnClickListener(clickListener);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        searchEdit.setOnEditorActionListener(editorActionListener);
        searchEdit.addTextChangedListener(textWatcher);
        refreshLayout = rootView.findViewById(R.id.prl);
        refreshLayout.setOnRefreshListener(refreshListener);
        userList = rootView.findViewById(R.id.recyclerview);
        userList.setItemAnimator(null);
        userList.setHasFixedSize(true);
        userList.setLayoutManager(new LinearLayoutManager(getContext()));
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_search, userList, false);
        userList.setAdapter(createUserAdapter());
        userList.addHeaderView(headerView);
        userList.addItemDecoration(new SpaceItemDecoration(1, 1, 0));
        // The hint comes from the presenter's product tips only when they exist and carry
        // non-empty search text; otherwise the layout's own hint stays.
        if (presenter.getProductTips() != null && !TextUtils.isEmpty(presenter.getProductTips().getSearch_tip())) {
            searchEdit.setHint(presenter.getProductTips().getSearch_tip());
        }
        tagLayout = rootView.findViewById(R.id.ll_tag);
        tagList = (RecyclerView) rootView.findViewById(R.id.rv_tag);
        // A layout without rv_tag skips tag setup and leaves tagAdapter null, which onLoadFinished
        // checks before notifying.
        if (tagList != null) {
            tagList.setItemAnimator(null);
            tagList.setHasFixedSize(true);
            setupTagList();
        }
        presenter.loadCategories();
        return rootView;
    }

    /**
     * Protected and called only when rv_tag exists. The default lays tags out four per row in a
     * grid backed by the presenter's categories.
     */
    protected void setupTagList() {
        tagList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tagList.setAdapter(tagAdapter = new SearchTagAdapter(getContext(), presenter));
    }

    @Override
    public void onResume() {
        super.onResume();
        searchEdit.requestFocus();
    }

    /**
     * Also stores the adapter in userAdapter, which the click handlers and presenter callbacks
     * notify.
     */
    protected SearchUserAdapter createUserAdapter() {
        return userAdapter = new SearchUserAdapter(getContext(), presenter);
    }

    private void showTagLayout() {
        refreshLayout.setVisibility(View.INVISIBLE);
        if (tagLayout != null) {
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after each successful result page. It refreshes the rows, brings the list forward
     * over the tags, and shows the header's content only when the last reply is flagged as a
     * recommendation.
     */
    @Override public void showEmptyState(boolean isUserListEmpty) {
        userAdapter.notifyDataChanged();
        setViewVisibility(rootView.findViewById(R.id.prl), View.VISIBLE);
        setViewVisibility(tagLayout, View.INVISIBLE);
        if (presenter.isRecommend()) {
            setViewVisibility(headerView.findViewById(R.id.ll_content), View.VISIBLE);
        } else {
            setViewVisibility(headerView.findViewById(R.id.ll_content), View.GONE);
        }
    }

    /**
     * Redraws the single row whose follow state changed after a follow or unfollow reply.
     */
    @Override public void onItemSelected(int position) {
        userAdapter.notifyItemUpdated(position);
    }

    // VIP users open the clicked user; others get the VIP prompt
    @Override public void onItemClicked(int position) {
        if (presenter.getCurrentUser().isVip()) {
            presenter.getFeedController().openUserDetail(presenter.getUser(position).getId());
        } else {
            AppServices.getControllerRegistry().showVipTip(getString(R.string.search_user_vip_function_now_start), "");
        }
    }

    /**
     * Here onItemRemoved means a tag was chosen. The presenter has already stored the tag's
     * category id, so this fills the field with the tag name, moves the cursor to the end and
     * searches by that name with the category kept.
     */
    @Override public void onItemRemoved(int position) {
        hideKeyboard();
        searchEdit.setText(presenter.getCategory(position).getName());
        searchEdit.setSelection(searchEdit.getText().length());
        presenter.search(presenter.getCategory(position).getName());
    }

    private void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /**
     * Here onItemInserted means the follow button: VIP users toggle follow for that row, and
     * others see the same VIP prompt as a row tap.
     */
    @Override public void onItemInserted(int position) {
        if (presenter.getCurrentUser().isVip()) {
            presenter.toggleFollow(position);
        } else {
            AppServices.getControllerRegistry().showVipTip(getString(R.string.search_user_vip_function_now_start), "");
        }
    }

    @Override public void onLoadFinished() {
        if(tagAdapter!=null){
            tagAdapter.notifyDataChanged();
        }
    }

    /**
     * Ends both the load-more and refresh indicators, whichever one started. The null check covers
     * calls that arrive before the view exists.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    public static SearchUserFragment newInstance() {
        return new SearchUserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and reused afterwards, so the presenter and its loaded lists
        // live as long as this fragment instance.
        if (presenter == null) {
            presenter = new SearchUserPresenter(this);
        }
        return presenter;
    }
}
