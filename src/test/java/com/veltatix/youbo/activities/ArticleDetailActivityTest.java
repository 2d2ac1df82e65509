/*
 * Drives the article screens against the local backend while signed in through the dashboard, with
 * the articles page chosen in the bottom navigation. An article is opened by clicking its row, and
 * the detail screen is built from the intent the dashboard started for a result, since Robolectric
 * records started activities rather than launching them. The tests then report an article, delete
 * the signed-in author's own article, and toggle the helpful mark. Outcomes are checked through
 * dialogs, the toolbar menu, and a direct detail request to the server, which fails with the
 * server's message once an article is gone.
 */
package com.veltatix.youbo.activities;

import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.texts;
import static com.veltatix.youbo.FeedTestSupport.dashboard;
import static com.veltatix.youbo.FeedTestSupport.list;
import static com.veltatix.youbo.FeedTestSupport.page;
import static com.veltatix.youbo.FeedTestSupport.waitForText;
import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.GetArticleDetailReqModel;
import com.veltatix.youbo.api.responsemodels.GetArticleDetailGson;
import com.veltatix.youbo.fragments.ArticleFragment;
import com.weldania.api.CoreApiRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Articles signed in as Alice, the author of "Five quick dinners". */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    /**
     * Guids for the server-side checks: DINNERS is the signed-in author's own article, BIKE
     * belongs to another author.
     */
    private static final String DINNERS = "a1000000-0000-4000-8000-000000000002";
    private static final String BIKE = "a1000000-0000-4000-8000-000000000001";

    private DashboardActivity dashboard;
    private ArticleFragment articles;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        dashboard = dashboard("alice@youbo.test", "alice-pass1");
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_articles);
        articles = page(dashboard, ArticleFragment.class);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private ArticleDetailActivity open(String title) throws Exception {
        // Rows come from the server, so the title is awaited first; a click before the rows arrive
        // would hit nothing.
        waitForText(dashboard, articles, title);
        RecyclerView rows = list(articles);
        // Only laid-out child rows are searched, and every row whose texts contain the title gets
        // clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(title)) rows.getChildAt(i).findViewById(R.id.article_list_layout).performClick();
        }
        // The dashboard started the detail for a result, and the recorded intent is used to build
        // the screen; the title must be on a shown row, or no intent is recorded here.
        Intent opened = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, opened).setup().get();
        return detail;
    }

    @Test
    public void anArticleOpensAndIsReported() throws Exception {
        ArticleDetailActivity detail = open("Choosing a road bike");
        // Waiting for the article body means the detail request has been answered before the menu
        // or the report button is used.
        waitFor(() -> texts(layout(detail)).contains("Try before you buy."));
        // Carol's article: Alice may not delete it.
        waitFor(() -> menu(detail).findItem(R.id.action_delete) != null);
        // For another author's article the delete item exists but stays hidden.
        assertFalse(menu(detail).findItem(R.id.action_delete).isVisible());

        detail.findViewById(R.id.post_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        RadioGroup options = report.findViewById(R.id.report_radio_group);
        // The report dialog offers three reasons, and the first is checked so the report has a
        // reason to send.
        assertEquals(3, options.getChildCount());
        options.check(options.getChildAt(0).getId());
        report.findViewById(R.id.btn_report).performClick();

        // The success message comes in a new AlertDialog; comparing with the report dialog keeps
        // the wait from passing on the old one.
        waitFor(() -> ShadowDialog.getLatestDialog() != report && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(detail.getString(R.string.msg_article_report_success)));
    }

    @Test
    public void yourOwnArticleIsDeleted() throws Exception {
        ArticleDetailActivity detail = open("Five quick dinners");
        // The item is awaited until it is both present and visible, which for the author's own
        // article it becomes once the detail has loaded.
        waitFor(() -> menu(detail).findItem(R.id.action_delete) != null && menu(detail).findItem(R.id.action_delete).isVisible());

        // The confirmation is a DialogFragment tagged OptionDialogFragment, and its positive
        // button sends the delete.
        menu(detail).performIdentifierAction(R.id.action_delete, 0);
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("OptionDialogFragment") != null);
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("OptionDialogFragment");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(detail::isFinishing);
        // The screen finishes with RESULT_OK, which is handed to the dashboard further down.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        try {
            // AssertionError is an Error, not an Exception, so if the article is still found the
            // catch below does not swallow the failure; a deleted article makes the request throw
            // with the server's message.
            article(DINNERS);
            throw new AssertionError("still on the server");
        } catch (Exception e) {
            assertEquals("No such article", e.getMessage());
        }
        // Back on the dashboard, the articles page lists the article no more.
        shadowOf(dashboard).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> list(articles).getAdapter().getItemCount() == 1);
        waitForText(dashboard, articles, "Choosing a road bike");
        assertFalse(texts(articles.getView()).contains("Five quick dinners"));
    }

    @Test
    public void helpfulMarksTheArticleOnTheServer() throws Exception {
        ArticleDetailActivity detail = open("Choosing a road bike");
        waitFor(() -> texts(layout(detail)).contains("Try before you buy."));

        // Each click toggles the mark on the server: the reaction total goes from 0 to 1, then
        // back to 0.
        detail.findViewById(R.id.post_like_layout).performClick();
        waitFor(() -> total(BIKE) == 1);
        detail.findViewById(R.id.post_like_layout).performClick();
        waitFor(() -> total(BIKE) == 0);
    }

    /** The toolbar holds the options menu. */
    private static Menu menu(ArticleDetailActivity detail) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Wraps the checked exception, so total() can be used inside waitFor's condition lambda.
     */
    private static int total(String id) {
        try {
            return article(id).total_reaction;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asks the server for one article's detail and blocks on the answer through await, which
     * throws when the request fails.
     */
    private static GetArticleDetailGson article(String id) throws Exception {
        GetArticleDetailReqModel req = new GetArticleDetailReqModel();
        req.article_guid = id;
        // The empty braces make an anonymous subclass, whose generic superclass keeps
        // GetArticleDetailGson at run time.
        return await(new CoreApiRequest<GetArticleDetailGson>(RuntimeEnvironment.getApplication(),
                "3f293cd0-bdab-4192-a91e-72c637cc6758", req) {
        }.execute());
    }
}
