/*
 * Shows a searchable, paginated list of articles with pull-to-refresh, and opens the detail screen
 * for a tapped article. After the views are bound, setupViews wires the adapter, swipe layout and
 * paginator into the base class through setup. observeArticles then creates the view model and
 * passes each ArticleListState to handleResult. The base class asks for pages through
 * loadFirstPage and loadNextPage, and both send the current searchQuery to the view model.
 */
package com.veltatix.youbo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ArticleDetailActivity;
import com.veltatix.youbo.adapters.ArticleAdapter;
import com.veltatix.youbo.repository.ArticleListViewModel.ArticleListState;
import com.veltatix.youbo.viewmodels.BaseViewModel;
import com.veltatix.youbo.viewmodels.KeyedActionViewModel;
import com.veltatix.youbo.views.CustomRecyclerView;
import com.weldania.media2.ToastHelper;

import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;

public class ArticleFragment extends BasePaginateRepoFragment<ArticleListState> implements ArticleAdapter.OnArticleClickListener {

    /**
     * These fields are package-private so ArticleFragment_ViewBinding can assign them, and they
     * are null again after unbind.
     */
    SwipeRefreshLayout swipeRefresh;
    CustomRecyclerView articleRecycler;
    TextView emptyView;

    private ArticleAdapter articleAdapter;
    private KeyedActionViewModel viewModel;
    private Paginate paginator;

    /**
     * Starts empty and is sent with every page request until setSearchQuery replaces it.
     */
    private String searchQuery = "";

    public static ArticleFragment newInstance() {
        ArticleFragment fragment = new ArticleFragment();
        return fragment;
    }

    private void setupViews() {
        emptyView.setText(Html.fromHtml(getString(R.string.msg_no_articles_found)));

        articleAdapter = new ArticleAdapter(getActivity());
        articleAdapter.setOnArticleClickListener(this);

        articleRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        articleRecycler.setHasFixedSize(false);
        articleRecycler.setAdapter(articleAdapter);

        swipeRefresh.setOnRefreshListener(this);

        RecyclerPaginate.Builder builder = Paginate.with(articleRecycler, this);
        // Paginate asks for the next page once the list is scrolled to within two items of its
        // end.
        builder.setLoadingTriggerThreshold(2);
        paginator = builder.build();

        setup(articleAdapter, swipeRefresh, paginator);
    }

    private void observeArticles() {
        // The view model is scoped to this fragment, so it survives configuration changes. It is
        // assigned here, after setupViews, so getViewModel and the page loads see null before
        // onActivityCreated.
        viewModel = ViewModelProviders.of(this).get(KeyedActionViewModel.class);
        viewModel.getResults().observe(this, new Observer<ArticleListState>() {
            @Override
            public void onChanged(ArticleListState articleListState) {
                handleResult(articleListState, new PaginateCallback<ArticleListState>() {
                    @Override
                    public void onError(ArticleListState result) {
                        ToastHelper.show(getActivity(), result.message);
                    }

                    @Override
                    public void onEmpty(ArticleListState result) {
                        super.onEmpty(result);
                        // The empty-state text is attached to the list only after a result comes
                        // back empty.
                        articleRecycler.setEmptyView(emptyView);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because && binds tighter than ||, any result for request code 10 refreshes, while
        // request code 30 refreshes only with RESULT_OK.
        if (requestCode == 10 || requestCode == 30 && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected BaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void loadFirstPage() {
        viewModel.add(searchQuery);
    }

    @Override
    protected void loadNextPage() {
        viewModel.remove(searchQuery);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        observeArticles();
    }

    @Override
    public void onArticleClick(String articleId) {
        ArticleDetailActivity.start(getActivity(), articleId);
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
        // Must run after onActivityCreated, since viewModel is null until then; the view model is
        // reloaded before onRefresh is triggered.
        viewModel.reload();
        onRefresh();
    }
}
