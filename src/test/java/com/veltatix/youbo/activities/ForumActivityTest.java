/*
 * Exercises the community list, a forum's topic list and search, and a community's own page, all
 * against a local BackendServer after a real sign-in. Robolectric never launches the activities
 * that screens start. Each step therefore reads the recorded intent from the starting activity's
 * shadow and builds the next activity from it by hand. Server-side effects such as subscribing and
 * checking in are confirmed by polling the server through detail(), and only then is the UI label
 * checked with waitForText.
 */
package com.veltatix.youbo.activities;

import static com.veltatix.youbo.CommunityTestSupport.COOKING;
import static com.veltatix.youbo.CommunityTestSupport.CYCLING;
import static com.veltatix.youbo.CommunityTestSupport.signIn;
import static com.veltatix.youbo.CommunityTestSupport.waitForText;
import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.GetCommunityDetailReqModel;
import com.veltatix.youbo.api.responsemodels.GetCommunityDetailGson;
import com.veltatix.youbo.fragments.CommunityFragment;
import com.weldania.api.CoreApiRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A community's forum topics and its own page (posts, subscription, check-in), signed in as Alice. */
@RunWith(RobolectricTestRunner.class)
public class ForumActivityTest {

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        // Signing in through the server first means every later request carries a valid session.
        signIn("alice@youbo.test", "alice-pass1");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void communityListOpensTheTappedCommunitysForum() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before waitForText
        // starts polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CommunityFragment.newInstance()).commitNow();
        waitForText(host, "Cooking");
        RecyclerView list = host.findViewById(R.id.community_recycler);

        // Adapter position 1 is expected to be the Cooking community. The forum that opens is then
        // checked for that title and for the no-topics text.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The started intent is only recorded, not launched, so it is built into a ForumActivity
        // explicitly.
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ForumActivity.class.getName(), opened.getComponent().getClassName());
        ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, opened).setup().get();
        waitForText(forum, "Cooking");
        waitForText(forum, forum.getString(R.string.text_no_forum));
    }

    @Test
    public void topicListLoadsAndOpensATopic() throws Exception {
        ForumActivity forum = open(CYCLING, "Cycling");
        waitForText(forum, "Best tyres for rain?");
        RecyclerView list = forum.findViewById(R.id.recycler_view);
        // Newest activity first: Carol's topic is the later one (the loading row goes once the page is in).
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The click goes to the row's inner forum_list_layout, because that view, not the row
        // itself, opens the topic.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.forum_list_layout).performClick();

        // Topics are opened for a result, so the intent is read with
        // getNextStartedActivityForResult.
        Intent opened = shadowOf(forum).getNextStartedActivityForResult().intent;
        assertEquals(ForumDetailsActivity.class.getName(), opened.getComponent().getClassName());
        ForumDetailsActivity topic = Robolectric.buildActivity(ForumDetailsActivity.class, opened).setup().get();
        waitForText(topic, "Best tyres for rain?");
        waitForText(topic, "Wider tyres at lower pressure.");
    }

    @Test
    public void searchNarrowsTheTopicsAndClearingItShowsAllAgain() throws Exception {
        ForumActivity forum = open(CYCLING, "Cycling");
        waitForText(forum, "Best tyres for rain?");
        RecyclerView list = forum.findViewById(R.id.recycler_view);
        // The SearchView is the action view of the toolbar menu's search item. Passing true to
        // setQuery submits the query.
        SearchView search = (SearchView) ((Toolbar) forum.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery("etiquette", true);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitForText(forum, "Group ride etiquette");

        // Clearing the query without submitting is enough to bring both topics back, so the list
        // follows text changes and not only submissions.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void communityOpensWithItsPostsAndIsSubscribedAndCheckedIn() throws Exception {
        ForumActivity forum = open(COOKING, "Cooking");
        // Tapping the header starts a second ForumActivity, which shows the community's own page.
        forum.findViewById(R.id.community_header).performClick();
        ForumActivity page = Robolectric.buildActivity(ForumActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        ((RecyclerView) page.findViewById(R.id.community_selected_recycler)).setItemAnimator(null);
        waitForText(page, "Bread recipe");
        // Check-in stays hidden until the user is subscribed.
        assertEquals(View.GONE, page.findViewById(R.id.community_selected_checkIn_btn).getVisibility());

        page.findViewById(R.id.community_subscribe_btn).performClick();
        // The server is polled first, so the label check below only runs once the subscription is
        // recorded.
        waitFor(() -> detail(COOKING).is_subscribed);
        waitForText(page, page.getString(R.string.title_subscribed));
        View checkIn = page.findViewById(R.id.community_selected_checkIn_btn);
        assertEquals(View.VISIBLE, checkIn.getVisibility());

        checkIn.performClick();
        // Check-in shows a dialog. The check-in is expected to be recorded once that dialog's
        // close button is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_btn).performClick();
        waitFor(() -> detail(COOKING).is_check_in);
        waitForText(page, page.getString(R.string.title_checked_in));
        // After a check-in the button is disabled, so a second check-in cannot be sent from this
        // page.
        assertFalse(page.findViewById(R.id.community_selected_checkIn_btn).isEnabled());
    }

    /**
     * ForumActivity.start needs an activity to start from. A bare host captures the intent, which
     * is then built into the forum. The fourth argument is left empty.
     */
    private ForumActivity open(String communityId, String title) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ForumActivity.start(host, communityId, title, "");
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
    }

    /**
     * Reads a community's detail straight from the server. Any failure becomes an AssertionError,
     * so the helper declares no checked exceptions and a failed lookup fails the test.
     */
    private static GetCommunityDetailGson detail(String communityId) {
        GetCommunityDetailReqModel req = new GetCommunityDetailReqModel();
        req.community_id = communityId;
        try {
            // The reply is a list and only entry 0 is used, so an empty reply throws here and
            // surfaces as an AssertionError.
            return await(new CoreApiRequest<ArrayList<GetCommunityDetailGson>>(RuntimeEnvironment.getApplication(), "915a9ed4-37fe-e811-8207-1831bfb60712", req) {
            }.execute()).get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
