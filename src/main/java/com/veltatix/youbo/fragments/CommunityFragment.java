/*
 * Shows a searchable, paginated list of communities with pull-to-refresh, and opens the forum
 * screen for a tapped community with its id, title and photo URL. setupViews wires the bound views
 * into the base class. observeCommunities then creates the view model and hands each
 * CommunityListState to handleResult. The base class requests pages through loadFirstPage and
 * loadNextPage, both using searchQuery.
 */
package com.veltatix.youbo.fragments;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ForumActivity;
import com.veltatix.youbo.adapters.CommunityListAdapter;
import com.veltatix.youbo.api.responsemodels.GetCompactCommunitiesGson;
import com.veltatix.youbo.repository.CommunityListViewModel.CommunityListState;
import com.veltatix.youbo.viewmodels.BaseViewModel;
import com.veltatix.youbo.viewmodels.IdActionViewModel;
import com.veltatix.youbo.views.CustomRecyclerView;
import com.weldania.media2.ToastHelper;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;

public class CommunityFragment extends BasePaginateRepoFragment<CommunityListState> implements CommunityListAdapter.OnCommunityClickListener {

    /**
     * Assigned by CommunityFragment_ViewBinding, which is why these fields are not private.
     */
    SwipeRefreshLayout swipeRefresh;
    CustomRecyclerView communityRecycler;
    TextView emptyView;

    private CommunityListAdapter communityAdapter;
    private IdActionViewModel viewModel;
    private Paginate paginator;

    private String searchQuery = "";

    public static CommunityFragment newInstance() {
        CommunityFragment fragment = new CommunityFragment();
        return fragment;
    }

    private void setupViews() {
        emptyView.setText(Html.fromHtml(getString(R.string.msg_no_forum_found)));

        communityAdapter = new CommunityListAdapter(getActivity());
        communityAdapter.setListener(this);

        communityRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        communityRecycler.setHasFixedSize(false);
        communityRecycler.setAdapter(communityAdapter);

        swipeRefresh.setOnRefreshListener(this);

        RecyclerPaginate.Builder builder = Paginate.with(communityRecycler, this);
        // The next page starts loading once the user scrolls to within two items of the end of the
        // list.
        builder.setLoadingTriggerThreshold(2);
        paginator = builder.build();

        setup(communityAdapter, swipeRefresh, paginator);
    }

    private void observeCommunities() {
        // Created here, after setupViews, so any call that uses viewModel before onActivityCreated
        // finds it null.
        viewModel = ViewModelProviders.of(this).get(IdActionViewModel.class);
        viewModel.getItems().observe(this, new Observer<CommunityListState>() {
            @Override
            public void onChanged(CommunityListState result) {
                handleResult(result, new PaginateCallback<CommunityListState>() {
                    @Override
                    public void onError(CommunityListState result) {
                        ToastHelper.show(getActivity(), result.message);
                    }

                    @Override
                    public void onEmpty(CommunityListState result) {
                        super.onEmpty(result);
                        // Only an empty result installs the no-forum message as the list's empty
                        // view.
                        communityRecycler.setEmptyView(emptyView);
                    }
                });
            }
        });
    }

    @Override
    protected BaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void loadFirstPage() {
        // The first page and each later page send the same query, through add and remove
        // respectively.
        viewModel.add(searchQuery);
    }

    @Override
    protected void loadNextPage() {
        viewModel.remove(searchQuery);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        observeCommunities();
    }

    @Override
    public void onItemClick(GetCompactCommunitiesGson community) {
        ForumActivity.start(getActivity(), community.community_id, community.title, community.url_photo);
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        // Unlike the article list, this clears the view model instead of reloading it before the
        // refresh, and it likewise needs onActivityCreated to have run.
        viewModel.clear();
        onRefresh();
    }
}
