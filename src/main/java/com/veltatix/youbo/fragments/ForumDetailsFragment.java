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
import com.weldania.ui.AlertUtils;
import com.tonyodev.fetch2.i_2;
import com.tonyodev.fetch2.n;

import d.g.a_2;
import d.i.a.b_2;
import d.i.a.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForumDetailsFragment extends BaseFragment implements SwipeRefreshLayout.j_2, a_2.a_3,
        CommentHeaderItem.HeaderActionListener, CommentItem.CommentActionListener,
         CommentParentMoreItem.ParentMoreListener, i_2 {

    public static final String TAG = ForumDetailsFragment.class.getSimpleName();

    private String parentCommentTag = "comment_to_parent";

    private LinearLayout audioPlayerLayout, audioControlsLayout;
    private SeekBar audioSeekBar;
    private LinearLayoutManager layoutManager;
    private ImageView audioCoverView, audioThumbnail;
    private TextView audioCurrentTime, audioTotalTime;

    private String forumId;
    private CommentViewModel viewModel;
    private CommentHeaderItem headerItem;
    private e_2 commentAdapter;
    private b_2 lastCommentGroup, parentCommentGroup;
    private List<com.veltatix.youbo.model.ForumCommentHolder> commentsList;
    private d.f.a.a.a.e_2 headerSection;
    private a_2 loadMoreHelper;
    private String sortKey = "", replyTargetId = "";
    private ArrayList<String> sortLabels;
    private List<CommentSortingGson> sortingOptions = new ArrayList<>();
    private List<ReportTypeGson> reportTypes = new ArrayList<>();
    private boolean sortSpinnerUserSelected = false;
    private int sortSelectedPosition = 0;
    private boolean reloadPending;
    private int userRankLevel;
    private int pageCount = -1, selectedReportType;
    private boolean loadFailed, hasMore;

    private RadioButton selectedReportRadio;

    View shadowView, commentInputLayout;

    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefresh;
    androidx.emoji.widget.b_2 edtCommentInput;
    ImageButton btnSend;

    private String downloadFilePath = null;
    private com.tonyodev.fetch2.e_2 downloader;
    private n downloadRequest;
    private AudioPlayer2 audioPlayer;
    private ProgressBar downloadProgress;
    private Boolean isDownloading = false;
    private int commentInputPosition = -1;

    public ForumDetailsFragment() {
        commentsList = new ArrayList<>();
        sortLabels = new ArrayList<>();
        reloadPending = false;
        userRankLevel = 0;
    }

    public static ForumDetailsFragment newInstance(String forum_id) {

        Bundle args = new Bundle();
        args.putString("EXT_FORUM_ID", forum_id);

        ForumDetailsFragment fragment = new ForumDetailsFragment();
        fragment.m(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forum_details;
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        forumId = p().getString("EXT_FORUM_ID");

        setupRecyclerView();
        observeComments();
        loadSortingOptions();
        loadReportTypes();

    }

    @Override
    public void Z() {
        detachDownloader();
        super.Z();
    }

    @Override
    public void onCommentClick() {
        if (userRankLevel >= 3) {
            if (commentInputLayout.getVisibility() == View.VISIBLE) {
                hideCommentInput();
                replyTargetId = "";
                commentInputPosition = -1;
            } else {
                showCommentInput();
                replyTargetId = parentCommentTag;
                layoutManager.h(0);
                commentInputPosition = 0;
            }

        } else {
            AlertHelper.show(k(), d(R.string.error_msg_rank_low_comment));
        }

    }

    @Override
    public void onUserAction(View view, ForumGson gson) {
        if (gson.author_username.equalsIgnoreCase(PrefsManager.INSTANCE.getString2("email"))) {
            return;
        }

        UiHelper.showProfilePopupMenu(view).setOnMenuItemClickListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.menu_chat) {
                openChat(gson.author_username);
            } else if (itemId == R.id.menu_view_profile) {
                ViewMemberProfileActivity.start(ForumDetailsFragment.this, gson.author_username);
            }
            return false;
        });
    }

    @Override
    public void onImageAction(View view, ForumGson gson) {
        int mediaType = -1;
        List<MediaGson> medias = gson.medias;
        List<com.veltatix.youbo.model.ParcelableCount> mediaList = new ArrayList<>();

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
            PostDetailsActivity.startWithForumPost(k(), gson, 3);
        } else {
            for (MediaGson media : medias) {
                mediaList.add(new com.veltatix.youbo.model.ParcelableCount(media.url, mediaType));
            }

            GalleryPagerActivity.start(k(), mediaList, 0, true);
        }
    }

    @Override
    public void onHelpfulClick(CommentGson gson, int position, int action) {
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

        commentAdapter.c(position);
    }

    @Override
    public void onLinkClick(String url) {
        a(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onSpinnerReady(CustomSpinner spinner) {
        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(k(), R.layout.spinner_item, sortLabels);
        orderAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(orderAdapter);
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
                if (sortSpinnerUserSelected) {
                    reloadPending = true;
                    applySortOption(spinner.getSelectedItem().toString());
                    sortSelectedPosition = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Spinner props set back to original state
                sortSpinnerUserSelected = false;
            }
        });

        headerItem.updateNoDataView(commentAdapter.a());

    }

    @Override
    public void onChildrenRequested(b_2 parentGroup, int layer, CommentGson comment) {
        new Handler().post(() -> {
            parentGroup.e();

            for (int i = 0; i < comment.child_comment_list.size(); i++) {
                CommentItem commentItem = new CommentItem(k(), parentGroup, layer, comment.child_comment_list.get(i), false);
                commentItem.setListener(this);
                parentGroup.a(new b_2(commentItem));

                if (i == comment.child_comment_list.size() - 1 &&
                        comment.child_comment_list.size() < comment.total_child_comment) {

                    CommentParentMoreItem item = new CommentParentMoreItem(k(), parentGroup, layer, comment.comment_id, comment.total_child_comment, true, comment.total_child_comment - comment.child_comment_list.size(), 0);
                    item.setListener(this);
                    parentGroup.a(new b_2(item));
                }
            }
        });

    }

    @Override
    public void onExpandReplies(b_2 parentGroup, int layer, String commentId, int totalComment) {
        commentAdapter.c();

        if (parentGroup.c() < 1 && parentGroup.d()) {
            loadComments(commentId, parentGroup, layer + 1, 0, totalComment);
        }

    }

    @Override
    public void onParentMoreClick(b_2 parentGroup, int layer, String commentId, int totalComment, int loadedComment) {
        commentAdapter.c();

        if (parentGroup.c() < 1 && parentGroup.d()) {
            loadComments(commentId, parentGroup, layer, loadedComment, totalComment);
        }

    }

    @Override
    public void onReplyClick(b_2 parentGroup, int parentPosition, String commentId, int layer, int totalComment) {

        if (userRankLevel >= 3) {
            if (commentInputLayout.getVisibility() == View.VISIBLE) {
                hideCommentInput();
                replyTargetId = "";
                commentInputPosition = -1;
            } else {
                if (!parentGroup.d()) {
                    parentGroup.e();

                    onExpandReplies(parentGroup, layer, commentId, totalComment);
                }

                showCommentInput();
                replyTargetId = commentId;
                layoutManager.h(parentPosition);
                parentCommentGroup = parentGroup;
                commentInputPosition = parentPosition;

            }

        } else {
            AlertHelper.show(k(), d(R.string.error_msg_rank_low_comment));
        }

    }

    @Override
    public void onReportClick(String commentId) {

        selectedReportType = -1;

        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(k());

        LayoutInflater inflater = (LayoutInflater) k().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View view = inflater.inflate(R.layout.dialog_report_comment, null);
        builder.b(view);

        final Dialog dialog = builder.a();

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setCanceledOnTouchOutside(false);

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnReport = (Button) view.findViewById(R.id.btn_report);
        RadioGroup reportRadioGroup = (RadioGroup) view.findViewById(R.id.report_radio_group);
        EditText edtReport = (EditText) view.findViewById(R.id.edt_report);

        for (int i = 0; i < reportTypes.size(); i++) {
            RadioButton radioButton = new RadioButton(k());
            radioButton.setTypeface(androidx.core.content.c.f_2.a(k(), R.font.roboto));
            radioButton.setText(reportTypes.get(i).value);
            radioButton.setButtonTintList(ColorStateList.valueOf(androidx.core.content.a_2.a(k(), R.color.colorAccent)));
            radioButton.setTextColor(androidx.core.content.a_2.a(k(), R.color.colorAccent));
            reportRadioGroup.addView(radioButton);
        }

        reportRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            selectedReportRadio = (RadioButton) view.findViewById(checkedId);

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
                for (int i = 0; i < reportTypes.size(); i++) {
                    if (selectedReportRadio.getText().toString().equalsIgnoreCase(reportTypes.get(i).value)) {
                        selectedReportType = reportTypes.get(i).key;
                        break;
                    }
                }
            }

            if (selectedReportType == -1) {
                AlertHelper.show(k(), d(R.string.text_report_empty));
            } else if (edtReport.isEnabled() && edtReport.getText().toString().isEmpty()) {
                AlertHelper.show(k(), d(R.string.topic_desc_empty));
            } else {
                reportComment(commentId, selectedReportType, edtReport.getText().toString().trim());
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @Override
    public void a(com.tonyodev.fetch2.a_2 download) {
        AppLog.logInfo(TAG, "onCancelled");
    }

    @Override
    public void a(com.tonyodev.fetch2.a_2 download, long etaInMilliseconds, long downloadedBytesPerSecond) {
        if (downloadRequest.getId() == download.getId()) {
            downloadProgress.setProgress(download.getProgress());
        }
    }

    @Override
    public void a(com.tonyodev.fetch2.a_2 download, com.tonyodev.fetch2.d_2 error, Throwable throwable) {
        showDownloadError();
    }

    @Override
    public void a(com.tonyodev.fetch2.a_2 download, d.h.a.c_2 downloadBlock, int totalBlocks) {
        AppLog.logInfo(TAG, "onDownloadBlockUpdated");
    }

    @Override
    public void a(com.tonyodev.fetch2.a_2 download, List<? extends d.h.a.c_2> downloadBlocks, int totalBlocks) {
        audioPlayerLayout.setVisibility(View.VISIBLE);

        downloadProgress.setProgress(0);
        downloadProgress.setMax(100);

        isDownloading = true;

    }

    @Override
    public void a(com.tonyodev.fetch2.a_2 download, boolean waitingOnNetwork) {
        if (downloadRequest.getId() == download.getId()) {
            AppLog.logInfo(TAG, String.valueOf(download.getProgress()));
        }

        AppLog.logInfo(TAG, "onQueued");

    }

    @Override
    public void b(com.tonyodev.fetch2.a_2 download) {
        if (downloadRequest.getId() == download.getId()) {
            downloadProgress.setProgress(download.getProgress());
        }

        AppLog.logInfo(TAG, "onResumed");
    }

    @Override
    public void c(com.tonyodev.fetch2.a_2 download) {
        AppLog.logInfo(TAG, "onRemoved");
    }

    @Override
    public void d(com.tonyodev.fetch2.a_2 download) {
        AppLog.logInfo(TAG, "onAdded");
    }

    @Override
    public void e(com.tonyodev.fetch2.a_2 download) {
        AppLog.logInfo(TAG, "onDeleted");

    }

    @Override
    public void f(com.tonyodev.fetch2.a_2 download) {
        AppLog.logInfo(TAG, "onPaused");
    }

    @Override
    public void g(com.tonyodev.fetch2.a_2 download) {
        AppLog.logInfo(TAG, "onWaitingNetwork");
    }

    @Override
    public void h(com.tonyodev.fetch2.a_2 download) {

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

            isDownloading = false;

        }
    }

    @Override
    public void b0() {
        super.b0();
        if (downloader != null) {
            downloader.b(this);
        }
    }

    @Override
    public boolean e() {
        return loadFailed;
    }

    @Override
    public boolean g() {
        return hasMore;
    }

    @Override
    public void h() {
        detachDownloader();

        swipeRefresh.setRefreshing(true);
        reloadPending = true;

        if (viewModel != null) {
            pageCount = -1;
            viewModel.loadFirstPage(forumId, sortKey);
        }

        sortSpinnerUserSelected = false;
    }

    @Override
    public void i() {
        if (!e() && !g()) {
            if (viewModel != null) {
                if (pageCount >= 0) {
                    viewModel.loadNextPage(forumId, sortKey);
                } else {
                    viewModel.loadFirstPage(forumId, sortKey);
                }
            }

        }

    }

    protected void onCommentInputClicked() {
        layoutManager.h(commentInputPosition);
    }

    protected void onSendCommentClicked() {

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
        viewModel = androidx.lifecycle.y.b(this).a(CommentViewModel.class);

        viewModel.getCommentsLiveData().a(this, result -> {

            if (result == null || result.status == 0) {
                loadFailed = true;
                return;
            } else {
                loadFailed = false;
            }

            swipeRefresh.setRefreshing(false);

            switch (result.status) {
                case 1:
                    int commentListDiff;

                    pageCount = result.page;
                    hasMore = result.isLastPage;

                    if (pageCount <= 0) {
                        if (reloadPending) {
                            commentAdapter.d();
                            reloadPending = false;
                        }

                        commentsList = new ArrayList<>();
                    }

                    int listSize = commentAdapter.e();

                    if (listSize < 1) {
                        commentsList.addAll(result.items);
                        buildCommentList();

                    } else {
                        if (result.position >= listSize) {
                            commentListDiff = result.items.size() - result.position;

                            if (commentAdapter.e() != result.items.size()) {
                                for (int i = result.position; i < result.items.size(); i++) {
                                    CommentItem commentItem = new CommentItem(k(), lastCommentGroup, 0, result.items.get(i).comment, false);
                                    commentItem.setListener(this);
                                    lastCommentGroup = new b_2(commentItem);
                                    commentAdapter.a(i, lastCommentGroup);
                                }
                            }

                            commentAdapter.b(result.position, commentListDiff);
                        }
                    }

                    break;

                case 2:
                    pageCount = result.page;
                    hasMore = result.isLastPage;
                    break;

                case 3:
                    hasMore = true;
                    AlertHelper.show(k(), result.message);
                    break;
            }

            if (hasMore) {
                loadMoreHelper.a(false);
            }

        });
    }

    private void loadSortingOptions() {
        new CoreApiRequest<GetListDataGson<CommentSortingGson>>(k() , "38562697-5f49-4cd4-83f2-b3cc0b8715a4", null) {
        }.execute().a(response -> {

            if (!response.c()) {
                if (response.e()) {
                    AlertHelper.show(k(), response.a().getMessage());
                } else if (response.d()) {
                    GetListDataGson<CommentSortingGson> gson2 = response.b();

                    for (CommentSortingGson gson : gson2.list) {
                        sortLabels.add(gson.value);
                        sortingOptions.add(gson);
                    }

                }
            }

            return null;
        }, c.g_2.k);
    }

    private void loadReportTypes() {
        new CoreApiRequest<GetListDataGson<ReportTypeGson>>(k() ,"f26033fb-ce97-4efb-9c3d-bc3b3450a5e1" , null) {
        }.execute().a(response -> {

            if (!response.c()) {
                if (response.e()) {
                    AlertHelper.show(k(), response.a().getMessage());
                } else if (response.d()) {
                    GetListDataGson<ReportTypeGson> gson = response.b();

                    reportTypes.addAll(gson.list);
                }
            }

            return null;
        }, c.g_2.k);
    }

    private void applySortOption(String option) {
        for (int i = 0; i < sortingOptions.size(); i++) {
            if (option.equalsIgnoreCase(sortingOptions.get(i).value)) {
                sortKey = sortingOptions.get(i).key;
            }
        }

        viewModel.reset();
        h();

    }

    private void buildCommentList() {
        if (commentsList.size() > 0) {
            headerSection = new d.f.a.a.a.e_2();
            headerItem = new CommentHeaderItem(k(), commentsList.get(0).forum, headerSection);
            headerItem.setListener(this);
            commentAdapter.a(0, headerItem);

            for (int i = 1; i < commentsList.size(); i++) {
                CommentItem commentItem = new CommentItem(k(), lastCommentGroup, 0, commentsList.get(i).comment, false);
                commentItem.setListener(this);
                lastCommentGroup = new b_2(commentItem);
                commentAdapter.a(i, lastCommentGroup);
            }

        }

        mRecyclerView.setAdapter(commentAdapter);

    }

    private void loadComments(String parent_id, b_2 parentGroup, int layer, int loadedComment, int totalComment) {
        getPrivateActivity().unregisterActionReceivers();

        int nextLoadedComment = 10 * (loadedComment + 1);
        int remainingComment = totalComment - nextLoadedComment;

        GetCommentsReqModel requestModel = new GetCommentsReqModel();
        requestModel.page_index = loadedComment;
        requestModel.page_size = 10;
        requestModel.target_host_id = forumId;
        requestModel.parent_comment_id = parent_id;

        new CoreApiRequest<GetListDataGson<CommentGson>>(k(), "7af3dc39-e091-44ed-ac3d-521d0fbd192c", requestModel) {
        }.execute().a(response -> {
            getPrivateActivity().registerActionReceivers();

            if (!response.c()) {
                if (response.e()) {
                    AlertHelper.show(k(), response.a().getMessage());
                } else if (response.d()) {

                    GetListDataGson<CommentGson> gson = response.b();

                    for (int i = 0; i < gson.list.size(); i++) {
                        CommentItem commentItem = new CommentItem(k(), parentGroup, layer, gson.list.get(i), false);
                        commentItem.setListener(this);
                        parentGroup.a(new b_2(commentItem));
                    }

                    if (gson.total_count > nextLoadedComment) {
                        CommentParentMoreItem item = new CommentParentMoreItem(k(), parentGroup, layer, parent_id, totalComment, gson.total_count > nextLoadedComment, remainingComment,loadedComment);
                        item.setListener(this);
                        parentGroup.a(new b_2(item));
                    }

                    commentAdapter.c();

                }
            }

            return null;
        } , c.g_2.k);
    }

    private void postComment(String parent_id) {
        getPrivateActivity().unregisterActionReceivers();

        PutCommentReqModel requestModel = new PutCommentReqModel();
        requestModel.target_host_id = forumId;
        requestModel.parent_comment_id = parent_id;
        requestModel.content = edtCommentInput.getText().toString().trim();

        new CoreApiRequest<CommentGson>(k(), "5a4b1e7c-9147-487f-90c2-fd6b8655a169", requestModel) {
        }.execute().a(response -> {
            getPrivateActivity().registerActionReceivers();

            if (!response.c()) {
                if (response.e()) {
                    AlertHelper.show(k(), response.a().getMessage());
                } else if (response.d()) {
                    CommentGson comment = response.b();

                    if (parent_id == null) {
                        CommentItem commentItem = new CommentItem(k(), lastCommentGroup, 0, comment, true);
                        commentItem.setListener(this);
                        lastCommentGroup = new b_2(commentItem);
                        commentAdapter.a(1, lastCommentGroup);
                    } else {
                        CommentItem commentItem = new CommentItem(k(), lastCommentGroup, comment.comment_layer - 1, comment, true);
                        commentItem.setListener(this);
                        parentCommentGroup.a(0, new b_2(commentItem));
                    }

                    commentAdapter.c();

                    viewModel.refreshForum(forumId);
                    headerItem.bindCommentCounts();
                    headerItem.updateNoDataView(commentAdapter.a());

                    k().setResult(Activity.RESULT_OK);

                }
            }
            return null;
        }, c.g_2.k);
    }

    private void sendReaction(String targetId) {
        PutReactionReqModel requestModel = new PutReactionReqModel();
        requestModel.reaction_target = 1;
        requestModel.reaction_target_id = targetId;

        new CoreApiRequest<Void>(k(), "67602d43-3c08-4965-a588-49326d150370", requestModel) {
        }.execute().a(response -> {

            if (response.e()) {
                AppLog.logException(response.a());
            }

            return null;
        });
    }

    private void reportComment(String targetId, int reportType, String content) {
        getPrivateActivity().unregisterActionReceivers();

        PutReportReqModel requestModel = new PutReportReqModel();
        requestModel.target_id = targetId;
        requestModel.target_type = 0;
        requestModel.report_type = reportType;
        requestModel.description = content;

        new CoreApiRequest<Void>(k(), "284c7919-a041-453f-807c-a87a76f9d9ee", requestModel) {
        }.execute().a(response -> {
            getPrivateActivity().registerActionReceivers();

            if (!response.c()) {
                if (response.e()) {
                    AlertHelper.show(k() , response.a().getMessage());
                } else if (response.d()) {
                    AlertHelper.show(k() , d(R.string.text_comment_report));
                }
            }

            return null;
        }, c.g_2.k);

    }

    private void openChat(String jid) {
        getPrivateActivity().unregisterActionReceivers();

        UiHelper.addContact(k(), jid).a(new c.e_2<Boolean, Void>() {
            @Override
            public Void a(c.g_2<Boolean> apiResponse) {

                ForumDetailsFragment.this.getPrivateActivity().registerActionReceivers();

                if (!apiResponse.c()) {
                    if (apiResponse.e()) {
                        Exception exe =  apiResponse.a();
                        AlertUtils.show(k() , exe.getMessage());
                    } else {
                        boolean isPending = apiResponse.b();
                        if (isPending) {
                            AlertUtils.show(k() , d(R.string.friend_request_sent));
                        }
                        Vcard vcard = CacheManager.dbStore.getVcard(jid);
                        ForumDetailsFragment.this.a(new Intent(k(), ChatViewActivity.class)
                                .putExtra("jid", vcard.getJid())
                                .putExtra("chat_type", "chat")
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                }

                return null;
            }
        }, c.g_2.k);
    }

    private void showCommentInput() {
        shadowView.setVisibility(View.VISIBLE);
        commentInputLayout.setVisibility(View.VISIBLE);
        edtCommentInput.requestFocus();

        KeyboardUtils.show(k());
    }

    private void hideCommentInput() {
        KeyboardUtils.hide(k());
        edtCommentInput.setText(null);
        shadowView.setVisibility(View.GONE);
        commentInputLayout.setVisibility(View.GONE);
    }

    private void showDownloadError() {
        audioPlayerLayout.setVisibility(View.GONE);
        AlertHelper.show(k(), d(R.string.msg_failed_to_load_media));
    }

    private void setupRecyclerView() {

        userRankLevel = PrefsManager.INSTANCE.getInt("user_overview_rank_level");
        commentAdapter = new e_2<>();
        layoutManager = new LinearLayoutManager(k(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setAdapter(commentAdapter);

        swipeRefresh.setOnRefreshListener(this);

        d.g.c.d_2.c_2 helperBuilder = a_2.a(mRecyclerView, this);
        helperBuilder.a(2);
        loadMoreHelper = helperBuilder.a();
    }

    @Override
    public void V() {
        super.V();

        if (headerSection != null) {
            headerSection.a();
        }

        if (downloader != null) {
           if (downloadRequest != null) {
                if (isDownloading) {
                    com.tonyodev.fetch2.e_2.a.a().c(downloadRequest.getId());
                }
                com.tonyodev.fetch2.e_2.a.a().close();
            }

            CacheCleanupWorker.enqueue(k(), "CACHE_TYPE_COMMUNITY_AUDIO");
        }
    }

    private void detachDownloader() {
        if (downloader != null) {
            if (!downloader.isClosed()) {
                downloader.a(this);
            }
        }

        if (audioPlayer != null) {
            stopAudioIfPlaying();
        }
    }

    private void stopAudioIfPlaying() {
        if (audioPlayer.getMediaPlayer() != null) {
            if (audioPlayer.getMediaPlayer().isPlaying()) {
                audioPlayer.stop();
            }
        }

    }

    @Override
    public void onAudioAction(View view) {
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
