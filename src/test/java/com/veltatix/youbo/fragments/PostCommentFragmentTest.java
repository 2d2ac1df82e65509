/*
 * Exercises CommentsActivity and its PostCommentFragment for SUNDAY_RIDE_POST under Robolectric,
 * against a BackendServer on port 8085 restarted for every test. openSignedIn launches the
 * activity with EXT_POST_ID and waits for a comment the post already has, so every test starts
 * from a loaded first page. serverComments reads the same post's comments back from the server
 * page by page so the screen can be compared with them.
 */
package com.veltatix.youbo.fragments;

import static com.veltatix.youbo.CommunityTestSupport.SUNDAY_RIDE_POST;
import static com.veltatix.youbo.CommunityTestSupport.comments;
import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.putComment;
import static com.veltatix.youbo.CommunityTestSupport.signIn;
import static com.veltatix.youbo.CommunityTestSupport.waitForText;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.CommentsActivity;
import com.veltatix.youbo.activities.ViewMemberProfileActivity;
import com.veltatix.youbo.adapters.CommentsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Comments on a post: write one, page through them, and open an author's profile. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentFragmentTest {

    /**
     * Passed as the api argument of comments to list a post's comments.
     */
    private static final String POST_COMMENTS = "fe418280-cfb4-42a2-8613-1e7cfc7dd67e";

    private CommentsActivity screen;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void commentOnAPostAppearsOnTheServerAndOnScreen() throws Exception {
        open("carol@youbo.test", "carol-pass1");

        ((EditText) screen.findViewById(R.id.edt_comment_input)).setText("  Count me in  ");
        // The input is padded with spaces; both server and screen are checked for the trimmed
        // text.
        screen.findViewById(R.id.btn_send).performClick();

        waitFor(() -> serverComments().contains("Count me in"));
        waitForText(screen, "Count me in");
        // Posting leaves RESULT_OK as the activity's result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void commentsLoadPageByPageUntilTheServerHasNoMore() throws Exception {
        signIn("carol@youbo.test", "carol-pass1");
        // Eleven new comments plus the existing one make 12, more than fits on one page.
        for (int i = 1; i <= 11; i++) putComment(SUNDAY_RIDE_POST, null, "comment " + i);
        openSignedIn();

        // The adapter is read straight from the fragment found by its TAG.
        CommentsAdapter adapter = ((PostCommentFragment) screen.getSupportFragmentManager().findFragmentByTag(PostCommentFragment.TAG)).commentsAdapter;
        waitFor(() -> {
            // Lays the screen out on each poll; the count reaches 12 only after the second page
            // has been loaded and appended.
            layout(screen);
            return adapter.getItemCount() == 12;
        });
        // Newest first, as the server pages them, and no page twice.
        assertEquals(serverComments(0, 1), adapter.getItems().stream().map(c -> c.content).collect(Collectors.toList()));
        // With comments loaded, the empty-state view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void membersBelowRankThreeGetNoCommentInput() throws Exception {
        open("alice@youbo.test", "alice-pass1");

        // Alice is below rank three, so the input row is not shown at all.
        assertEquals(View.GONE, screen.findViewById(R.id.comment_input_layout).getVisibility());
    }

    @Test
    public void authorMenuOpensTheMembersProfileWithTheServersData() throws Exception {
        open("carol@youbo.test", "carol-pass1");
        RecyclerView list = (RecyclerView) layout(screen).findViewById(R.id.recycler_view);

        // Tapping the avatar opens a PopupMenu; its listener is then called directly with the
        // view-profile item.
        list.getChildAt(0).findViewById(R.id.img_user).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_view_profile));

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewMemberProfileActivity.class.getName(), intent.getComponent().getClassName());
        ViewMemberProfileActivity profile = Robolectric.buildActivity(ViewMemberProfileActivity.class, intent).setup().get();
        // The profile screen loads the member's data from the server; the first row's author is
        // Alice at rank 2.
        waitForText(profile, "Alice");
        waitForText(profile, "alice@youbo.test");
        waitForText(profile, profile.getString(R.string.text_rank, "2"));
    }

    private void open(String email, String password) throws Exception {
        signIn(email, password);
        openSignedIn();
    }

    private void openSignedIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("EXT_POST_ID", SUNDAY_RIDE_POST);
        screen = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        // A comment the post already has, so seeing it means the first page has loaded.
        waitForText(screen, "I'll be there!");
    }

    private static List<String> serverComments() {
        return serverComments(0);
    }

    /**
     * Concatenates the requested pages in order; checked exceptions become AssertionError so it
     * can run inside waitFor.
     */
    private static List<String> serverComments(int... pages) {
        List<String> out = new ArrayList<>();
        try {
            for (int page : pages) comments(POST_COMMENTS, SUNDAY_RIDE_POST, null, page, "").forEach(c -> out.add(c.content));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return out;
    }
}
