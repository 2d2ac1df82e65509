/*
 * Drives ForumDetailsActivity under Robolectric against a BackendServer on port 8085, started
 * before and stopped after every test. Each test signs in through CommunityTestSupport and opens
 * TYRES_TOPIC, or a freshly created audio topic, with openSignedIn, which waits until a known text
 * is on screen. It then clicks views and polls both the screen (waitForText, layout) and the
 * server (comments, via contents) with waitFor, because posting and reloading run asynchronously.
 * The row, clickText and topLevelComments helpers scan only the RecyclerView's current children,
 * so they see laid-out rows, not the whole adapter. The topic field must be set by openSignedIn
 * before any helper reads it.
 */
package com.veltatix.youbo.fragments;

import static com.veltatix.youbo.CommunityTestSupport.CYCLING;
import static com.veltatix.youbo.CommunityTestSupport.TYRES_TOPIC;
import static com.veltatix.youbo.CommunityTestSupport.comments;
import static com.veltatix.youbo.CommunityTestSupport.layout;
import static com.veltatix.youbo.CommunityTestSupport.putComment;
import static com.veltatix.youbo.CommunityTestSupport.signIn;
import static com.veltatix.youbo.CommunityTestSupport.texts;
import static com.veltatix.youbo.CommunityTestSupport.waitForText;
import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ForumDetailsActivity;
import com.veltatix.youbo.api.requestmodels.CreateForumReqModel;
import com.veltatix.youbo.api.requestmodels.GetCommunityForumListReqModel;
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.chatutil.Md5Hasher;
import com.weldania.api.CoreApiRequest;
import com.weldania.api.FileUploader;
import com.weldania.api.model.CoreUploadModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** A forum topic with its threaded comments: reply, comment, report, sort, and who may write. */
@RunWith(RobolectricTestRunner.class)
public class ForumDetailsFragmentTest {

    /**
     * Passed as the api argument of comments to list the topic's top-level comments; contents uses
     * it with a null parent.
     */
    private static final String COMMENTS = "ffba5059-e411-4138-aa0a-4ed73261e67c";
    /**
     * Passed as the api argument of comments, together with a parent comment id, to list that
     * comment's replies.
     */
    private static final String REPLIES = "7af3dc39-e091-44ed-ac3d-521d0fbd192c";
    /**
     * Text that opening the topic waits for; the tests also expect its row to be index 0 when the
     * server lists comments oldest first.
     */
    private static final String FIRST_COMMENT = "Wider tyres at lower pressure.";

    /**
     * Assigned by openSignedIn; every view helper reads from it.
     */
    private ForumDetailsActivity topic;

    @Before
    public void setUp() throws Exception {
        // Every test talks to a server on this port that is started here and stopped in tearDown.
        BackendServer.start(8085);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void commentAndReplyAppearOnTheServerAndOnScreen() throws Exception {
        open("carol@youbo.test", "carol-pass1");

        // The comment button reveals the input row; send asserts that row is visible before
        // typing.
        topic.findViewById(R.id.txt_comment).performClick();
        send("Slicks are fine in summer");
        // The server is polled before the screen, so a failure shows whether the post or only the
        // list refresh is missing.
        waitFor(() -> contents(COMMENTS, null).contains("Slicks are fine in summer"));
        waitForText(topic, "Slicks are fine in summer");

        // The reply button on FIRST_COMMENT's row targets that comment, so the reply is looked up
        // under its id.
        row(FIRST_COMMENT).findViewById(R.id.txt_reply).performClick();
        send("Try 4 bar");
        // Oldest-first order puts FIRST_COMMENT at index 0, giving the parent id that REPLIES is
        // queried with.
        String parent = comments(COMMENTS, TYRES_TOPIC, null, 0, "oldest").get(0).comment_id;
        waitFor(() -> contents(REPLIES, parent).contains("Try 4 bar"));
        waitForText(topic, "Try 4 bar");
        // Writing a comment or reply leaves RESULT_OK as the activity's result.
        assertEquals(Activity.RESULT_OK, shadowOf(topic).getResultCode());
    }

    @Test
    public void commentIsReported() throws Exception {
        open("carol@youbo.test", "carol-pass1");
        View report = row(FIRST_COMMENT).findViewById(R.id.txt_report);
        // The report types arrive with the topic; the dialog lists them as radio buttons.
        waitFor(() -> {
            report.performClick();
            boolean listed = ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.report_radio_group)).getChildCount() > 0;
            // While the group is still empty, the dialog is dismissed so the next attempt opens a
            // new one that reads the types again.
            if (!listed) ShadowDialog.getLatestDialog().dismiss();
            return listed;
        });
        // The dialog that passed the check inside waitFor is still the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) ((RadioGroup) dialog.findViewById(R.id.report_radio_group)).getChildAt(0)).setChecked(true);
        // Submits the report with the first listed type checked.
        dialog.findViewById(R.id.btn_report).performClick();

