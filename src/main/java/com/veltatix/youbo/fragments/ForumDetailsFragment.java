/*
 * Shows one forum topic with its threaded comments: a header item for the topic, followed by
 * expandable comment groups in a Groupie adapter that CommentViewModel pages in. The view model's
 * LiveData drives the top-level list. Replies are fetched per parent and added into that parent's
 * ExpandableGroup, with a trailing "more" item when the server reports further replies.
 * Commenting, replying, reacting and reporting go to the backend as CoreApiRequest tasks, and
 * their continuations update the list on the UI thread. The topic's audio is downloaded once into
 * the cache with Fetch, whose listener callbacks land here, and is then played with AudioPlayer2.
 */
package com.veltatix.youbo.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ChatViewActivity;
import com.veltatix.youbo.activities.GalleryPagerActivity;
import com.veltatix.youbo.activities.PostDetailsActivity;
import com.veltatix.youbo.activities.ViewMemberProfileActivity;
import com.veltatix.youbo.adapters.commentItem.CommentHeaderItem;
import com.veltatix.youbo.adapters.commentItem.CommentItem;
import com.veltatix.youbo.adapters.commentItem.CommentParentMoreItem;
import com.veltatix.youbo.api.requestmodels.GetCommentsReqModel;
import com.veltatix.youbo.api.requestmodels.PutCommentReqModel;
import com.veltatix.youbo.api.requestmodels.PutReactionReqModel;
import com.veltatix.youbo.api.requestmodels.PutReportReqModel;
import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.api.responsemodels.CommentSortingGson;
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.api.responsemodels.ReportTypeGson;
import com.veltatix.youbo.chatutil.AudioPlayer2;
import com.veltatix.youbo.chatutil.KeyboardUtils;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.viewmodels.CommentViewModel;
import com.veltatix.youbo.views.CustomSpinner;
import com.veltatix.youbo.views.AlertHelper;
import com.veltatix.youbo.workers.CacheCleanupWorker;
import com.weldania.api.CoreApiRequest;
import com.weldania.data.CacheManager;
import com.weldania.model.Vcard;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.AppLog;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import com.paginate.Paginate;
import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.GroupAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForumDetailsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Paginate.Callbacks,
        CommentHeaderItem.HeaderActionListener, CommentItem.CommentActionListener,
         CommentParentMoreItem.ParentMoreListener, FetchListener {

    public static final String TAG = ForumDetailsFragment.class.getSimpleName();

    /**
     * Sentinel put in replyTargetId when the input is opened for a top-level comment;
     * onSendCommentClicked turns it into a null parent id before posting.
     */
    private String parentCommentTag = "comment_to_parent";

    private LinearLayout audioPlayerLayout, audioControlsLayout;
    private SeekBar audioSeekBar;
    private LinearLayoutManager layoutManager;
    private ImageView audioCoverView, audioThumbnail;
    private TextView audioCurrentTime, audioTotalTime;

    private String forumId;
    private CommentViewModel viewModel;
    private CommentHeaderItem headerItem;
    private GroupAdapter commentAdapter;
    /**
     * lastCommentGroup is the most recently created top-level group, and each new CommentItem is
     * built with it as its group argument; parentCommentGroup is the group whose reply button
     * opened the input, and it receives the posted reply.
     */
    private ExpandableGroup lastCommentGroup, parentCommentGroup;
    /**
     * Holders from the view model's current result; element 0 supplies the topic for the header,
     * and the rest become top-level comments.
     */
    private List<com.veltatix.youbo.model.ForumCommentHolder> commentsList;
    private com.leocardz.link.preview.library.TextCrawler headerSection;
    private Paginate loadMoreHelper;
    /**
     * sortKey is sent with every page request, and empty means no sort has been chosen yet.
     * replyTargetId is empty while the input is closed, the sentinel for a top-level comment, or a
     * parent comment id.
     */
    private String sortKey = "", replyTargetId = "";
    /**
     * Spinner labels, filled in the same order as sortingOptions, so a label found in the spinner
     * maps back to its key by matching value.
     */
    private ArrayList<String> sortLabels;
    private List<CommentSortingGson> sortingOptions = new ArrayList<>();
    private List<ReportTypeGson> reportTypes = new ArrayList<>();
    /**
     * Becomes true only when the user opens the dropdown, so selections that the spinner fires on
     * its own (initial layout, setSelection) do not reload the list.
     */
    private boolean sortSpinnerUserSelected = false;
    private int sortSelectedPosition = 0;
    /**
     * When set, the next first-page result clears the adapter before the new items are added, so a
     * refresh or re-sort replaces the list instead of appending to it.
     */
    private boolean reloadPending;
    /**
     * Read from preferences in setupRecyclerView; commenting and replying require a level of at
     * least 3.
     */
    private int userRankLevel;
    /**
     * pageCount is -1 until a page index has been received, which makes onLoadMore ask for the
     * first page; selectedReportType is -1 while no report reason is chosen.
     */
    private int pageCount = -1, selectedReportType;
    /**
     * These back the Paginate callbacks directly: isLoading returns loadFailed and
     * hasLoadedAllItems returns hasMore, which the observer sets from result.endReached.
     */
    private boolean loadFailed, hasMore;

    private RadioButton selectedReportRadio;

    View shadowView, commentInputLayout;

    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefresh;
    androidx.emoji.widget.EmojiEditText edtCommentInput;
    ImageButton btnSend;

    private String downloadFilePath = null;
    private com.tonyodev.fetch2.Fetch downloader;
    private Request downloadRequest;
    private AudioPlayer2 audioPlayer;
    private ProgressBar downloadProgress;
    /**
     * True from Fetch's onStarted until onCompleted handles this request; onDestroy cancels the
     * download only while it is set.
     */
    private Boolean isDownloading = false;
    /**
     * Adapter position to scroll back to when the input field is tapped: 0 for a top-level
     * comment, the parent's position for a reply, -1 while the input is closed.
     */
    private int commentInputPosition = -1;

    public ForumDetailsFragment() {
        commentsList = new ArrayList<>();
        sortLabels = new ArrayList<>();
        reloadPending = false;
        userRankLevel = 0;
    }

    /**
     * The forum id travels in the arguments bundle under EXT_FORUM_ID and is read back in
     * onActivityCreated.
     */
    public static ForumDetailsFragment newInstance(String forum_id) {

        Bundle args = new Bundle();
        args.putString("EXT_FORUM_ID", forum_id);

        ForumDetailsFragment fragment = new ForumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forum_details;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the adapter and swipe view must exist before the observer can deliver
        // results, and sort labels and report types load in the background alongside the first
        // page.
        forumId = getArguments().getString("EXT_FORUM_ID");

        setupRecyclerView();
        observeComments();
        loadSortingOptions();
        loadReportTypes();

    }

    @Override
    public void onPause() {
        // Removes the download listener and stops playback; onStart adds the listener back if a
        // download was ever started.
        detachDownloader();
        super.onPause();
    }

    @Override
    public void onCommentClick() {
        // Toggles the input. A second tap closes it and clears the reply target; an open input is
        // aimed at a new top-level comment and the list scrolls to the header.
        if (userRankLevel >= 3) {
            if (commentInputLayout.getVisibility() == View.VISIBLE) {
                hideCommentInput();
                replyTargetId = "";
                commentInputPosition = -1;
            } else {
                showCommentInput();
                replyTargetId = parentCommentTag;
                layoutManager.scrollToPosition(0);
                commentInputPosition = 0;
            }

        } else {
            AlertHelper.show(getActivity(), getString(R.string.error_msg_rank_low_comment));
        }

    }

    @Override
    public void onUserAction(View view, ForumGson gson) {
        // Tapping your own name does nothing: the author username is compared, ignoring case, with
        // the stored "email" preference.
        if (gson.author_username.equalsIgnoreCase(PrefsManager.INSTANCE.getString("email"))) {
            return;
        }

        UiHelper.showProfilePopupMenu(view).setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_chat) {
                openChat(gson.author_username);
            } else if (itemId == R.id.menu_view_profile) {
                ViewMemberProfileActivity.start(ForumDetailsFragment.this, gson.author_username);
            }
            // Returning false leaves the click unconsumed, so the popup's default handling still
            // runs.
            return false;
        });
    }

    @Override
    public void onImageAction(View view, ForumGson gson) {
        // Derived from the first media item only: type 1 maps to 0 and type 2 to 1 (both opened in
        // the gallery), type 0 maps to 2 (opened as a post), and any other type is ignored.
        int mediaType = -1;
        List<MediaGson> medias = gson.medias;
        List<com.veltatix.youbo.model.ParcelableCount> mediaList = new ArrayList<>();

        // medias must be non-empty; an empty list throws here.
        if (medias.get(0).type == 1) {
            mediaType = 0;
        } else if (medias.get(0).type == 2) {
            mediaType = 1;
        } else if (medias.get(0).type == 0) {
            mediaType = 2;
        }

        if (mediaType == -1) {
            return;
        }

        if (mediaType == 2) {
            PostDetailsActivity.startWithForumPost(getActivity(), gson, 3);
        } else {
            // Every media item goes into the gallery with the kind taken from the first item, and
            // paging starts at index 0.
            for (MediaGson media : medias) {
                mediaList.add(new com.veltatix.youbo.model.ParcelableCount(media.url, mediaType));
            }

            GalleryPagerActivity.start(getActivity(), mediaList, 0, true);
        }
    }

    @Override
    public void onHelpfulClick(CommentGson gson, int position, int action) {
        // Action 0 hands the comment to the view model for editing. Any other action toggles the
        // reaction locally before the server answers: my_reaction 0 becomes 7 and the total rises
        // by one, while any non-zero value becomes 0 and the total drops by one.
        if (action == 0) {
            viewModel.editComment(gson);
        } else {
            sendReaction(gson.comment_id);

            if (gson.my_reaction == 0) {
                gson.my_reaction = 7;
                gson.total_reaction += 1;
            } else {
                gson.my_reaction = 0;
                gson.total_reaction -= 1;
            }

        }

        // The item is redrawn right away from the changed gson; sendReaction's result never
        // updates the UI.
        commentAdapter.notifyItemChanged(position);
    }

    @Override
    public void onLinkClick(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onSpinnerReady(CustomSpinner spinner) {
        // The adapter wraps sortLabels itself, so it shows whatever loadSortingOptions has added
        // by the time the header binds its spinner.
        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, sortLabels);
        orderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(orderAdapter);
        // Restores the last sort the user chose when the header is rebound, for example after a
        // refresh rebuilds the list.
        spinner.setSelection(sortSelectedPosition);
        spinner.setSpinnerEventsListener(new CustomSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerClosed(Spinner spinner) {

            }

            @Override
            public void onSpinnerOpened(Spinner spinner) {
                // User selected the Spinner.
                sortSpinnerUserSelected = true;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Programmatic selections leave the flag false and are ignored, so only a choice
                // made after opening the dropdown applies a sort and reloads.
                if (sortSpinnerUserSelected) {
                    reloadPending = true;
                    applySortOption(spinner.getSelectedItem().toString());
                    // Stored after the reload is started; onRefresh has already reset the user
                    // flag, so the next automatic selection is ignored.
                    sortSelectedPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Spinner props set back to original state
                sortSpinnerUserSelected = false;
            }
        });

        // Lets the header show or hide its empty state from the adapter's current item count.
        headerItem.updateNoDataView(commentAdapter.getItemCount());

    }

    @Override
    public void onChildrenRequested(ExpandableGroup parentGroup, int layer, CommentGson comment) {
        // Posted to the main thread's queue so that the group is changed after the current
        // callback returns, not during it.
        new Handler().post(() -> {
            parentGroup.onToggleExpanded();

            for (int i = 0; i < comment.child_comment_list.size(); i++) {
                CommentItem commentItem = new CommentItem(getActivity(), parentGroup, layer, comment.child_comment_list.get(i), false);
                commentItem.setListener(this);
                parentGroup.add(new ExpandableGroup(commentItem));

                // After the last loaded child, a "more" item is added if the server holds more.
                // Example: 3 children loaded out of total_child_comment 8 gives a more item with 5
                // remaining and page 0. An empty child list adds nothing beyond the toggle.
                if (i == comment.child_comment_list.size() - 1 &&
                        comment.child_comment_list.size() < comment.total_child_comment) {

                    CommentParentMoreItem item = new CommentParentMoreItem(getActivity(), parentGroup, layer, comment.comment_id, comment.total_child_comment, true, comment.total_child_comment - comment.child_comment_list.size(), 0);
                    item.setListener(this);
                    parentGroup.add(new ExpandableGroup(item));
                }
            }
        });

    }

    @Override
    public void onExpandReplies(ExpandableGroup parentGroup, int layer, String commentId, int totalComment) {
        // The expand toggle has already changed the group, so the adapter is refreshed before
        // deciding whether to fetch.
        commentAdapter.notifyDataSetChanged();

        // Replies are fetched only for an expanded group that has no children yet, so collapsing
        // and re-expanding does not fetch again; they load one layer deeper than the parent.
        if (parentGroup.getChildCount() < 1 && parentGroup.isExpanded()) {
            loadComments(commentId, parentGroup, layer + 1, 0, totalComment);
        }

    }

    @Override
    public void onParentMoreClick(ExpandableGroup parentGroup, int layer, String commentId, int totalComment, int loadedComment) {
        // Same guard as onExpandReplies, but the replies stay on the parent's layer and continue
        // from the count the more item carries.
        commentAdapter.notifyDataSetChanged();

        if (parentGroup.getChildCount() < 1 && parentGroup.isExpanded()) {
            loadComments(commentId, parentGroup, layer, loadedComment, totalComment);
        }

    }

    @Override
    public void onReplyClick(ExpandableGroup parentGroup, int parentPosition, String commentId, int layer, int totalComment) {

        // Same rank check and toggle as onCommentClick. Opening for a reply expands a collapsed
        // parent first, so its replies load and the new reply has a visible place to land.
        if (userRankLevel >= 3) {
            if (commentInputLayout.getVisibility() == View.VISIBLE) {
                hideCommentInput();
                replyTargetId = "";
                commentInputPosition = -1;
            } else {
                if (!parentGroup.isExpanded()) {
                    parentGroup.onToggleExpanded();

                    onExpandReplies(parentGroup, layer, commentId, totalComment);
                }

                showCommentInput();
                replyTargetId = commentId;
                // The scroll target and parentCommentGroup are kept so that postComment inserts
                // the reply into this group and a tap on the input scrolls back to it.
                layoutManager.scrollToPosition(parentPosition);
                parentCommentGroup = parentGroup;
                commentInputPosition = parentPosition;

            }

        } else {
            AlertHelper.show(getActivity(), getString(R.string.error_msg_rank_low_comment));
        }

    }

    @Override
    public void onReportClick(String commentId) {

        // The chosen reason is reset each time the dialog opens, so a choice from an earlier
        // dialog is never reused.
        selectedReportType = -1;
        selectedReportRadio = null;

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.dialog_report_comment, null);
        builder.setView(view);

        final Dialog dialog = builder.create();

        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnReport = (Button) view.findViewById(R.id.btn_report);
        RadioGroup reportRadioGroup = (RadioGroup) view.findViewById(R.id.report_radio_group);
        EditText edtReport = (EditText) view.findViewById(R.id.edt_report);

        // One radio button per report type, in server order, with ids generated by the RadioGroup;
        // the reason is later found again by its text.
        for (int i = 0; i < reportTypes.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(getActivity(), R.font.roboto));
            radioButton.setText(reportTypes.get(i).value);
            radioButton.setButtonTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent)));
            radioButton.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
            reportRadioGroup.addView(radioButton);
        }

        reportRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            selectedReportRadio = (RadioButton) view.findViewById(checkedId);

            // Only the last report type in the list enables the description field, and choosing
            // another reason greys it out again.
            if (selectedReportRadio.getText().toString().equalsIgnoreCase(reportTypes.get(reportTypes.size() - 1).value)) {
                edtReport.setEnabled(true);
                edtReport.setBackgroundResource(R.drawable.btn_yellow_border_bg);
            } else {
                edtReport.setEnabled(false);
                edtReport.setBackgroundResource(R.drawable.btn_grey_border_bg);
            }
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnReport.setOnClickListener(v -> {
            if (selectedReportRadio != null) {
                // Maps the checked button's text back to its key, ignoring case, and stops at the
                // first match.
                for (int i = 0; i < reportTypes.size(); i++) {
                    if (selectedReportRadio.getText().toString().equalsIgnoreCase(reportTypes.get(i).value)) {
                        selectedReportType = reportTypes.get(i).key;
                        break;
                    }
                }
            }

            // Checks run in order: a reason is required, then a non-empty description if the field
            // is enabled; only then is the report sent, trimmed, and the dialog closed.
            if (selectedReportType == -1) {
                AlertHelper.show(getActivity(), getString(R.string.text_report_empty));
            } else if (edtReport.isEnabled() && edtReport.getText().toString().isEmpty()) {
                AlertHelper.show(getActivity(), getString(R.string.topic_desc_empty));
            } else {
                reportComment(commentId, selectedReportType, edtReport.getText().toString().trim());
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void onCancelled(com.tonyodev.fetch2.Download download) {
        AppLog.logInfo(TAG, "onCancelled");
    }

    @Override
    public void onProgress(com.tonyodev.fetch2.Download download, long etaInMilliseconds, long downloadedBytesPerSecond) {
        // Progress is applied only for the current request, since the shared default Fetch
        // instance can report other downloads.
        if (downloadRequest.getId() == download.getId()) {
            downloadProgress.setProgress(download.getProgress());
        }
    }

    @Override
    public void onError(com.tonyodev.fetch2.Download download, com.tonyodev.fetch2.Error error, Throwable throwable) {
        // Any download error hides the player area and shows a media error, whichever download it
        // belongs to.
        showDownloadError();
    }

    @Override
    public void onDownloadBlockUpdated(com.tonyodev.fetch2.Download download, com.tonyodev.fetch2core.DownloadBlock downloadBlock, int totalBlocks) {
        AppLog.logInfo(TAG, "onDownloadBlockUpdated");
    }

    @Override
    public void onStarted(com.tonyodev.fetch2.Download download, List<? extends com.tonyodev.fetch2core.DownloadBlock> downloadBlocks, int totalBlocks) {
        // Shows the audio area and resets the bar to a 0–100 scale, the range Download.getProgress
        // reports as a percentage.
        audioPlayerLayout.setVisibility(View.VISIBLE);

        downloadProgress.setProgress(0);
        downloadProgress.setMax(100);

        isDownloading = true;

    }

    @Override
    public void onQueued(com.tonyodev.fetch2.Download download, boolean waitingOnNetwork) {
        if (downloadRequest.getId() == download.getId()) {
            AppLog.logInfo(TAG, String.valueOf(download.getProgress()));
        }

        AppLog.logInfo(TAG, "onQueued");

    }

    @Override
    public void onResumed(com.tonyodev.fetch2.Download download) {
        if (downloadRequest.getId() == download.getId()) {
            downloadProgress.setProgress(download.getProgress());
        }

        AppLog.logInfo(TAG, "onResumed");
    }

    @Override
    public void onRemoved(com.tonyodev.fetch2.Download download) {
        AppLog.logInfo(TAG, "onRemoved");
    }

    @Override
    public void onAdded(com.tonyodev.fetch2.Download download) {
        AppLog.logInfo(TAG, "onAdded");
    }

    @Override
    public void onDeleted(com.tonyodev.fetch2.Download download) {
        AppLog.logInfo(TAG, "onDeleted");

    }

    @Override
    public void onPaused(com.tonyodev.fetch2.Download download) {
        AppLog.logInfo(TAG, "onPaused");
    }

    @Override
    public void onWaitingNetwork(com.tonyodev.fetch2.Download download) {
        AppLog.logInfo(TAG, "onWaitingNetwork");
    }

    @Override
    public void onCompleted(com.tonyodev.fetch2.Download download) {

        // Only the request started by downloadAudio is handled. If its file exists, the controls
        // appear, the player is bound to the header's views and playback starts through
        // togglePlayPause; a missing file shows the error.
        if (downloadRequest.getId() == download.getId()) {
            File cachedFile = new File(downloadFilePath);

            audioPlayerLayout.setVisibility(View.GONE);

            AppLog.logInfo("onCompleted", String.valueOf(download.getProgress()));

            if (cachedFile.exists()) {
                audioControlsLayout.setVisibility(View.VISIBLE);

                audioPlayer.prepare(Uri.fromFile(cachedFile).toString(),  audioThumbnail, audioCoverView, audioSeekBar, audioCurrentTime, audioTotalTime);
                audioPlayer.bindControls(audioThumbnail, audioSeekBar, audioCurrentTime);
                audioPlayer.togglePlayPause();

            } else {
                showDownloadError();
            }

            // Cleared only for this request, so onDestroy will not cancel a finished download.
            isDownloading = false;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetch is created lazily in downloadAudio, so before the first audio tap there is nothing
        // to re-attach.
        if (downloader != null) {
            downloader.addListener(this);
        }
    }

    @Override
    public boolean isLoading() {
        return loadFailed;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return hasMore;
    }

    /**
     * Drops the download listener and stops playback, marks the next first page as a replacement,
     * and asks for page one again with the current sort key.
     */
    @Override
    public void onRefresh() {
        detachDownloader();

        swipeRefresh.setRefreshing(true);
        reloadPending = true;

        if (viewModel != null) {
            // Returns the page state to "nothing loaded" so later onLoadMore calls start over from
            // the first page.
            pageCount = -1;
            viewModel.loadFirstPage(forumId, sortKey);
        }

        // Any spinner selection that fires while the list rebuilds is treated as programmatic and
        // ignored.
        sortSpinnerUserSelected = false;
    }

    @Override
    public void onLoadMore() {
        if (!isLoading() && !hasLoadedAllItems()) {
            if (viewModel != null) {
                // A received page index of 0 or more means a page has arrived, so the next page is
                // asked for; otherwise the first page is.
                if (pageCount >= 0) {
                    viewModel.loadNextPage(forumId, sortKey);
                } else {
                    viewModel.loadFirstPage(forumId, sortKey);
                }
            }

        }

    }

    protected void onCommentInputClicked() {
        layoutManager.scrollToPosition(commentInputPosition);
    }

    protected void onSendCommentClicked() {

        // Blank input is ignored, and so is input with no reply target, which only the comment and
        // reply buttons set.
        if (!edtCommentInput.getText().toString().trim().isEmpty()) {

            if (!replyTargetId.isEmpty()) {
                // A top-level comment is posted without a parent id
                if (replyTargetId.equalsIgnoreCase(parentCommentTag)) {
                    replyTargetId = null;
                }

                postComment(replyTargetId);
                hideCommentInput();
            }
        }
    }

    private void observeComments() {
        viewModel = androidx.lifecycle.ViewModelProviders.of(this).get(CommentViewModel.class);

        viewModel.getCommentsLiveData().observe(this, result -> {

            // A null result or status 0 marks the load as failed and returns early, which leaves
            // the refresh indicator running and makes isLoading report true to Paginate.
            if (result == null || result.status == 0) {
                loadFailed = true;
                return;
            } else {
                loadFailed = false;
            }

            swipeRefresh.setRefreshing(false);

            // Status 1 carries items, status 2 only updates the page index and end flag, and
            // status 3 shows the server's message and sets hasMore so paging stops.
            switch (result.status) {
                case 1:
                    pageCount = result.pageIndex;
                    hasMore = result.endReached;

                    // A page index of 0 or less is a first page: the adapter is cleared only when
                    // a reload is pending, and the holder list always starts fresh.
                    if (pageCount <= 0) {
                        if (reloadPending) {
                            commentAdapter.clear();
                            reloadPending = false;
                        }

                        commentsList = new ArrayList<>();
                    }

                    int listSize = commentAdapter.getGroupCount();

                    // An empty adapter gets the whole list built with a header. Otherwise only
                    // items from startIndex on are inserted, at their own index, when startIndex
                    // is at or past the current group count.
                    if (listSize < 1) {
                        commentsList.addAll(result.items);
                        buildCommentList();

                    } else {
                        if (result.startIndex >= listSize) {
                            if (commentAdapter.getGroupCount() != result.items.size()) {
                                for (int i = result.startIndex; i < result.items.size(); i++) {
                                    CommentItem commentItem = new CommentItem(getActivity(), lastCommentGroup, 0, result.items.get(i).comment, false);
                                    commentItem.setListener(this);
                                    lastCommentGroup = new ExpandableGroup(commentItem);
                                    commentAdapter.add(i, lastCommentGroup);
                                }
                            }
                        }
                    }

                    break;

                case 2:
                    pageCount = result.pageIndex;
                    hasMore = result.endReached;
                    break;

                case 3:
                    hasMore = true;
                    AlertHelper.show(getActivity(), result.message);
                    break;
            }

            // hasMore mirrors endReached, so paging is switched off once the server reports the
            // end or status 3 arrives.
            if (hasMore) {
                loadMoreHelper.setHasMoreDataToLoad(false);
            }

        });
    }

    private void loadSortingOptions() {
        // Fetches the sort options from the endpoint named by this key; the continuation runs on
        // the UI thread and appends labels and options in matching order.
        new CoreApiRequest<GetListDataGson<CommentSortingGson>>(getActivity() , "38562697-5f49-4cd4-83f2-b3cc0b8715a4", null) {
        }.execute().continueWith(response -> {

            if (!response.isCancelled()) {
                if (response.isFaulted()) {
                    AlertHelper.show(getActivity(), response.getError().getMessage());
                } else if (response.isCompleted()) {
                    GetListDataGson<CommentSortingGson> sortings = response.getResult();

                    for (CommentSortingGson gson : sortings.list) {
                        sortLabels.add(gson.value);
                        sortingOptions.add(gson);
                    }

                }
            }

            return null;
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    private void loadReportTypes() {
        // Fetches report reasons for the report dialog, appending to reportTypes on the UI thread;
        // an empty list leaves the dialog with no choices.
        new CoreApiRequest<GetListDataGson<ReportTypeGson>>(getActivity() ,"f26033fb-ce97-4efb-9c3d-bc3b3450a5e1" , null) {
        }.execute().continueWith(response -> {

            if (!response.isCancelled()) {
                if (response.isFaulted()) {
                    AlertHelper.show(getActivity(), response.getError().getMessage());
                } else if (response.isCompleted()) {
                    GetListDataGson<ReportTypeGson> gson = response.getResult();

                    reportTypes.addAll(gson.list);
                }
            }

            return null;
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    private void applySortOption(String option) {
        // Matching ignores case, and the last match wins; an unknown label keeps the previous
        // sortKey.
        for (int i = 0; i < sortingOptions.size(); i++) {
            if (option.equalsIgnoreCase(sortingOptions.get(i).value)) {
                sortKey = sortingOptions.get(i).key;
            }
        }

        // The view model is reset before onRefresh so paging restarts from the first page with the
        // new key.
        viewModel.reset();
        onRefresh();

    }

    private void buildCommentList() {
        // Position 0 is the header built from the first holder's forum; holders 1..n-1 become
        // top-level groups at the same adapter positions. For example, 4 holders give a header
        // plus comments at positions 1, 2 and 3.
        if (commentsList.size() > 0) {
            headerSection = new com.leocardz.link.preview.library.TextCrawler();
            headerItem = new CommentHeaderItem(getActivity(), commentsList.get(0).forum, headerSection);
            headerItem.setListener(this);
            commentAdapter.add(0, headerItem);

            for (int i = 1; i < commentsList.size(); i++) {
                CommentItem commentItem = new CommentItem(getActivity(), lastCommentGroup, 0, commentsList.get(i).comment, false);
                commentItem.setListener(this);
                lastCommentGroup = new ExpandableGroup(commentItem);
                commentAdapter.add(i, lastCommentGroup);
            }

        }

        // The adapter is set again even if nothing was added, so an empty result still binds the
        // RecyclerView.
        mRecyclerView.setAdapter(commentAdapter);

    }

    private void loadComments(String parent_id, ExpandableGroup parentGroup, int layer, int loadedComment, int totalComment) {
        // Receivers are unregistered while the request runs, and the continuation registers them
        // again first, whatever the outcome.
        getPrivateActivity().unregisterActionReceivers();

        // loadedComment is used as the page index with 10 replies per page. Example: loadedComment
        // 0 and totalComment 25 give nextLoadedComment 10 and remainingComment 15, so a
        // total_count of 25 appends a more item showing 15 left.
        int nextLoadedComment = 10 * (loadedComment + 1);
        int remainingComment = totalComment - nextLoadedComment;

        GetCommentsReqModel requestModel = new GetCommentsReqModel();
        requestModel.page_index = loadedComment;
        requestModel.page_size = 10;
        requestModel.target_host_id = forumId;
        requestModel.parent_comment_id = parent_id;

        new CoreApiRequest<GetListDataGson<CommentGson>>(getActivity(), "7af3dc39-e091-44ed-ac3d-521d0fbd192c", requestModel) {
        }.execute().continueWith(response -> {
            getPrivateActivity().registerActionReceivers();

            if (!response.isCancelled()) {
                if (response.isFaulted()) {
                    AlertHelper.show(getActivity(), response.getError().getMessage());
                } else if (response.isCompleted()) {

                    GetListDataGson<CommentGson> gson = response.getResult();

                    for (int i = 0; i < gson.list.size(); i++) {
                        CommentItem commentItem = new CommentItem(getActivity(), parentGroup, layer, gson.list.get(i), false);
                        commentItem.setListener(this);
                        // Each reply becomes its own ExpandableGroup inside the parent, so it can
                        // hold replies of its own.
                        parentGroup.add(new ExpandableGroup(commentItem));
                    }

                    if (gson.total_count > nextLoadedComment) {
                        CommentParentMoreItem item = new CommentParentMoreItem(getActivity(), parentGroup, layer, parent_id, totalComment, gson.total_count > nextLoadedComment, remainingComment,loadedComment);
                        item.setListener(this);
                        parentGroup.add(new ExpandableGroup(item));
                    }

                    // A full refresh is needed because items were added inside a nested group, not
                    // through the adapter.
                    commentAdapter.notifyDataSetChanged();

                }
            }

            return null;
        } , bolts.Task.UI_THREAD_EXECUTOR);
    }

    private void postComment(String parent_id) {
        getPrivateActivity().unregisterActionReceivers();

        PutCommentReqModel requestModel = new PutCommentReqModel();
        requestModel.target_host_id = forumId;
        requestModel.parent_comment_id = parent_id;
        requestModel.content = edtCommentInput.getText().toString().trim();

        // Posts the trimmed input text; a null parent id creates a top-level comment.
        new CoreApiRequest<CommentGson>(getActivity(), "5a4b1e7c-9147-487f-90c2-fd6b8655a169", requestModel) {
        }.execute().continueWith(response -> {
            getPrivateActivity().registerActionReceivers();

            if (!response.isCancelled()) {
                if (response.isFaulted()) {
                    AlertHelper.show(getActivity(), response.getError().getMessage());
                } else if (response.isCompleted()) {
                    CommentGson comment = response.getResult();

                    // A top-level comment goes to adapter position 1, just below the header. A
                    // reply is placed first inside the group that opened the input, one layer
                    // shallower than the server's comment_layer.
                    if (parent_id == null) {
                        CommentItem commentItem = new CommentItem(getActivity(), lastCommentGroup, 0, comment, true);
                        commentItem.setListener(this);
                        lastCommentGroup = new ExpandableGroup(commentItem);
                        commentAdapter.add(1, lastCommentGroup);
                    } else {
                        CommentItem commentItem = new CommentItem(getActivity(), lastCommentGroup, comment.comment_layer - 1, comment, true);
                        commentItem.setListener(this);
                        parentCommentGroup.add(0, new ExpandableGroup(commentItem));
                    }

                    commentAdapter.notifyDataSetChanged();

                    // After posting, the forum is reloaded through the view model and the header's
                    // counts and empty state are refreshed.
                    viewModel.refreshForum(forumId);
                    headerItem.bindCommentCounts();
                    headerItem.updateNoDataView(commentAdapter.getItemCount());

                    // Marks the hosting activity's result as OK so its caller learns that a
                    // comment was added.
                    getActivity().setResult(Activity.RESULT_OK);

                }
            }
            return null;
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    private void sendReaction(String targetId) {
        PutReactionReqModel requestModel = new PutReactionReqModel();
        // Reaction target 1 is paired with the comment id; the UI has already been updated in
        // onHelpfulClick.
        requestModel.reaction_target = 1;
        requestModel.reaction_target_id = targetId;

        new CoreApiRequest<Void>(getActivity(), "67602d43-3c08-4965-a588-49326d150370", requestModel) {
        }.execute().continueWith(response -> {

            if (response.isFaulted()) {
                AppLog.logException(response.getError());
            }

            return null;
        });
    }

    private void reportComment(String targetId, int reportType, String content) {
        getPrivateActivity().unregisterActionReceivers();

        PutReportReqModel requestModel = new PutReportReqModel();
        requestModel.target_id = targetId;
        // Target type 0 goes with the comment id, reason key and description chosen in the report
        // dialog.
        requestModel.target_type = 0;
        requestModel.report_type = reportType;
        requestModel.description = content;

        new CoreApiRequest<Void>(getActivity(), "284c7919-a041-453f-807c-a87a76f9d9ee", requestModel) {
        }.execute().continueWith(response -> {
            getPrivateActivity().registerActionReceivers();

            if (!response.isCancelled()) {
                if (response.isFaulted()) {
                    AlertHelper.show(getActivity() , response.getError().getMessage());
                } else if (response.isCompleted()) {
                    AlertHelper.show(getActivity() , getString(R.string.text_comment_report));
                }
            }

            return null;
        }, bolts.Task.UI_THREAD_EXECUTOR);

    }

    private void openChat(String jid) {
        getPrivateActivity().unregisterActionReceivers();

        // Adds the user as a contact first. A pending request shows a "sent" message, and the chat
        // is opened in either case, using the jid of the vcard cached for that email.
        UiHelper.addContact(getActivity(), jid).continueWith(new bolts.Continuation<Boolean, Void>() {
            @Override
            public Void then(bolts.Task<Boolean> apiResponse) {

                ForumDetailsFragment.this.getPrivateActivity().registerActionReceivers();

                if (!apiResponse.isCancelled()) {
                    if (apiResponse.isFaulted()) {
                        Exception exe =  apiResponse.getError();
                        AlertHelper.show(getActivity() , exe.getMessage());
                    } else {
                        boolean isPending = apiResponse.getResult();
                        if (isPending) {
                            AlertHelper.show(getActivity() , getString(R.string.friend_request_sent));
                        }
                        Vcard vcard = CacheManager.dbStore.getVcardByEmail(jid);
                        ForumDetailsFragment.this.startActivity(new Intent(getActivity(), ChatViewActivity.class)
                                .putExtra("jid", vcard.getJid())
                                .putExtra("chat_type", "chat")
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    private void showCommentInput() {
        shadowView.setVisibility(View.VISIBLE);
        commentInputLayout.setVisibility(View.VISIBLE);
        edtCommentInput.requestFocus();

        // Focus is requested before the keyboard is toggled, so the keyboard opens for the input
        // field.
        KeyboardUtils.toggleKeyboard(getActivity());
    }

    private void hideCommentInput() {
        KeyboardUtils.hideKeyboard(getActivity());
        // The text is cleared on every close, so a draft is lost when the input is toggled off.
        edtCommentInput.setText(null);
        shadowView.setVisibility(View.GONE);
        commentInputLayout.setVisibility(View.GONE);
    }

    private void showDownloadError() {
        audioPlayerLayout.setVisibility(View.GONE);
        AlertHelper.show(getActivity(), getString(R.string.msg_failed_to_load_media));
    }

    private void setupRecyclerView() {

        // The rank is read once here, so a level change during the session is not seen until the
        // fragment is recreated.
        userRankLevel = PrefsManager.INSTANCE.getInt("user_overview_rank_level");
        commentAdapter = new GroupAdapter<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(commentAdapter);

        swipeRefresh.setOnRefreshListener(this);

        // Paginate calls onLoadMore as the user scrolls within two items of the end, subject to
        // isLoading and hasLoadedAllItems.
        com.paginate.recycler.RecyclerPaginate.Builder helperBuilder = Paginate.with(mRecyclerView, this);
        helperBuilder.setLoadingTriggerThreshold(2);
        loadMoreHelper = helperBuilder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the header's link-preview crawler if a header was ever built.
        if (headerSection != null) {
            headerSection.cancel();
        }

        // Only when a download was started: an unfinished one is cancelled and the default Fetch
        // instance closed, then cleanup of the cached community audio is scheduled.
        if (downloader != null) {
           if (downloadRequest != null) {
                if (isDownloading) {
                    com.tonyodev.fetch2.Fetch.Impl.getDefaultInstance().cancel(downloadRequest.getId());
                }
                com.tonyodev.fetch2.Fetch.Impl.getDefaultInstance().close();
            }

            CacheCleanupWorker.scheduleCleanup(getActivity(), "CACHE_TYPE_COMMUNITY_AUDIO");
        }
    }

    private void detachDownloader() {
        if (downloader != null) {
            // A listener can be removed only while the instance is open; onDestroy may already
            // have closed it.
            if (!downloader.isClosed()) {
                downloader.removeListener(this);
            }
        }

        if (audioPlayer != null) {
            stopAudioIfPlaying();
        }
    }

    /**
     * Binds the header's audio views, then downloads the file; onCompleted prepares and plays it.
     */
    private void downloadAudio(String url) {
        // The audio views belong to the header item, so they are looked up through the
        // RecyclerView and exist only while the header is attached.
        audioPlayerLayout = mRecyclerView.findViewById(R.id.audio_player_layout);
        audioControlsLayout = mRecyclerView.findViewById(R.id.audio_controls_layout);
        downloadProgress = mRecyclerView.findViewById(R.id.audio_download_progress);
        audioSeekBar = mRecyclerView.findViewById(R.id.audio_seek_bar);
        audioThumbnail = mRecyclerView.findViewById(R.id.image_audio_play_pause_btn);
        audioCoverView = mRecyclerView.findViewById(R.id.image_audio_mute_btn);
        audioCurrentTime = mRecyclerView.findViewById(R.id.audio_current_time);
        audioTotalTime = mRecyclerView.findViewById(R.id.audio_total_time);
        audioPlayer = new AudioPlayer2(getActivity(), true);

        File cacheDir = new File(getActivity().getCacheDir(), "community_audio");
        // The file is named by the MD5 hex of its URL inside the cache's community_audio folder,
        // so the same URL always maps to the same path.
        downloadFilePath = new File(cacheDir, com.veltatix.youbo.chatutil.Md5Hasher.md5Hex(url)).getAbsolutePath();
        downloader = com.tonyodev.fetch2.Fetch.Impl.getDefaultInstance();
        downloader.addListener(this);
        downloadRequest = new Request(url, downloadFilePath);
        // The enqueue callback swaps in the request Fetch returns, so later id checks compare
        // against it; an enqueue error shows the media error.
        downloader.enqueue(downloadRequest, updated -> downloadRequest = updated, error -> showDownloadError());
    }

    private void stopAudioIfPlaying() {
        // Stops only when a media player exists and is playing, so a player that was never
        // prepared is left alone.
        if (audioPlayer.getMediaPlayer() != null) {
            if (audioPlayer.getMediaPlayer().isPlaying()) {
                audioPlayer.stop();
            }
        }

    }

    @Override
    public void onAudioAction(View view) {
        // The topic's audio is downloaded into the cache on the first tap, then played.
        if (downloader == null) {
            // The first tap downloads the first media of the topic held in the latest LiveData
            // result; once the download exists, taps go to the player controls by view id.
            downloadAudio(viewModel.getCommentsLiveData().getValue().items.get(0).forum.medias.get(0).url);
            return;
        }
        switch (view.getId()) {
            case R.id.image_audio_rewind_btn:
                audioPlayer.rewind();
                break;
            case R.id.image_audio_play_pause_btn:
                audioPlayer.togglePlayPause();
                break;
            case R.id.image_audio_fast_forward_btn:
                audioPlayer.fastForward();
                break;
            case R.id.image_audio_mute_btn:
                audioPlayer.toggleMute();
                break;
        }
    }

}
