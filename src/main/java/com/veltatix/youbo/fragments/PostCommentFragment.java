/*
 * Shows a paged, pull-to-refresh list of comments for one post and lets the user add a comment or
 * act on a comment's author. The post id travels in the fragment arguments from newInstance to
 * onActivityCreated. Both the view model's first-page and next-page calls and the comment
 * submission use that id. The view model's subscription states are routed through handleResult
 * with a PostCommentCallback. Submitting a comment and opening a chat each unregister the host
 * activity's action receivers before the asynchronous call and register them again in a UI-thread
 * continuation. Tapping the send button reaches onSendClicked through
 * PostCommentFragment_ViewBinding.
 */
package com.veltatix.youbo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ChatViewActivity;
import com.veltatix.youbo.activities.ViewMemberProfileActivity;
import com.veltatix.youbo.adapters.CommentsAdapter;
import com.veltatix.youbo.api.requestmodels.PutCommentReqModel;
import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.chatutil.KeyboardUtils;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.repository.CommentRepository;
import com.veltatix.youbo.viewmodels.BaseViewModel;
import com.veltatix.youbo.viewmodels.ToggleViewModel;
import com.veltatix.youbo.views.AlertHelper;
import com.weldania.api.CoreApiRequest;
import com.weldania.data.CacheManager;
import com.weldania.media2.PrefsManager;
import com.weldania.model.Vcard;
import com.weldania.media2.ToastHelper;