        // Requiring a dialog other than the report dialog, and one with a message view, skips the
        // report dialog itself and anything without text.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && message(ShadowDialog.getLatestDialog()) != null);
        assertEquals(topic.getString(R.string.text_comment_report), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void repliesLoadTenAtATimeUnderTheirComment() throws Exception {
        signIn("carol@youbo.test", "carol-pass1");
        // The first top-level comment returned becomes the parent of the twelve replies.
        String parent = comments(COMMENTS, TYRES_TOPIC, null, 0, "").get(0).comment_id;
        // With ten replies per page, the existing reply plus reply 1 to 9 fill the first page,
        // leaving reply 10, 11 and 12, so the more row reads 3.
        for (int i = 1; i <= 12; i++) putComment(TYRES_TOPIC, parent, "reply " + i);
        openSignedIn();

        // Tapping the comment row loads its first page of replies.
        row(FIRST_COMMENT).findViewById(R.id.comment_item_layout).performClick();
        waitForText(topic, "reply 9");
        List<String> shown = texts(layout(topic));
        assertTrue(shown.toString(), shown.contains("Thanks, will try.") && !shown.contains("reply 10")
                && shown.contains(topic.getString(R.string.text_more_reply, "3")));

        // The more row is found by its text and its layout is clicked, which loads the remaining
        // three replies.
        clickText(topic.getString(R.string.text_more_reply, "3"));
        waitForText(topic, "reply 12");
    }

    @Test
    public void choosingAnotherSortReloadsInThatOrder() throws Exception {
        signIn("carol@youbo.test", "carol-pass1");
        // Written before opening, so the default order shows it above FIRST_COMMENT.
        putComment(TYRES_TOPIC, null, "Newer comment");
        openSignedIn();
        waitForText(topic, "Newer comment");
        assertEquals("Newer comment", topLevelComments().get(0));

        Spinner spinner = topic.findViewById(R.id.spinner);
        // Opening the spinner first makes the change go through the same path as a user's choice.
        spinner.performClick();
        spinner.setSelection(1);  // "Oldest"
        // Lays the screen out again on each poll; two top-level rows with FIRST_COMMENT first
        // means the oldest-first list has replaced the newest-first one.
        waitFor(() -> {
            layout(topic);
            List<String> order = topLevelComments();
            return order.size() == 2 && order.get(0).equals(FIRST_COMMENT);
        });
    }

    @Test
    public void topicAudioIsDownloadedOnTheFirstTapThenPlaysAndPauses() throws Exception {
        signIn("carol@youbo.test", "carol-pass1");
        String url = audioTopic("Our club song");
        Context context = RuntimeEnvironment.getApplication();
        // The player reads a cache file in community_audio named by the MD5 hex of the URL, so
        // both shadows are keyed to that exact Uri.
        Uri cached = Uri.fromFile(new File(new File(context.getCacheDir(), "community_audio"), Md5Hasher.md5Hex(url)));
        // Registers 65000 ms of media for the player and the same duration for the metadata
        // lookup.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, cached), new ShadowMediaPlayer.MediaInfo(65000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, cached), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        // A one-element array lets the create listener hand the player out of the lambda.
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        openSignedIn(forumId("Our club song"), "Our club song");

        // The first tap downloads the file and only then creates the player, so the test waits for
        // it.
        topic.findViewById(R.id.image_audio_play_pause_btn).performClick();
        waitFor(() -> player[0] != null);
        // The platform reports the prepared player on the main thread.
        shadowOf(player[0]).invokePreparedListener();

        // Once prepared, the player is already playing without a second tap.
        assertTrue(player[0].isPlaying());
        // 65000 ms is 65 s, shown as 01:05.
        assertEquals("01:05", ((TextView) topic.findViewById(R.id.audio_total_time)).getText().toString());
        // The cached file holds exactly the three bytes audioTopic uploaded.
        assertEquals("downloaded from the server", 3, new File(cached.getPath()).length());
        topic.findViewById(R.id.image_audio_play_pause_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // lets ButterKnife take clicks again
        // The second tap pauses the same player.
        assertTrue(!player[0].isPlaying());
    }

    @Test
    public void membersBelowRankThreeCannotComment() throws Exception {
        // Alice gets the low-rank error, so she is below the rank needed to comment.
        open("alice@youbo.test", "alice-pass1");

        topic.findViewById(R.id.txt_comment).performClick();
        assertEquals(topic.getString(R.string.error_msg_rank_low_comment), message(ShadowDialog.getLatestDialog()));
        // Reply is refused the same way, so the input row stays hidden.
        row(FIRST_COMMENT).findViewById(R.id.txt_reply).performClick();

        assertEquals(View.GONE, topic.findViewById(R.id.comment_input_layout).getVisibility());
    }

    private void open(String email, String password) throws Exception {
        signIn(email, password);
        openSignedIn();
    }

    private void openSignedIn() throws Exception {
        openSignedIn(TYRES_TOPIC, FIRST_COMMENT);
    }

    /**
     * Launches the activity with the forum id under EXT_FORUM_ID and waits for shownText; the item
     * animator is removed so rows are not in mid-animation when the helpers read them.
     */
    private void openSignedIn(String forumId, String shownText) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumDetailsActivity.class).putExtra("EXT_FORUM_ID", forumId);
        topic = Robolectric.buildActivity(ForumDetailsActivity.class, intent).setup().get();
        ((RecyclerView) topic.findViewById(R.id.recycler_view)).setItemAnimator(null);
        waitForText(topic, shownText);
    }

