/*
 * Shows one community's header and posts in a vertical list with pull-to-refresh and
 * scroll-triggered paging, and hands list and loading state to BasePaginateRepoFragment through
 * setup() and handleResult(). onActivityCreated reads the community id from the arguments, then
 * builds the recycler and paginator before it observes CommunityViewModel, so the adapter exists
 * when states arrive. Taps in the adapter come back through onHeaderAction and onPostAction, which
 * open a dialog or another screen or pass data to the view model. A post chosen for commenting is
 * kept in pendingPost until the comments screen returns a result.
 */
package com.veltatix.youbo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.CommentsActivity;
import com.veltatix.youbo.activities.ForumActivity;
import com.veltatix.youbo.activities.PostDetailsActivity;
import com.veltatix.youbo.adapters.CommunitySelectedAdapter;
import com.veltatix.youbo.api.responsemodels.GetCommunityDetailGson;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.model.CommunityPostsHolder;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.repository.CommunityRepository.CommunityState;
import com.veltatix.youbo.viewmodels.BaseViewModel;
import com.veltatix.youbo.viewmodels.CommunityViewModel;
import com.veltatix.youbo.views.CircularImageView;
import com.weldania.media2.ToastHelper;

public class CommunitySelectedFragment extends BasePaginateRepoFragment<CommunityState> implements CommunitySelectedAdapter.OnCommunityActionListener {
    public static final String TAG = CommunitySelectedFragment.class.getSimpleName();

    /**
     * Key under which newInstance stores the community id and onActivityCreated reads it back.
     */
    private final static String EXT_COMMUNITY_ID = "EXT_COMMUNITY_ID";

    /**
     * Assigned and cleared by CommunitySelectedFragment_ViewBinding, which writes the field
     * directly from the same package, so it must not become private.
     */
    RecyclerView communitySelectedRecycler;
    SwipeRefreshLayout swipeRefresh;

    private CommunitySelectedAdapter adapter;
    /**
     * Starts as an empty string rather than null and is replaced by the argument value in
     * onActivityCreated.
     */
    private String communityId = "";

    private CommunityViewModel viewModel;
    private com.paginate.Paginate paginator;
    /**
     * Set when the comment area of a page-1 post is tapped, and read in onActivityResult when the
     * comments screen returns.
     */
    private GetPostsGson pendingPost;

    /**
     * The id travels in the fragment arguments rather than a field, so it is still available when
     * the framework recreates the fragment.
     */
    public static CommunitySelectedFragment newInstance(String communityId) {
        Bundle b = new Bundle();
        b.putSerializable(EXT_COMMUNITY_ID, communityId);

        CommunitySelectedFragment fragment = new CommunitySelectedFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_community_selected;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on creation through newInstance, because getArguments() is null when no arguments
        // were set and this line would then throw.
        communityId = getArguments().getString(EXT_COMMUNITY_ID);

        // The recycler and paginator are set up first so the adapter and paginator already exist
        // when the observer starts delivering states.
        setupRecycler();
        observeCommunity();
    }

    private void setupRecycler() {
        adapter = new CommunitySelectedAdapter(getActivity());
        communitySelectedRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        communitySelectedRecycler.setHasFixedSize(false);
        communitySelectedRecycler.setAdapter(adapter);
        adapter.setListener(this);

        swipeRefresh.setOnRefreshListener(this);

        // The paginator is built on this recycler with this fragment as its callbacks. The loading
        // threshold is set on the builder before build() makes the paginator.
        com.paginate.recycler.RecyclerPaginate.Builder builder = com.paginate.Paginate.with(communitySelectedRecycler, this);
        // With a threshold of 2, the paginator asks for more data once the list is scrolled to
        // within two items of its end.
        builder.setLoadingTriggerThreshold(2);

        paginator = builder.build();
        // Gives the base class the adapter, refresh layout and paginator that handleResult later
        // updates.
        setup(adapter, swipeRefresh, paginator);
    }


    private void observeCommunity() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // is returned after a configuration change.
        viewModel = ViewModelProviders.of(this).get(CommunityViewModel.class);
        viewModel.getState().observe(this, commResult -> {
            // Only onError is overridden: the state's message is shown as a toast, and the other
            // outcomes keep the PaginateCallback defaults.
            handleResult(commResult, new PaginateCallback<CommunityState>() {
                @Override
                public void onError(CommunityState result) {
                    ToastHelper.show(getActivity(), result.message);
                }
            });
        });
    }

    @Override
    protected BaseViewModel getViewModel() {
        return viewModel;
    }

    private void checkIn(GetCommunityDetailGson data) {
        viewModel.setCommunityDetail(data);
    }

    private void likePost(CommunityPostsHolder holder) {
        if (holder.page == 1) {
            GetPostsGson postsGson = holder.posts;
            viewModel.appendPosts(postsGson);
        }
    }

    private void subscribe(GetCommunityDetailGson data) {
        viewModel.updateCommunityDetail(data);
    }


    private void showCheckInDialog(GetCommunityDetailGson data) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.view_community_checked_in);
        // A transparent window background leaves only the dialog layout's own shape visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CircularImageView circularImageView = dialog.findViewById(R.id.community_checkIn_profile_img);
        TextView checkInNameTV = dialog.findViewById(R.id.community_checkIn_name);
        Button closeBtn = dialog.findViewById(R.id.close_btn);

        ImageLoader.loadProfileImage(getContext(), data.url_photo, circularImageView);
        checkInNameTV.setText(data.title);

        closeBtn.setOnClickListener(v -> dialog.dismiss());

        // The detail is passed on when the dialog closes for any reason, whether through the close
        // button, the back key or a touch outside.
        dialog.setOnDismissListener(dialogInterface -> {
            checkIn(data);
        });

        dialog.show();
    }


    @Override
    protected void loadFirstPage() {
        viewModel.follow(communityId);
    }

    @Override
    protected void loadNextPage() {
        viewModel.unfollow(communityId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 101 with RESULT_OK counts, and nothing is sent when no page-1 post was
        // stored by a comment tap.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (pendingPost != null) {
                viewModel.setPosts(pendingPost);
            }
        }
    }

    @Override
    public void onHeaderAction(View view, GetCommunityDetailGson data) {
        // A null view is ignored, and ids that match no case fall through the switch with no
        // action.
        if (view != null) {
            switch (view.getId()) {
                case R.id.community_selected_checkIn_btn:
                    showCheckInDialog(data);
                    break;

                case R.id.community_selected_forum_btn:
                    ForumActivity.start(getActivity(), data.community_id, data.title, data.url_photo);
                    break;

                case R.id.community_subscribe_btn:
                   subscribe(data);
                    break;
            }
        }
    }


    @Override
    public void onPostAction(View view, CommunityPostsHolder holder) {
        if (view != null) {
            switch (view.getId()) {
                case R.id.post_like_layout:
                    likePost(holder);
                    break;

                case R.id.post_comment_layout:
                    // Only page-1 holders replace pendingPost; for other pages the previous value
                    // stays while the comments screen still opens.
                    if (holder.page == 1) {
                        this.pendingPost = holder.posts;
                    }
                    // Started with the fragment itself, so any result is delivered to this
                    // fragment's onActivityResult.
                    CommentsActivity.start(this, holder.posts.post_id);
                    break;

                case R.id.post_detail_layout:
                    PostDetailsActivity.startWithPost(getActivity(), holder.posts, 2);
                    break;
            }
        }
    }
}
