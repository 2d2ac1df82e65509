/*
 * Tests HomeRepository's feed state against a BackendServer on port 8085. setUp logs Alice in,
 * replaces the repository singleton with resetInstance, refreshes and waits for status 1, so each
 * test starts from the loaded first page. state reads the current HomeState from the repository's
 * LiveData, and post finds a row in it by id. Local changes are asserted on the state right away,
 * while the server's copy is polled afterwards through reactions and emoji.
 */
package com.veltatix.youbo.repository;

import static com.veltatix.youbo.FeedTestSupport.WELCOME_POST;
import static com.veltatix.youbo.FeedTestSupport.serverPost;
import static com.weldania.api.ApiTestSupport.login;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;

import com.veltatix.youbo.api.responsemodels.GetPostsGson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The feed's rules: paging end, the rows a local change marks, and the reaction and emoji toggles. */
@RunWith(RobolectricTestRunner.class)
public class HomeRepositoryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeRepository repository;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        login(app, "alice@youbo.test", "alice-pass1");
        // resetInstance gives every test a repository with no state from an earlier test.
        repository = HomeRepository.resetInstance();
        repository.refresh(app, "");
        waitFor(() -> state().status == 1);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private HomeRepository.HomeState state() {
        return repository.getState().getValue();
    }

    private GetPostsGson post(String id) {
        for (GetPostsGson p : state().items) if (p.post_id.equals(id)) return p;
        throw new AssertionError(id);
    }

    @Test
    public void aPageWithNoPostsEndsPagingAndNoFurtherPageIsAsked() throws Exception {
        // The first page holds 3 posts and the next page is empty, so endReached is set with
        // status 1, startIndex -1 and the count still 3.
        assertEquals(0, state().pageIndex);
        repository.loadMore(app, "");
        waitFor(() -> state().endReached);
        assertEquals(1, state().status);
        assertEquals(-1, state().startIndex);
        assertEquals(3, state().items.size());

        // At the end, loading more republishes the state without asking the server.
        BackendServer.stop();
        repository.loadMore(app, "");
        assertEquals(1, state().status);
    }

    @Test
    public void aFailedPageIsAnErrorAndEndsPaging() throws Exception {
        BackendServer.stop();
        repository.refresh(app, "");
        // A refresh that cannot reach the server ends in status 3, stops paging and carries a
        // non-empty message.
        waitFor(() -> state().status == 3);
        assertTrue(state().endReached);
        assertTrue(!state().message.isEmpty());
    }

    @Test
    public void aReactionMarksOnlyItsRowAndACommentCountAddsToTheMarks() throws Exception {
        int welcome = state().items.indexOf(post(WELCOME_POST));
        repository.toggleReaction(app, post(WELCOME_POST));
        // Toggling a reaction publishes status 4 with only that row's index in pendingIndexes.
        assertEquals(4, state().status);
        assertEquals(Arrays.asList(welcome), state().pendingIndexes);

        int comments = state().items.get(0).comment_count;
        // Adds row 0's index after the reaction's index and raises that row's count by one.
        repository.incrementCommentCount(state().items.get(0));
        assertEquals(Arrays.asList(welcome, 0), state().pendingIndexes);
        assertEquals(comments + 1, state().items.get(0).comment_count);
    }

    @Test
    public void helpfulTogglesOnAndOffLocallyAndOnTheServer() throws Exception {
        repository.toggleReaction(app, post(WELCOME_POST));
        // The first toggle sets my_reaction to 7 and the total to 1; the second returns both to 0.
        assertEquals(7, post(WELCOME_POST).my_reaction);
        assertEquals(1, post(WELCOME_POST).total_reaction);
        waitFor(() -> reactions() == 1);

        repository.toggleReaction(app, post(WELCOME_POST));
        assertEquals(0, post(WELCOME_POST).my_reaction);
        assertEquals(0, post(WELCOME_POST).total_reaction);
        waitFor(() -> reactions() == 0);
    }

    @Test
    public void anEmojiCountsOnceUntilItIsTakenBack() throws Exception {
        GetPostsGson welcome = post(WELCOME_POST);
        // setEmoji gets a copy, yet the repository's row changes, so it matches its own row by
        // post_id.
        repository.setEmoji(app, copy(welcome), 2);
        assertEquals(1, welcome.total_emoji);
        waitFor(() -> emoji() == 2);
        // Switching from emoji 2 to 3 keeps the total at 1.
        repository.setEmoji(app, copy(welcome), 3);
        assertEquals(1, welcome.total_emoji);
        assertEquals(3, welcome.my_emoji);
        waitFor(() -> emoji() == 3);

        // Emoji 0 takes it back, so the total drops to 0.
        repository.setEmoji(app, copy(welcome), 0);
        assertEquals(0, welcome.total_emoji);
        waitFor(() -> emoji() == 0);
    }

    /** The caller's post is the screen's copy, not the repository's row. */
    private static GetPostsGson copy(GetPostsGson post) {
        GetPostsGson c = new GetPostsGson();
        c.post_id = post.post_id;
        c.my_emoji = post.my_emoji;
        return c;
    }

    private static int reactions() {
        // Wraps failures in AssertionError so the reading can run inside waitFor.
        try {
            return serverPost(WELCOME_POST).total_reaction;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int emoji() {
        try {
            return serverPost(WELCOME_POST).my_emoji;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