    /** Uploads a three-byte audio file and creates an audio topic (media type 0) with it; returns the file's URL. */
    private static String audioTopic(String title) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File audio = new File(context.getCacheDir(), "song.mp3");
        Files.write(audio.toPath(), new byte[]{1, 2, 3});
        // Uploads into the forum audio container and blocks on the upload result via await.
        CoreUploadModel uploaded = await(new FileUploader(context, context.getString(R.string.container_forum_audio), audio) {
        }.upload());
        CreateForumReqModel req = new CreateForumReqModel();
        req.community_id = CYCLING;
        req.title = title;
        // Media type 0 marks the topic as an audio topic whose single media entry is the uploaded
        // file.
        req.media_type = 0;
        MediaGson media = new MediaGson();
        media.url = uploaded.file_url;
        req.medias = Collections.singletonList(media);
        // Creates the topic in CYCLING and blocks until the server has answered.
        await(new CoreApiRequest<Void>(context, "121e552b-3ce5-4c95-8784-32ee16804458", req) {
        }.execute());
        return uploaded.file_url;
    }

    /**
     * Lists CYCLING's forums and returns the id of the first with an exactly equal title;
     * orElseThrow fails the test when none matches.
     */
    private static String forumId(String title) throws Exception {
        GetCommunityForumListReqModel req = new GetCommunityForumListReqModel();
        req.community_id = CYCLING;
        return await(new CoreApiRequest<GetListDataGson<ForumGson>>(RuntimeEnvironment.getApplication(), "3ec0846b-f3ba-43ef-a3d9-0540473d6c8c", req) {
        }.execute()).list.stream().filter(f -> f.title.equals(title)).findFirst().orElseThrow().forum_id;
    }

    private void send(String text) {
        // Fails early when the input row is hidden, as it is for members below rank three.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.comment_input_layout).getVisibility());
        ((EditText) topic.findViewById(R.id.edt_comment_input)).setText(text);
        topic.findViewById(R.id.btn_send).performClick();
    }

    /** The comment row whose text is the given one. */
    private View row(String text) {
        // Searches laid-out children only; rows without a txt_post view are skipped, and no match
        // throws AssertionError.
        RecyclerView list = (RecyclerView) layout(topic).findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView post = list.getChildAt(i).findViewById(R.id.txt_post);
            if (post != null && post.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private void clickText(String text) {
        RecyclerView list = (RecyclerView) layout(topic).findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the more-replies text, but the click goes to the enclosing
            // parent_more_layout.
            TextView more = list.getChildAt(i).findViewById(R.id.parent_more_txt);
            if (more != null && more.getText().toString().equals(text)) {
                list.getChildAt(i).findViewById(R.id.parent_more_layout).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Texts of the top-level comment rows, top to bottom. */
    private List<String> topLevelComments() {
        RecyclerView list = (RecyclerView) layout(topic).findViewById(R.id.recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View separators = list.getChildAt(i).findViewById(R.id.separatorContainer);
            TextView post = list.getChildAt(i).findViewById(R.id.txt_post);
            // A row counts as top-level only when its separatorContainer is GONE; rows showing it
            // are left out, and each row that has txt_post is assumed to have that container.
            if (post != null && separators.getVisibility() == View.GONE) out.add(post.getText().toString());
        }
        return out;
    }

    /**
     * Reads page 0 with an empty sort string; checked exceptions become AssertionError so the call
     * can run inside waitFor lambdas.
     */
    private static List<String> contents(String api, String parent) {
        try {
            return comments(api, TYRES_TOPIC, parent, 0, "").stream().map(c -> c.content).collect(Collectors.toList());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String message(Dialog dialog) {
        // Returns null for no dialog or a dialog without the platform message view, letting
        // waitFor keep polling.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
