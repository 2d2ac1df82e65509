/*
 * Robolectric tests that drive the signed-in dashboard against a local backend server. Each test
 * starts with a fresh server on port 8085 and a dashboard signed in through the feed helpers, and
 * the server is stopped again after the test. Pages are reached through the bottom navigation or
 * the view pager, and results are awaited by polling with waitFor and waitForText, because lists
 * fill from network calls that finish after the call that started them returns.
 */
package com.veltatix.youbo.activities;

import static com.veltatix.youbo.CommunityTestSupport.SUNDAY_RIDE_POST;
import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.texts;
import static com.veltatix.youbo.FeedTestSupport.dashboard;
import static com.veltatix.youbo.FeedTestSupport.list;
import static com.veltatix.youbo.FeedTestSupport.page;
import static com.veltatix.youbo.FeedTestSupport.serverPost;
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
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.veltatix.youbo.R;
import com.veltatix.youbo.fragments.ArticleFragment;
import com.veltatix.youbo.fragments.HomeFragment;
import com.veltatix.youbo.fragments.NewsFragment;
import com.veltatix.youbo.fragments.RecentChatFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** The dashboard after signing in as Alice: home feed, search, new chat, notifications. */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the dashboard is built, since building it signs in over the
        // network.
        BackendServer.start(8085);
        dashboard = dashboard("alice@youbo.test", "alice-pass1");
    }

    @After
    public void tearDown() {
        // Paired with the start in setUp so the next test's start gets a fresh server on the same
        // port.
        BackendServer.stop();
    }

    @Test
    public void homeFeedListsTheServersPostsAndPagesToTheEnd() throws Exception {
        HomeFragment home = page(dashboard, HomeFragment.class);
        waitForText(dashboard, home, "Welcome");
        // The list fills asynchronously, so the count is polled rather than read once.
        waitFor(() -> list(home).getAdapter().getItemCount() == 3);
        assertTrue(texts(home.getView()).contains("Sunday ride"));

        // The short list asks for the next page by itself: posts older than the last one, and the
        // server has none left, so paging ends with the three posts.
        waitFor(() -> home.hasLoadedAllItems() && list(home).getAdapter().getItemCount() == 3);
    }

    @Test
    public void aSwipeLightsThePagesTab() throws Exception {
        // Moving the pager to its second page must also move the bottom navigation selection,
        // proving the pager drives the tabs and not only the other way round.
        dashboard.mViewPager.setCurrentItem(1);
        assertEquals(R.id.nav_news, ((BottomNavigationView) dashboard.findViewById(R.id.navigation_main)).getSelectedItemId());
    }

    @Test
    public void searchNarrowsTheArticlesTab() throws Exception {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_articles);
        ArticleFragment articles = page(dashboard, ArticleFragment.class);
        waitForText(dashboard, articles, "Five quick dinners");
        // Both articles must be in place before searching, or a later count of one could come from
        // an unfinished first load rather than from the search.
        waitFor(() -> list(articles).getAdapter().getItemCount() == 2);

        ((SearchView) dashboard.findViewById(R.id.search_bar_view)).setQuery("bike", true);

        // Submitting the query with true reloads the current tab, so the list shrinks from two
        // rows to one.
        waitFor(() -> list(articles).getAdapter().getItemCount() == 1);
        waitForText(dashboard, articles, "Choosing a road bike");
        assertFalse(texts(articles.getView()).contains("Five quick dinners"));
    }

    @Test
    public void newChatByEmailFromTheChatsPageOpensThatChat() throws Exception {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_chats);
        page(dashboard, RecentChatFragment.class).getView().findViewById(R.id.fab_new_chat).performClick();
        // The dialog is shown through a posted step, so the main looper must run before the latest
        // dialog can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email_et)).setText("carol@youbo.test");
        dialog.findViewById(R.id.done_btn).performClick();
        // A one-element array carries the intent out of the lambda, which may only capture
        // effectively final locals; each poll takes the next started intent, so any activity
        // started before the chat is passed over.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(dashboard).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(ChatViewActivity.class.getName()));
        // The expected jid is the entered email with its @ turned into an underscore and
        // @localhost appended.
        assertEquals("carol_youbo.test@localhost", started[0].getStringExtra("jid"));
    }

    @Test
    public void aHomeEmojiIsSavedAndEachRowShowsItsPostsCounts() throws Exception {
        HomeFragment home = page(dashboard, HomeFragment.class);
        // The feed must show this row before row() can find it, since row() only searches rows
        // already laid out.
        waitForText(dashboard, home, "Bread recipe");
        // Alice's own emoji (type 2) on Bob's post.
        assertTrue(texts(row(home, "Bread recipe")).contains("\u2764 1"));

        ViewGroup emoji = row(home, "Sunday ride").findViewById(R.id.post_emoji);
        // The first click must come first so the second child of the emoji group holds the choices
        // that the next click picks from.
        emoji.getChildAt(0).performClick();
        ((ViewGroup) emoji.getChildAt(1)).getChildAt(0).performClick();
        // The server is polled until it records the choice as this user's emoji of kind 1; only
        // then are the server's total and the row's text checked.
        waitFor(() -> emojiOf(SUNDAY_RIDE_POST) == 1);
        assertEquals(1, serverPost(SUNDAY_RIDE_POST).total_emoji);
        waitForText(dashboard, home, "\uD83D\uDC4D 1");
    }

    @Test
    public void aNewsSearchNarrowsTheNewsTabAndLeavesTheHomeList() throws Exception {
        HomeFragment home = page(dashboard, HomeFragment.class);
        NewsFragment news = page(dashboard, NewsFragment.class);
        waitForText(dashboard, home, "Welcome");
        // Both pages must finish paging first, so a later reload of the home list could not be
        // mistaken for the search's effect.
        waitFor(() -> home.hasLoadedAllItems() && news.hasLoadedAllItems());
        BottomNavigationView tabs = dashboard.findViewById(R.id.navigation_main);
        // The tab is left and entered again, so the search applies to whichever page is current at
        // submit time, here the news page.
        tabs.setSelectedItemId(R.id.nav_articles);
        tabs.setSelectedItemId(R.id.nav_chats);
        tabs.setSelectedItemId(R.id.nav_news);

        ((SearchView) dashboard.findViewById(R.id.search_bar_view)).setQuery("bread", true);

        waitFor(() -> list(news).getAdapter().getItemCount() == 1 && news.hasLoadedAllItems());
        waitForText(dashboard, news, "Bread recipe");
        assertEquals(1, list(news).getAdapter().getItemCount());
        // The home list keeps its three posts, so a search on one page does not filter another.
        assertEquals(3, list(home).getAdapter().getItemCount());
    }

    @Test
    public void aChatsSearchOpensTheFoundContactAndClearingShowsTheRecentChats() throws Exception {
        // A dashboard of the test's own, left for the chat and come back to.
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        // This local shadows the field, so the rest of the test drives the activity that the
        // controller above can pause and resume.
        DashboardActivity dashboard = screen.get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.nav_chats);
        RecentChatFragment chats = page(dashboard, RecentChatFragment.class);
        SearchView bar = dashboard.findViewById(R.id.search_bar_view);
        bar.setQuery("bob", true);
        waitForText(dashboard, chats, "Bob");

        RecyclerView rows = chats.getView().findViewById(R.id.recent_chat_recycler);
        rows.getChildAt(0).performClick();
        // The row click starts the chat at once, so the intent is read directly without polling.
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ChatViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("bob_youbo.test@localhost", opened.getStringExtra("jid"));
        // Alice writes to Bob; back from the chat, the page still lists the search.
        screen.pause();
        ActivityController<ChatViewActivity> chat = Robolectric.buildActivity(ChatViewActivity.class, opened).setup();
        ((EditText) chat.get().findViewById(R.id.edit_chat_msg)).setText("see you at 8");
        chat.get().findViewById(R.id.image_chat_send).performClick();
        // The chat is taken down completely, so the sent message reaches the recent-chats list
        // from the store rather than from a live chat screen.
        chat.pause().stop().destroy();
        screen.resume();
        waitForText(dashboard, chats, "Bob");

        // Cleared, the page lists the recent chats from the store, now with Bob's.
        bar.setQuery("", false);
        waitForText(dashboard, chats, "see you at 8");
    }

    @Test
    public void notificationsListTheServersAlerts() throws Exception {
        shadowOf(dashboard).clickMenuItem(R.id.action_notifications);
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        // The notifications screen is built by hand from the intent the menu click started,
        // because Robolectric records started activities rather than launching them.
        NotificationActivity alerts = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        waitFor(() -> texts(layout(alerts)).contains("Carol replied to your topic."));
        assertTrue(texts(layout(alerts)).contains("New comment"));
        // Bob's alert is not Alice's.
        assertFalse(texts(layout(alerts)).contains("Welcome to Youbo."));
    }

    /** The row of the page's list that shows this text. */
    private static View row(HomeFragment home, String text) {
        // getChildCount counts only the rows laid out on screen, not every item in the adapter, so
        // a row scrolled out of view is not found.
        RecyclerView rows = list(home);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        }
        // Failing with the searched text names the missing row in the test report.
        throw new AssertionError("no row " + text);
    }

    /**
     * Reads this user's emoji on a post straight from the server, so tests can check what was
     * saved rather than what the screen shows.
     */
    private static int emojiOf(String postId) {
        try {
            return serverPost(postId).my_emoji;
        } catch (Exception e) {
            // Any failure is rethrown as an AssertionError, an unchecked error, so callers such as
            // a waitFor condition need not handle a checked exception.
            throw new AssertionError(e);
        }
    }
}
