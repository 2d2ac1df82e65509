/*
 * Follows news and home posts from the dashboard into their detail screens while signed in at rank
 * 2, which offers emoji reactions. openNews finds a news row by its text and clicks its detail
 * area. Each detail screen is then built from the recorded intent. Helpful and emoji taps are
 * checked against the server by refetching the post through serverPost in a waitFor loop, and then
 * against the on-screen count. The gallery check follows the detail screen's intent into
 * GalleryPagerActivity and waits for the image to load from the server.
 */
package com.veltatix.youbo.activities;

import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.texts;
import static com.veltatix.youbo.FeedTestSupport.WELCOME_POST;
import static com.veltatix.youbo.FeedTestSupport.dashboard;
import static com.veltatix.youbo.FeedTestSupport.list;
import static com.veltatix.youbo.FeedTestSupport.page;
import static com.veltatix.youbo.FeedTestSupport.serverPost;
import static com.veltatix.youbo.FeedTestSupport.waitForText;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.veltatix.youbo.R;
import com.veltatix.youbo.fragments.HomeFragment;
import com.veltatix.youbo.fragments.NewsFragment;
import com.veltatix.youbo.model.ParcelableCount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** News and home posts signed in as Alice (rank 2, so emoji reactions are offered). */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        // The dashboard helper signs in and returns a built DashboardActivity for each test.
        dashboard = dashboard("alice@youbo.test", "alice-pass1");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Opens the news row with this title and returns the detail screen. */
    private NewsDetailActivity openNews(String title) throws Exception {
        NewsFragment news = page(dashboard, NewsFragment.class);
        waitForText(dashboard, news, title);
        RecyclerView rows = list(news);
        // Only attached child views are scanned, so the row must already be on screen. waitForText
        // above makes sure it is.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row is clicked whenever its texts contain the title. With no match nothing starts,
            // the next intent is null and building the activity fails.
            if (texts(row).contains(title)) row.findViewById(R.id.post_detail_layout).performClick();
        }
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();
    }

    @Test
    public void aNewsPostOpensItsDetailAndGallery() throws Exception {
        NewsDetailActivity detail = openNews("Welcome");
        assertTrue(texts(layout(detail)).contains("The app now has communities and forums."));

        // Tapping the single image opens the gallery rather than a second detail screen.
        detail.findViewById(R.id.post_single_image).performClick();

        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryPagerActivity.class.getName(), gallery.getComponent().getClassName());
        ArrayList<ParcelableCount> medias = gallery.getParcelableArrayListExtra("EXTRA_GALLERY_PAGER_MEDIAS");
        // The media label is the image's full URL on the local server at port 8085.
        assertEquals("http://localhost:8085/files/welcome.png", medias.get(0).label);
        GalleryPagerActivity pager = Robolectric.buildActivity(GalleryPagerActivity.class, gallery).setup().get();
        ViewGroup page = pager.findViewById(R.id.gallery_pager);
        // The post has one image, so the pager holds exactly one page.
        waitFor(() -> page.getChildCount() == 1);
        // The image loads from the server: the loading text goes and the image shows.
        waitFor(() -> page.findViewById(R.id.loading_textview).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pager_touchimageview).getVisibility());
    }

    @Test
    public void helpfulAndEmojiChangeTheCountsOnTheServer() throws Exception {
        NewsDetailActivity detail = openNews("Welcome");
        // The helpful count starts at zero, so a later value of 1 can only come from this test's
        // tap.
        assertEquals(0, serverPost(WELCOME_POST).total_reaction);

        detail.findViewById(R.id.post_like_layout).performClick();
        waitFor(() -> total(WELCOME_POST, true) == 1);
        // The screen's own counter must match the server's after the tap.
        assertEquals("1", ((android.widget.TextView) detail.findViewById(R.id.post_total_like)).getText().toString());

        // The emoji bar opens on a tap; the second emoji type is picked.
        ViewGroup emoji = detail.findViewById(R.id.post_emoji);
        emoji.getChildAt(0).performClick();
        ((ViewGroup) emoji.getChildAt(1)).getChildAt(1).performClick();
        // A false flag makes total read total_emoji instead of total_reaction.
        waitFor(() -> total(WELCOME_POST, false) == 1);
        // Picking the child at index 1 is stored as emoji 2, so emoji types count from 1 while the
        // children count from 0.
        assertEquals(2, serverPost(WELCOME_POST).my_emoji);
    }

    @Test
    public void aHomePostOpensItsDetail() throws Exception {
        HomeFragment home = page(dashboard, HomeFragment.class);
        waitForText(dashboard, home, "Sunday ride");
        RecyclerView rows = list(home);
        // The first attached row is expected to be the Sunday ride post, whose body is checked on
        // the detail screen.
        rows.getChildAt(0).findViewById(R.id.post_detail_layout).performClick();

        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        PostDetailsActivity detail = Robolectric.buildActivity(PostDetailsActivity.class, opened).setup().get();
        assertTrue(texts(layout(detail)).contains("Meet at the bridge at 8, 60 km easy pace."));
    }

    /**
     * Refetches the post on every call, so a waitFor loop sees the server's latest counts. The
     * flag chooses between total_reaction and total_emoji.
     */
    private static int total(String postId, boolean reactions) {
        try {
            return reactions ? serverPost(postId).total_reaction : serverPost(postId).total_emoji;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
