/*
 * Tests the topic-creation screen against a local backend that each test starts on port 8085 after
 * signing in and stops afterwards. One test leaves the title empty and checks that a toast is
 * shown and the screen stays open. The other drives the photo path from start to end. It picks
 * from the gallery through a fake content Uri, feeds the crop screen's result back, creates the
 * topic, then reads the community's forum list from the server to check the topic and its
 * downloadable photo. The photo test ends by opening the topic's details and its gallery.
 * `galleryPhoto` shares state with the `PickedFile` provider through static fields.
 */
package com.veltatix.youbo.activities;

import static com.veltatix.youbo.CommunityTestSupport.CYCLING;
import static com.veltatix.youbo.CommunityTestSupport.signIn;
import static com.veltatix.youbo.CommunityTestSupport.waitForText;
import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.BackendServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.veltatix.youbo.CommunityTestSupport.PickedFile;
import com.veltatix.youbo.R;
import com.veltatix.youbo.api.requestmodels.GetCommunityForumListReqModel;
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.api.responsemodels.GetListDataGson;
import com.weldania.api.CoreApiRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import javax.imageio.ImageIO;

/** A photo topic: pick a photo, crop it, upload it and create the topic on the server. */
@RunWith(RobolectricTestRunner.class)
public class CreateTopicActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started before the sign-in call below and stopped in tearDown, so every test runs
        // against a server started for it.
        BackendServer.start(8085);
        signIn("carol@youbo.test", "carol-pass1");
        // Granted up front, so any runtime check the screen makes for camera or storage passes
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void emptyTitleIsToldAndTheScreenStays() {
        // The title field is never filled in this test, so the create click meets an empty
        // EditText.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateTopicActivity.class)
                .putExtra("topic_type", 3).putExtra("EXT_COMMUNITY_ID", CYCLING);
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class, start).setup().get();

        screen.findViewById(R.id.btn_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // lets ButterKnife's debounce re-enable clicks

        // The toast text must match the string resource exactly, and a screen that is not
        // finishing means the bad input kept it open.
        assertEquals(screen.getString(R.string.topic_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void photoTopicIsCreatedWithTheUploadedPhotoAndOpensItsGallery() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateTopicActivity.class)
                .putExtra("topic_type", 1).putExtra("EXT_COMMUNITY_ID", CYCLING);
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        ((EditText) screen.findViewById(R.id.edt_title)).setText("My commuter bike");

        screen.findViewById(R.id.btn_upload).performClick();
        // Polled rather than read at once, so the source dialog has time to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_gallery).performClick();
        // The gallery request is answered as if a photo was picked: RESULT_OK with the fake
        // provider's Uri as data.
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(galleryPhoto()));

        // The next started-for-result intent must be the cropper, which the screen launches after
        // a gallery pick.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the last child of the cropper's root layout to finish the crop, so this depends
        // on that layout's child order.
        cropLayout.getChildAt(cropLayout.getChildCount() - 1).performClick();
        // The cropper's own result code and intent are handed back to the screen, as though it had
        // returned them.
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // A visible topic image shows the crop result reached the screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_topic).getVisibility());

        // Lets ButterKnife's click debounce from the clicks above run out before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_create).performClick();
        // Waits, since creating the topic needs the upload and the server call to finish before
        // the screen closes.
        waitFor(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Finds the topic by its title; orElseThrow fails the test if the server has none.
        ForumGson created = forums().stream().filter(f -> f.title.equals("My commuter bike")).findFirst().orElseThrow();
        // Matches the topic_type of 1 sent in the start intent.
        assertEquals(1, created.media_type);
        // Downloads the first media URL the server stored; a non-empty body shows the photo was
        // uploaded.
        try (InputStream in = new URL(created.medias.get(0).url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        Intent details = new Intent(screen, ForumDetailsActivity.class).putExtra("EXT_FORUM_ID", created.forum_id);
        ForumDetailsActivity topic = Robolectric.buildActivity(ForumDetailsActivity.class, details).setup().get();
        waitForText(topic, "My commuter bike");
        topic.findViewById(R.id.img_detail).performClick();
        assertEquals(GalleryPagerActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
    }

    /** A JPEG as a gallery app hands it over: a content Uri with a display name. */
    private static Uri galleryPhoto() throws Exception {
        PickedFile.type = "image/jpeg";
        PickedFile.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bike.jpg");
        // A blank 64×48 JPEG is written to the cache dir, so the provider has a real file to
        // serve.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", PickedFile.file);
        // Registered under the same authority as the Uri returned below, so resolving that Uri
        // reaches this provider.
        Robolectric.setupContentProvider(PickedFile.class, "test.gallery");
        return Uri.parse("content://test.gallery/images/7");
    }
    private static List<ForumGson> forums() throws Exception {
        GetCommunityForumListReqModel req = new GetCommunityForumListReqModel();
        req.community_id = CYCLING;
        // The empty anonymous subclass keeps the generic response type in its class signature;
        // await blocks until the request completes and the list is returned.
        return await(new CoreApiRequest<GetListDataGson<ForumGson>>(RuntimeEnvironment.getApplication(), "3ec0846b-f3ba-43ef-a3d9-0540473d6c8c", req) {
        }.execute()).list;
    }
}
