/*
 * Shows a paged list of posts backed by PostsViewModel. setupRecycler builds the adapter,
 * pull-to-refresh and a Paginate helper and hands them to the base class with setup.
 * observeViewModel feeds each HomeState into handleResult. loadFirstPage and loadNextPage pass the
 * current search keyword to the view model's like and unlike methods. onActivityCreated runs
 * setupRecycler before observeViewModel, so getViewModel returns null until that second call.
 */
package com.veltatix.youbo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.CommentsActivity;
import com.veltatix.youbo.activities.NewsDetailActivity;
import com.veltatix.youbo.adapters.NewsAdapter;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.api.responsemodels.LikeGson;
import com.veltatix.youbo.callbacks.PostActionListener;
import com.veltatix.youbo.repository.HomeRepository;
import com.veltatix.youbo.viewmodels.BaseViewModel;
import com.veltatix.youbo.viewmodels.PostsViewModel;
import com.veltatix.youbo.views.CustomRecyclerView;
import com.weldania.media2.ToastHelper;
import com.paginate.Paginate;
import com.paginate.recycler.RecyclerPaginate;

import java.util.List;

public class NewsFragment extends BasePaginateRepoFragment<HomeRepository.HomeState> implements PostActionListener {

    SwipeRefreshLayout swipeRefresh;
    CustomRecyclerView newsRecycler;

    TextView emptyView;

    private NewsAdapter newsAdapter;
    private Paginate pagingHelper;
    private String searchKeyword = "";
    private PostsViewModel viewModel;

    /**
     * The post whose comments were last opened. onActivityResult hands it to setPosts; it is null
     * until a comment tap.
     */
    private GetPostsGson pendingPost;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    /**
     * Passes the tapped post to viewModel.appendPosts.
     */
    private void likePost(GetPostsGson post) {
        viewModel.appendPosts(post);
    }

    private void setupRecycler() {
        // The empty-state message is parsed as HTML, so markup in that string resource is
        // rendered.
        emptyView.setText(Html.fromHtml(getString(R.string.msg_no_post_yet)));
        newsAdapter = new NewsAdapter(getActivity());
        newsAdapter.setClickListener(this);

        newsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        newsRecycler.setHasFixedSize(false);
        newsRecycler.setAdapter(newsAdapter);

        swipeRefresh.setOnRefreshListener(this);
        RecyclerPaginate.Builder builder = Paginate.with(newsRecycler, this);
        // Paginate requests more when the list is within 2 items of its end.
        builder.setLoadingTriggerThreshold(2);
        pagingHelper = builder.build();
        // The adapter, refresh layout and paginator go to the base class, which owns them from
        // here on.
        setup(newsAdapter, swipeRefresh, pagingHelper);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK on request code 101 pushes pendingPost to setPosts; other results leave
        // the list unchanged.
        if(requestCode == 101) {
            if(resultCode == android.app.Activity.RESULT_OK) {
                viewModel.setPosts(pendingPost);
            }
        }
    }

    private void observeViewModel() {
        // ViewModelProviders.of(this) keeps the same PostsViewModel for this fragment across
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(PostsViewModel.class);
        viewModel.getPosts().observe(this, new Observer<HomeRepository.HomeState>() {
            @Override
            public void onChanged(final HomeRepository.HomeState state) {
                handleResult(state, new PaginateCallback<HomeRepository.HomeState>() {
                    @Override
                    public void onError(HomeRepository.HomeState page) {
                        ToastHelper.show(getActivity(), page.message);
                    }

                    @Override
                    public void onUpdated(HomeRepository.HomeState page) {
                        super.onUpdated(page);
                        // The empty view is attached after each update, so it appears only after
                        // the first page has been handled.
                        newsRecycler.setEmptyView(emptyView);
                    }
                });
            }
        });
    }

    @Override
    public void onPostMenuClick(View v, GetPostsGson post) {
        // A null view or an id outside these cases is ignored.
        if (v != null) {
            switch (v.getId()) {
                case R.id.post_details:
                case R.id.post_detail_layout:
                    NewsDetailActivity.startNewsDetail(getActivity(), post);
                    break;
                case R.id.post_like_layout:
                    likePost(post);
                    break;
                case R.id.post_comment_layout:
                    // Stored before launching so the comment screen's result can be matched to
                    // this post.
                    pendingPost = post;
                    CommentsActivity.start(this, post.post_id);
                    break;

            }
        }
    }

    @Override
    public void onPostLikeChanged(GetPostsGson post, List<LikeGson> postLikes, int position) {
        // Replaces the post at the adapter position reported with the like change.
        viewModel.setPostAt(post, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecycler();
        observeViewModel();
    }

    /**
     * Stores the keyword for later page loads, clears the view model's data, then triggers a
     * refresh. Call this only after onActivityCreated, since viewModel is null before then.
     */
    public void search(String keyword) {
        searchKeyword = keyword;
        viewModel.clear();
        onRefresh();
    }

    public void refreshItem(int id) {
        // Skipped before setupRecycler has created the adapter.
        if(newsAdapter != null)
            newsAdapter.setRankLevel(id);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    protected BaseViewModel getViewModel() {
        // Null until observeViewModel has run.
        return viewModel;
    }

    @Override
    protected void loadFirstPage() {
        viewModel.like(searchKeyword);
    }

    @Override
    protected void loadNextPage() {
        viewModel.unlike(searchKeyword);
    }
}
