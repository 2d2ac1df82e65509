package com.veltatix.youbo.activities;

import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.texts;
import static com.veltatix.youbo.FeedTestSupport.dashboard;
import static com.veltatix.youbo.FeedTestSupport.list;
import static com.veltatix.youbo.FeedTestSupport.page;
import static com.veltatix.youbo.FeedTestSupport.waitForText;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltatix.youbo.R;
import com.veltatix.youbo.fragments.ArticleFragment;
import com.veltatix.youbo.fragments.HomeFragment;
import com.veltatix.youbo.fragments.RecentChatFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard after signing in as Alice: home feed, search, new chat, notifications. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        dashboard = dashboard("alice@youbo.test", "alice-pass1");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void homeFeedListsTheServersPostsAndPagesToTheEnd() throws Exception {
        HomeFragment home = page(dashboard, HomeFragment.class);
        waitForText(dashboard, home, "Welcome");
        waitFor(() -> list(home).getAdapter().getItemCount() == 3);
        assertTrue(texts(home.getView()).contains("Sunday ride"));

        // The short list asks for the next page by itself: posts older than the last one, and the
        // server has none left, so paging ends with the three posts.
        waitFor(() -> home.hasLoadedAllItems() && list(home).getAdapter().getItemCount() == 3);
    }

    @Test
    public void searchNarrowsTheArticlesTab() throws Exception {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_articles);
        ArticleFragment articles = page(dashboard, ArticleFragment.class);
        waitForText(dashboard, articles, "Five quick dinners");
        waitFor(() -> list(articles).getAdapter().getItemCount() == 2);

        ((SearchView) dashboard.findViewById(R.id.search_bar_view)).setQuery("bike", true);

        waitFor(() -> list(articles).getAdapter().getItemCount() == 1);
        waitForText(dashboard, articles, "Choosing a road bike");
        assertFalse(texts(articles.getView()).contains("Five quick dinners"));
    }

    @Test
    public void newChatByEmailFromTheChatsPageOpensThatChat() throws Exception {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_chats);
        page(dashboard, RecentChatFragment.class).getView().findViewById(R.id.fab_new_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_et)).setText("carol@youbo.test");
        dialog.findViewById(R.id.done_btn).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(dashboard).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(ChatViewActivity.class.getName()));
        assertEquals("carol_youbo.test@localhost", started[0].getStringExtra("jid"));
    }

    @Test
    public void notificationsListTheServersAlerts() throws Exception {
        shadowOf(dashboard).clickMenuItem(R.id.action_notifications);
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        NotificationActivity alerts = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        waitFor(() -> texts(layout(alerts)).contains("Carol replied to your topic."));
        assertTrue(texts(layout(alerts)).contains("New comment"));
        // Bob's alert is not Alice's.
        assertFalse(texts(layout(alerts)).contains("Welcome to Youbo."));
    }
}