public class PostCommentFragment extends BaseListFragment<CommentRepository.CommentState>
        implements CommentsAdapter.OnCommentClickListener {

    public static final String TAG = PostCommentFragment.class.getSimpleName();

    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefresh;
    EmojiEditText edtCommentInput;
    RelativeLayout commentLayout;
    View commentViewDivider;
    View mNoData;
    TextView mNoDataTxt;

    CommentsAdapter commentsAdapter;

    private ToggleViewModel viewModel;

    private com.paginate.Paginate paginator;
    /**
     * Read from the arguments in onActivityCreated and used for every view-model call and for the
     * comment target.
     */
    private String postId;

    private void setupViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // survives configuration changes.
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(ToggleViewModel.class);
        // The fragment is the lifecycle owner, so states are delivered only while it is active,
        // and each one gets a fresh PostCommentCallback.
        viewModel.getSubscriptions().observe(this,
                state -> handleResult(state, new PostCommentCallback(this)));
    }

    protected void onSendClicked() {
        // Whitespace-only input such as "   " trims to empty and sends nothing.
        if (!edtCommentInput.getText().toString().trim().isEmpty()) {
            submitComment();
        }
    }

    private void submitComment() {
        getPrivateActivity().unregisterActionReceivers();
        final PutCommentReqModel reqModel = new PutCommentReqModel();
        reqModel.target_host_id = postId;
        // The same trim as in onSendClicked, so the stored comment never carries leading or
        // trailing spaces.
        reqModel.content = edtCommentInput.getText().toString().trim();

        final CoreApiRequest<Void> request = new CoreApiRequest<Void>(
                getActivity(),
                "5a4b1e7c-9147-487f-90c2-fd6b8655a169",
                reqModel
        ) {
        };

        final bolts.Task<Void> observable = request.execute();

        observable.continueWith(response -> {
            getPrivateActivity().registerActionReceivers();
            // A cancelled task does nothing beyond re-registering the receivers.
            if (!response.isCancelled()) {
                if (response.isFaulted()) {
                    AlertHelper.show(getActivity(), response.getError().getMessage());
                } else if (response.isCompleted()) {
                    KeyboardUtils.hideKeyboard(getActivity());
                    edtCommentInput.setText(null);
                    // After a successful post, the input is cleared and the list is reloaded, so
                    // the new comment appears without a manual refresh.
                    reloadComments();
                    // RESULT_OK tells whoever started the host activity that a comment was added.
                    getActivity().setResult(Activity.RESULT_OK);
                }
            }
            return null;
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    public static PostCommentFragment newInstance(String postId) {
        Bundle bundle = new Bundle();
        // Stored under the same key that onActivityCreated reads back.
        bundle.putString("EXT_POST_ID", postId);
        PostCommentFragment fragment = new PostCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onUserClick(final View view, final CommentGson comment) {
        // The menu appears only for other users' comments: an author email matching the stored
        // "email" preference, in any letter case, shows nothing.
        if (!comment.author_email.equalsIgnoreCase(PrefsManager.INSTANCE.getString("email"))) {
            UiHelper.showProfilePopupMenu(view)
                    .setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case R.id.menu_chat:
                                openChatWithUser(comment.author_email);
                                break;
                            case R.id.menu_view_profile:
                                ViewMemberProfileActivity.start(this, comment.author_email);
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the menu item unconsumed after the action has
                        // started.
                        return false;
                    });
        }
    }

    private void openChatWithUser(final String email) {
        getPrivateActivity().unregisterActionReceivers();
        UiHelper.addContact(getActivity(), email)
                .continueWith(new bolts.Continuation<Boolean, Void>() {
                    @Override
                    public Void then(bolts.Task<Boolean> response) {
                        getPrivateActivity().registerActionReceivers();
                        if (!response.isCancelled()) {
                            if (response.isFaulted()) {
                                Exception exception = response.getError();
                                ToastHelper.show(getActivity(), exception.getMessage());
                            } else {
                                // A true result only adds the friend-request toast, and the chat
                                // opens in both cases.
                                if (response.getResult()) {
                                    ToastHelper.show(getActivity(), getString(R.string.friend_request_sent));
                                }
                                // The chat is opened by the jid of the cached vcard for that
                                // email.
                                Vcard user = CacheManager.dbStore.getVcardByEmail(email);
                                startActivity(new Intent(getActivity(), ChatViewActivity.class)
                                        .putExtra("jid", user.getJid())
                                        .putExtra("chat_type", "chat")
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }

                        return null;
                    }
                }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    void showEmptyState(boolean show) {
        mNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        // The text is set on every call, including when the view is being hidden.
        mNoDataTxt.setText(getString(R.string.text_no_comment));
    }

    private void initViews() {
        int level = PrefsManager.INSTANCE.getInt("user_overview_rank_level");
        // The comment input and its divider appear only from rank level 3 upward, so for example
        // level 2 hides both and the user can only read.
        commentLayout.setVisibility(level >= 3 ? View.VISIBLE : View.GONE);
        commentViewDivider.setVisibility(level >= 3 ? View.VISIBLE : View.GONE);
        commentsAdapter = new CommentsAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A zero cache size keeps no off-screen views in the extra cache, so rows scrolled back
        // into view go through the adapter again.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setAdapter(commentsAdapter);
        commentsAdapter.setOnCommentClickListener(this);
        swipeRefresh.setOnRefreshListener(this);

        com.paginate.recycler.RecyclerPaginate.Builder builder = com.paginate.Paginate.with(mRecyclerView, this);
        // Paginate starts loading more when the user scrolls within 2 items of the end of the
        // list.
        builder.setLoadingTriggerThreshold(2);
        paginator = builder.build();
        // Hands the adapter, refresh layout and paginator to the base class, which drives refresh
        // and paging through the overrides below.
        setup(commentsAdapter, swipeRefresh, paginator);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to be created through newInstance; without arguments, getArguments
        // returns null here.
        postId = getArguments().getString("EXT_POST_ID");
        initViews();
        // The view model is created after initViews, so the observer's first state finds the
        // adapter and views already set up.
        setupViewModel();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comments;
    }

    @Override
    protected BaseViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void loadFirstPage() {
        // The first page is requested through the view model's follow call with the post id.
        viewModel.follow(postId);
    }

    @Override
    protected void loadNextPage() {
        // The next page is requested through the view model's unfollow call with the post id.
        viewModel.unfollow(postId);
    }

}
