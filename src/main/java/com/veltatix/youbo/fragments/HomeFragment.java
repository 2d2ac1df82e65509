/*
 * Shows a paged, pull-to-refresh list of posts. onActivityCreated builds the adapter, refresh
 * layout and Paginate helper and hands them to the base class through setup, then observes the
 * posts LiveData of a PostsViewModel. Each state goes through handleResult. The base class
 * triggers loadFirstPage and loadNextPage, which call the view model's like and unlike with the
 * search query. Row clicks arrive through PostActionListener and lead to a like update, a details
 * screen or the comments screen.
 */
package com.veltatix.youbo.fragments;

import android.app.Activity;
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
import com.veltatix.youbo.activities.PostDetailsActivity;
import com.veltatix.youbo.adapters.HomePostAdapter;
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

public class HomeFragment extends BasePaginateRepoFragment<HomeRepository.HomeState> implements PostActionListener {

    SwipeRefreshLayout swipeRefresh;
    CustomRecyclerView homeRecycler;
    TextView emptyView;


    private Paginate refreshHelper;

    private HomePostAdapter postAdapter;
    /**
     * Holds the post whose comments were opened, so onActivityResult can pass it to setPosts.
     */
    private GetPostsGson pendingPost;

    private PostsViewModel viewModel;
    /**
     * Starts empty and is not changed anywhere in this class, so every page request uses "".
     */
    private String searchQuery = "";

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private void setupRecycler() {
        emptyView.setText(Html.fromHtml(getString(R.string.msg_no_post_yet)));
        postAdapter = new HomePostAdapter(getActivity());
        postAdapter.setListener(this);

        homeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        homeRecycler.setHasFixedSize(false);
        homeRecycler.setAdapter(postAdapter);

        swipeRefresh.setOnRefreshListener(this);

        RecyclerPaginate.Builder refreshHelperBuilder = Paginate.with(homeRecycler, this);
        // A further page is requested once the list is within 2 items of its end.
        refreshHelperBuilder.setLoadingTriggerThreshold(2);
        refreshHelper = refreshHelperBuilder.build();

        setup(postAdapter, swipeRefresh, refreshHelper);
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(PostsViewModel.class);
        // Called right after getting the view model and before observing, so the LiveData comes
        // from the fragment's own repository.
        viewModel.useOwnRepository();

        viewModel.getPosts().observe(this, (Observer<HomeRepository.HomeState>) result -> handleResult(result, new PaginateCallback<HomeRepository.HomeState>() {
            @Override
            public void onUpdated(HomeRepository.HomeState result) {
                super.onUpdated(result);
                // The empty view is attached only after a result has been handled.
                homeRecycler.setEmptyView(emptyView);
            }

            @Override
            public void onError(HomeRepository.HomeState result) {
                // Errors appear only as a toast carrying the state's message.
                ToastHelper.show(getActivity(), result.message);
            }
        }));
    }

    private void likePost(GetPostsGson post) {
        viewModel.appendPosts(post);
    }

    @Override
    public void onPostMenuClick(View view, GetPostsGson post) {
        // A null view or an id not listed here is ignored.
        if (view != null) {
            switch (view.getId()) {
                case R.id.post_like_layout:
                    likePost(post);
                    break;
                case R.id.post_detail_layout:
                    PostDetailsActivity.startWithPost(getActivity(), post, 1);
                    break;
                case R.id.post_comment_layout:
                    // Stored before leaving the fragment, because the result only reports success
                    // and not which post it was.
                    pendingPost = post;
                    CommentsActivity.start(this, post.post_id);
                    break;
            }
        }
    }

    @Override
    public void onPostLikeChanged(GetPostsGson post, List<LikeGson> likeGsons, int likes) {
        viewModel.setPostAt(post, likes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecycler();
        observeViewModel();
    }

    @Override
    protected BaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void loadFirstPage() {
        viewModel.like(searchQuery);
    }

    @Override
    protected void loadNextPage() {
        viewModel.unlike(searchQuery);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 101 with RESULT_OK updates the list, using the post remembered when
        // comments were opened.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            viewModel.setPosts(pendingPost);
        }
    }

}
