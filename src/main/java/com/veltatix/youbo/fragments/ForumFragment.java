/*
 * Lists the forums of one community with pull-to-refresh, scroll paging and an optional search
 * query, passing PairActionViewModel results to BasePaginateRepoFragment. The community id comes
 * from the arguments, while query stays null until search() sets it. Both are sent with every
 * first-page and next-page request, and search() clears the list before refreshing so old and new
 * results don't mix. Tapping a forum opens its details screen, and a RESULT_OK return with code
 * 101 refreshes the list.
 */
package com.veltatix.youbo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ForumDetailsActivity;
import com.veltatix.youbo.adapters.ForumAdapter;
import com.veltatix.youbo.repository.ForumListViewModel.ForumListState;
import com.veltatix.youbo.viewmodels.BaseViewModel;
import com.veltatix.youbo.viewmodels.PairActionViewModel;

public class ForumFragment extends BasePaginateRepoFragment<ForumListState> implements ForumAdapter.OnForumClickListener {
    public static final String TAG = ForumFragment.class.getSimpleName();

    private static final String EXT_COMMUNITY_ID = "EXT_COMMUNITY_ID";

    /**
     * Assigned and cleared by ForumFragment_ViewBinding, so these fields must stay non-private.
     */
    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefresh;
    View mNoData;
    TextView mNoDataTxt;

    ForumAdapter adapter;
    private String communityId;
    /**
     * Null until search() is called, and passed unchanged to both page loads.
     */
    private String query;

    private PairActionViewModel viewModel;
    private com.paginate.Paginate paginator;

    public static ForumFragment newInstance(String communityId) {
        Bundle b = new Bundle();
        b.putString(EXT_COMMUNITY_ID, communityId);

        ForumFragment fragment = new ForumFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forum;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes creation through newInstance, because getArguments() is null without arguments
        // and this would throw.
        communityId = getArguments().getString(EXT_COMMUNITY_ID);

        setupRecycler();
        observeViewModel();
    }


    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(PairActionViewModel.class);
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so it never touches views that the binding has cleared.
        viewModel.getItems().observe(getViewLifecycleOwner(), forumListResult -> {
            // The callback gets this fragment so it can switch the empty-state view through
            // showNoData.
            handleResult(forumListResult, new ForumPaginateCallback(this));
        });
    }

    @Override
    protected BaseViewModel getViewModel() {
        return viewModel;
    }


    private void setupRecycler() {
        adapter = new ForumAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);

        swipeRefresh.setOnRefreshListener(this);

        // The paginator is built on this recycler with this fragment as its callbacks. The loading
        // threshold is set on the builder before build() makes the paginator.
        com.paginate.recycler.RecyclerPaginate.Builder builder = com.paginate.Paginate.with(mRecyclerView, this);
        // A threshold of 2 asks for the next page once the list is scrolled to within two items of
        // its end.
        builder.setLoadingTriggerThreshold(2);

        paginator = builder.build();
        setup(adapter, swipeRefresh, paginator);
    }


    // Lets ForumPaginateCallback toggle the empty-state view
    static void showNoData(ForumFragment fragment, boolean show) {
        fragment.updateEmptyState(show);
    }

    private void updateEmptyState(boolean showEmpty) {
        // The text is set on every call, including when the view is hidden.
        mNoData.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        mNoDataTxt.setText(getString(R.string.text_no_forum));
    }

    @Override
    protected void loadFirstPage() {
        viewModel.loadFirstPage(communityId, query);
    }

    @Override
    protected void loadNextPage() {
        viewModel.loadNextPage(communityId, query);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // reload the list
            onRefresh();
        }
    }


    @Override
    public void onForumClick(String forumId) {
        ForumDetailsActivity.open(this, forumId);
    }

    public void search(String query) {
        this.query = query;
        //clear the list
        viewModel.clear();
        onRefresh();
    }
}
