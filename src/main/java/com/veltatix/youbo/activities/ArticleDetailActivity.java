/*
 * Shows one article, identified by an id passed in the launching intent, together with a reaction
 * bar and a report action. Loading chains two requests: report types first, then the article
 * itself. The article fills the list as a header row followed by one row per content block, and it
 * also sets the reaction views and whether the delete menu item shows. The helpful toggle changes
 * the local counts before its request is sent. The emoji picker is shown and wired only for rank
 * level 2 or above and sends a request only when the selection changes. Each request that
 * unregisters the action receivers registers them again in its continuation on the UI thread,
 * whatever the outcome. View fields and the two click handlers are wired by
 * ArticleDetailActivity_ViewBinding.
 */
package com.veltatix.youbo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bolts.Continuation;
import bolts.Task;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.ArticleDetailAdapter;
import com.veltatix.youbo.api.requestmodels.DeleteArticleReqModel;
import com.veltatix.youbo.api.requestmodels.GetArticleDetailReqModel;
import com.veltatix.youbo.api.requestmodels.PutEmojiReqModel;
import com.veltatix.youbo.api.requestmodels.PutReactionReqModel;
import com.veltatix.youbo.api.requestmodels.PutReportReqModel;
import com.veltatix.youbo.api.responsemodels.ArticleContentGson;
import com.veltatix.youbo.api.responsemodels.GetArticleDetailGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.veltatix.youbo.api.responsemodels.LikeGson;
import com.veltatix.youbo.api.responsemodels.ReportTypeGson;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.dialogs.OptionDialogFragment;
import com.veltatix.youbo.model.ArticleContentHolder;
import com.veltatix.youbo.views.AlertHelper;
import com.veltatix.youbo.views.EmojiControl;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ArticleDetailActivity extends BaseActivity {

    /**
     * Stays empty when the intent has no extras; it is sent as the article guid and as the target
     * id of reactions, emoji and reports.
     */
    private String articleId = "";

    /**
     * These view fields are assigned by ArticleDetailActivity_ViewBinding and set back to null by
     * its unbind.
     */
    Toolbar toolbar;
    RecyclerView articleRecycler;
    TextView postTotalLike;
    TextView postHelpfulTV;
    EmojiControl postEmoji;
    TextView postTotalComment;
    TextView postCommentTV;
    TextView postShare;
    TextView postReport;
    LinearLayout postCommentLayout;

    private ArticleDetailAdapter articleAdapter;

    /**
     * Holds the reaction state that toggleHelpful and the emoji listener change locally; it is
     * replaced wholesale when the detail request succeeds.
     */
    private GetArticleDetailGson articleDetail;
    /**
     * Filled by the first request in loadArticleDetail; its order matters because the last entry
     * is the one that enables the report description.
     */
    private List<ReportTypeGson> reportTypes = new ArrayList<>();
    private RadioButton selectedReportOption;
    /**
     * False until the article loads, so the delete item starts hidden; it is then copied from the
     * server response.
     */
    private boolean canDelete = false;
    @Override
    protected int reconnectIfLoggedIn() {
        // Returns this screen's layout resource id.
        return R.layout.activity_article_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        UiHelper.setupAccentToolbar(ArticleDetailActivity.this, toolbar, getSupportActionBar(), "");

        if (getIntent().getExtras() != null) {
            // Bundle.getString returns null when the key is absent, so articleId can be null if
            // extras exist without this key.
            articleId = getIntent().getExtras().getString("ext_article_id");
        }

        // An empty placeholder, so the emoji listener can compare against my_emoji before the real
        // detail has arrived.
        articleDetail = new GetArticleDetailGson();

        articleAdapter = new ArticleDetailAdapter(ArticleDetailActivity.this);

        articleRecycler.setLayoutManager(new LinearLayoutManager(ArticleDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        articleRecycler.setHasFixedSize(false);
        articleRecycler.setAdapter(articleAdapter);

        int rankLevel = PrefsManager.INSTANCE.getInt("user_overview_rank_level");
        // Below rank 2 the emoji control is hidden and no listener is registered, so no emoji
        // request can be sent.
        postEmoji.setVisibility(rankLevel<2?View.GONE:View.VISIBLE);

        if (rankLevel>=2) {
            postEmoji.setListener(new EmojiControl.EmojiSelectionListener() {
                @Override
                public void onExpanded() {

                }

                @Override
                public void onEmojiSelected(List<LikeGson> likeGsonList, int selectedType) {
                    // Re-picking the current emoji is ignored: with my_emoji 3, choosing 3 sends
                    // nothing, while choosing 5 stores 5 and sends it.
                    if (articleDetail.my_emoji != selectedType) {
                        articleDetail.my_emoji = selectedType;
                        sendEmojiReaction();
                    }
                }
            });
        }

        loadArticleDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        // The item's visibility follows canDelete each time the menu is built;
        // invalidateOptionsMenu after loading rebuilds it with the loaded value.
        menu.findItem(R.id.action_delete).setVisible(canDelete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_delete) {
            // Deletion runs only from the positive button; dismissing the dialog any other way
            // does nothing.
            OptionDialogFragment.show(getSupportFragmentManager(), getString(R.string.msg_confirm_delete_article), true, new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                    deleteArticle();
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadArticleDetail() {

        // Receivers stay unregistered for the whole two-request chain and are registered again in
        // the final continuation.
        unregisterActionReceivers();

        final CoreApiRequest<GetListDataGson<ReportTypeGson>> FetchReportTypeApiRequest = new CoreApiRequest<GetListDataGson<ReportTypeGson>>(this, "f26033fb-ce97-4efb-9c3d-bc3b3450a5e1", null) {
        };

        // onSuccessTask runs the detail request only if the report-type request succeeded; a
        // failure or cancellation skips it and reaches the continuation below, where a fault is
        // shown as a toast.
        FetchReportTypeApiRequest.execute().onSuccessTask(new Continuation<GetListDataGson<ReportTypeGson>, Task<GetArticleDetailGson>>() {
            @Override
            public Task<GetArticleDetailGson> then(Task<GetListDataGson<ReportTypeGson>> task) {
                GetListDataGson gson = task.getResult();
                // Appends to the list, so report types collected here are the ones the report
                // dialog later offers.
                reportTypes.addAll(gson.list);

                GetArticleDetailReqModel model = new GetArticleDetailReqModel();
                model.article_guid = articleId;

                CoreApiRequest<GetArticleDetailGson> apiRequest = new CoreApiRequest<GetArticleDetailGson>(appContext, "3f293cd0-bdab-4192-a91e-72c637cc6758", model) {

                };
                return apiRequest.execute();
            }
        }).continueWith(new Continuation<GetArticleDetailGson, Void>() {
            @Override
            public Void then(Task<GetArticleDetailGson> task) {

                // Registered again before the result is checked, so failed and cancelled loads
                // also restore the receivers.
                registerActionReceivers();

                if (!task.isCancelled()) {
                    if (task.isFaulted()) {
                        ToastHelper.show(ArticleDetailActivity.this, task.getError().getMessage());
                    }
                    else if (task.isCompleted()) {
                        GetArticleDetailGson gson = task.getResult();

                        articleDetail = gson;
                        canDelete = articleDetail.can_delete;

                        List<ArticleContentHolder> articleList = new ArrayList<ArticleContentHolder>();

                        // The header is always the first row, ahead of the content rows, so
                        // content block n sits at adapter position n + 1.
                        ArticleContentHolder headerHolder = new ArticleContentHolder();
                        headerHolder.page = 0;
                        headerHolder.url = gson.title;
                        headerHolder.title = gson.icon_url;
                        articleList.add(headerHolder);

                        for (ArticleContentGson articleContentGson : gson.contents) {
                            ArticleContentHolder contentHolder = new ArticleContentHolder();
                            contentHolder.article = articleContentGson;
                            articleList.add(contentHolder);
                        }

                        articleAdapter.setItems(articleList);
                        // The whole list is replaced, so the adapter is told to redraw every row
                        // rather than individual changes.
                        articleAdapter.notifyDataSetChanged();

                        // Makes the system call onCreateOptionsMenu again, which now sees the
                        // loaded canDelete value.
                        invalidateOptionsMenu();

                        refreshReactionViews();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }




    private void refreshReactionViews() {
        postTotalLike.setText(String.valueOf(articleDetail.total_reaction));
        // The helpful label uses the accent colour whenever my_reaction is non-zero and black when
        // it is zero.
        postHelpfulTV.setTextColor(getResources().getColor(articleDetail.my_reaction != 0 ? R.color.colorAccent : R.color.color_black));

        postEmoji.setTotalEmoji(articleDetail.total_emoji);
        postEmoji.setSelectedEmoji(articleDetail.my_emoji);

        postEmoji.resetMiniEmoji();
        postEmoji.updateTotal();
    }

    private void sendEmojiReaction() {
        PutEmojiReqModel reqModel = new PutEmojiReqModel();
        reqModel.emoji_target = 2;
        reqModel.emoji_target_id = articleId;
        // Sends the value the listener already stored; if the request fails only a toast is shown
        // and the stored selection is left as it is.
        reqModel.type = articleDetail.my_emoji;

        CoreApiRequest<Void> request = new CoreApiRequest<Void>(ArticleDetailActivity.this, "d8039bf5-7f48-4189-81d0-3442c33810d8", reqModel) {

        };
        request.execute().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                if (!task.isCancelled()) {
                    if (task.isFaulted()) {
                        ToastHelper.show(ArticleDetailActivity.this, task.getError().getMessage());
                    }
                    else if (task.isCompleted()) {
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void toggleHelpful() {
        PutReactionReqModel reqModel = new PutReactionReqModel();
        reqModel.reaction_target_id = articleId;
        reqModel.reaction_target = 2;

        // Update the reaction locally before sending it
        if (articleDetail.my_reaction == 0) {
            articleDetail.my_reaction = 7;
            articleDetail.total_reaction++;
        }
        else {
            articleDetail.my_reaction = 0;
            articleDetail.total_reaction--;
        }
        // The views show the new state before the server answers; a failure shows a toast and
        // leaves the local counts unchanged.
        refreshReactionViews();

        CoreApiRequest<Void> request = new CoreApiRequest<Void>(ArticleDetailActivity.this, "67602d43-3c08-4965-a588-49326d150370", reqModel) {

        };
        request.execute().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                if (!task.isCancelled()) {
                    if (task.isFaulted()) {
                        ToastHelper.show(ArticleDetailActivity.this, task.getError().getMessage());
                    }
                    else if (task.isCompleted()) {
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    private void deleteArticle() {
        unregisterActionReceivers();
        DeleteArticleReqModel reqModel = new DeleteArticleReqModel();
        reqModel.article_guid = articleId;

        CoreApiRequest<Void> request = new CoreApiRequest<Void>(this, "d1a7385b-0d38-4685-a7cb-a2d70504ff59", reqModel) {

        };
        request.execute().continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {

                registerActionReceivers();

                if (!task.isCancelled()) {
                    if (task.isFaulted()) {
                        // On failure an alert is shown and the screen stays open with the article
                        // still displayed.
                        AlertHelper.show(ArticleDetailActivity.this, task.getError().getMessage());
                    }
                    else if (task.isCompleted()) {
                        AlertHelper.show(ArticleDetailActivity.this, getString(R.string.msg_delete_article_success));
                        // Reports success to the caller, which started this screen for a result,
                        // before closing it.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Start activity method
     */

    public static void start(Activity context, String article_id) {
        // The extra key must match the one read in onCreate; request code 30 is what the caller
        // receives in its result callback.
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("ext_article_id", article_id);
        context.startActivityForResult(intent, 30);
    }

    /**
     * Invoked by the view binding when the like layout is clicked.
     */
    protected void onHelpfulClicked() {
        toggleHelpful();
    }

    /**
     * Invoked by the view binding when the report view is clicked.
     */
    protected void onReportClicked() {
        showReportDialog();
    }

    private void showReportDialog() {
        // Held in an AtomicInteger so the click lambda can update it even though lambdas may only
        // capture effectively final locals; -1 means no report type has been matched yet.
        AtomicInteger selectedReportKey = new AtomicInteger(-1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.dialog_report_comment, null);
        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own background and corners
        // show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        TextView txtTitle = (TextView) dialogLayout.findViewById(R.id.txt_report_title);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.btn_cancel);
        Button reportBtn = (Button) dialogLayout.findViewById(R.id.btn_report);
        final RadioGroup reportOptions = (RadioGroup) dialogLayout.findViewById(R.id.report_radio_group);
        final EditText reportDescription = (EditText) dialogLayout.findViewById(R.id.edt_report);

        txtTitle.setText(getString(R.string.title_report_article));

        RadioButton reportRadioBtn;
        // Adds one radio button per report type in list order; RadioGroup gives each added child
        // without an id a generated one, which is the checkedId the listener below looks up. With
        // no report types the group is empty and Report always fails validation.
        for (int i = 0; i < reportTypes.size(); i++) {
            reportRadioBtn = new RadioButton(this);
            reportRadioBtn.setTypeface(ResourcesCompat.getFont(this, R.font.roboto));
            reportRadioBtn.setText(reportTypes.get(i).value);
            reportRadioBtn.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
            reportRadioBtn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            reportOptions.addView(reportRadioBtn);
        }

        // The description field is only enabled for the last report type
        reportOptions.setOnCheckedChangeListener((group, checkedId) -> {
            selectedReportOption = (RadioButton) dialogLayout.findViewById(checkedId);
            // Matches by display text, ignoring case, against the last report type: with types
            // Spam, Abuse and Other, only choosing Other enables the description.
            if (selectedReportOption.getText().toString().equalsIgnoreCase(reportTypes.get(reportTypes.size() - 1).value)) {
                reportDescription.setEnabled(true);
                reportDescription.setBackgroundResource(R.drawable.btn_yellow_border_bg);
            }
            else {
                reportDescription.setEnabled(false);
                reportDescription.setBackgroundResource(R.drawable.btn_grey_border_bg);
            }
        });

        cancelBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Maps the chosen button back to a key by finding the first report type with the same
        // text; if none matches, the key stays -1.
        reportBtn.setOnClickListener(v -> {
            if (selectedReportOption != null) {
                for (int i = 0; i < reportTypes.size(); i++) {
                    if (selectedReportOption.getText().toString().equalsIgnoreCase(reportTypes.get(i).value)) {
                        selectedReportKey.set(reportTypes.get(i).key);
                        break;
                    }
                }
            }
            int error_msg_id = R.string.text_report_empty;
            boolean needUpdate = true;
            // A missing key gives the empty-report message; an enabled but empty description gives
            // the description message; otherwise the report is sent.
            if (selectedReportKey.get() == -1) {
                error_msg_id = R.string.text_report_empty;
                needUpdate = false;
            }
            else if (reportDescription.isEnabled() && (reportDescription.getText().toString().isEmpty())) {
                error_msg_id = R.string.topic_desc_empty;
                needUpdate = false;
            }
            if (needUpdate) {
                // The description is sent trimmed even when its field is disabled.
                reportArticle(articleId, selectedReportKey.get(), reportDescription.getText().toString().trim());
                dialog.dismiss();
            }
            else {
                // On a validation error the dialog stays open so the user can correct the input.
                AlertHelper.show(this, getString(error_msg_id));
            }
        });
        dialog.show();
    }

    private void reportArticle(String target_id, int report_type, String description) {

        unregisterActionReceivers();

        PutReportReqModel reqModel = new PutReportReqModel();
        reqModel.target_id = target_id;
        reqModel.target_type = 1;
        reqModel.report_type = report_type;
        reqModel.description = description;

        CoreApiRequest<Void> request = new CoreApiRequest<Void>(this, "284c7919-a041-453f-807c-a87a76f9d9ee", reqModel) {

        };
        // Receivers are registered again first; a fault shows the error text and a completed task
        // shows the success message, both as alerts.
        request.execute().continueWith(task -> {
            registerActionReceivers();
            if (!task.isCancelled()) {
                String msg;
                if (task.isFaulted()) {
                    msg = task.getError().getMessage();
                }
                else if (task.isCompleted()) {
                    msg = getString(R.string.msg_article_report_success);
                }
                else return null;
                AlertHelper.show(this, msg);
            }
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

}
