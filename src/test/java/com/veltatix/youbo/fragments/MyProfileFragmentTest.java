/*
 * Tests MyProfileFragment inside DashboardActivity under Robolectric with native graphics, against
 * a BackendServer on port 8085 restarted for every test. openProfileOf logs in through
 * ApiTestSupport, then start builds the dashboard on tab 3, idles the main looper and takes the
 * MyProfileFragment out of the fragment manager. The dashboard and profile fields are replaced by
 * every start call, including the relaunch after a language change. Tests act on the fragment's
 * fields or views and check the result both in the UI and through serverProfile, which reads the
 * signed-in member's profile back from the server. PrefsManager.INSTANCE holds the email, avatar
 * URL and locale the tests assert on.
 */
package com.veltatix.youbo.fragments;

import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.login;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.veltatix.youbo.CommunityTestSupport.PickedFile;
import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ChangePasswordActivity;
import com.veltatix.youbo.activities.DashboardActivity;
import com.veltatix.youbo.activities.SplashActivity;
import com.veltatix.youbo.adapters.RankItemAdapter;
import com.veltatix.youbo.api.requestmodels.GetProfileDetailReqModel;
import com.veltatix.youbo.api.responsemodels.GetProfileDetailGson;
import com.weldania.api.CoreApiRequest;
import com.weldania.media2.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Locale;

/** The profile tab of the dashboard, signed in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyProfileFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both reassigned by start, so after a relaunch they point at the new dashboard and its
     * fragment.
     */
    private DashboardActivity dashboard;
    private MyProfileFragment profile;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
        // Restores the JVM default locale so a language switch in one test does not carry into the
        // next.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void showsTheServersUserAndRankGroups() throws Exception {
        openProfileOf("alice@youbo.test", "alice-pass1");

        assertEquals("alice@youbo.test", profile.userEmailET.getText().toString());
        assertEquals("Alice", profile.userNicknameET.getText().toString());
        // 260 points; the next rank (500) is 240 points away
        assertEquals("260/240", profile.userEXPTV.getText().toString());
        // unlocked ranks, the locked header, the locked ranks
        RecyclerView.Adapter<?> groups = profile.rankRecycler.getAdapter();
        assertEquals(3, groups.getItemCount());
        // View type 0 is a grid of ranks and type 1 the locked header, so index 2 is the locked
        // grid.
        assertEquals(0, groups.getItemViewType(0));
        assertEquals(1, groups.getItemViewType(1));
        // Position 1 is the second cell of the unlocked grid; rankCell(2, 1) is the second cell of
        // the locked grid.
        RankItemAdapter.RankItemViewHolder member = rankCell(0, 1);
        assertEquals("Member", member.itemView.<TextView>findViewById(R.id.rank_tv).getText().toString());
        assertEquals("Expert", rankCell(2, 1).itemView.<TextView>findViewById(R.id.rank_tv).getText().toString());
    }

    @Test
    public void withNoLockedRankThereIsOneGroup() throws Exception {
        openProfileOf("carol@youbo.test", "carol-pass1");

        // Carol has no locked rank, so only the unlocked grid is listed.
        assertEquals(1, profile.rankRecycler.getAdapter().getItemCount());
    }

    @Test
    public void newNicknameIsStoredOnTheServerAndShown() throws Exception {
        openProfileOf("alice@youbo.test", "alice-pass1");

        // Padded with spaces; the server ends up with the trimmed name.
        profile.userNicknameET.setText("  Alice W ");
        // The Done action on the field triggers the save.
        profile.userNicknameET.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.msg_profile_updated_successfully)));

        assertEquals("Alice W", serverProfile().nickname);
        // Reloading from the server shows that the new name comes back from it, not only from the
        // edit field.
        profile.onRefresh();
        waitFor(() -> profile.userNicknameET.getText().toString().equals("Alice W"));
    }

    @Test
    public void unchangedOrEmptyNicknameIsNotSent() throws Exception {
        openProfileOf("alice@youbo.test", "alice-pass1");

        // An unchanged name produces only a no-update toast.
        profile.saveNickname();
        assertEquals(app.getString(R.string.msg_no_update), ShadowToast.getTextOfLatestToast());
        profile.userNicknameET.setText("   ");
        // A name that is blank after trimming is refused with its own message.
        profile.saveNickname();
        assertEquals(app.getString(R.string.msg_enter_valid_name), ShadowToast.getTextOfLatestToast());
        // Neither call reached the server, so the stored name is unchanged.
        assertEquals("Alice", serverProfile().nickname);
    }

    @Test
    public void newAvatarIsCroppedSquareStoredOnTheServerAndShown() throws Exception {
        // Granted up front so choosing the gallery starts the pick instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        openProfileOf("alice@youbo.test", "alice-pass1");
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 300 by 200 source; the stored avatar is checked to be 200 by 200, a square as tall
            // as the source.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PickedFile.type = "image/png";
        PickedFile.file = picked;
        // PickedFile serves this file as image/png under authority test.gallery, so the content
        // Uri returned by the pick resolves to it.
        Robolectric.setupContentProvider(PickedFile.class, "test.gallery");

        dashboard.findViewById(R.id.user_edit_img_btn).performClick();
        // Lets the chooser dialog show before its gallery action is clicked.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick is answered by hand with the gallery Uri.
        shadowOf(dashboard).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/images/1")));

        // The picked image is then handed to CropImageActivity for a result.
        ShadowActivity.IntentForResult crop = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The cropper is built and run for real so pressing its OK button yields the result intent
        // fed back to the dashboard.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        findButton(cropper.getWindow().getDecorView(), cropper.getString(android.R.string.ok)).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(dashboard).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.msg_profile_updated_successfully)));
        String avatarUrl = serverProfile().avatar_url;
        // The new URL is also kept in PrefsManager under profile_image.
        assertEquals(avatarUrl, PrefsManager.INSTANCE.getString("profile_image"));
        // Downloads the stored image from the server to check its size.
        try (InputStream in = new URL(avatarUrl).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(200, stored.getWidth());
            assertEquals(200, stored.getHeight());
        }
        // Requires a bitmap wider than 48 px, so a small drawable shown before the avatar loads
        // does not satisfy the wait.
        waitFor(() -> profile.userProfileImg.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) profile.userProfileImg.getDrawable()).getBitmap().getWidth() > 48);
    }

    @Test
    public void languageChangeRestartsTheDashboardOnTheProfileInThatLanguage() throws Exception {
        PrefsManager.INSTANCE.putString("locale_language", "en_us");
        openProfileOf("alice@youbo.test", "alice-pass1");
        // With en_us stored, the spinner starts at position 1; position 0 is stored as zh_cn.
        assertEquals(1, profile.spinner.getSelectedItemPosition());

        // Opening the spinner before selecting marks the change as the user's; the next test
        // selects without it and nothing happens.
        profile.spinner.performClick();
        profile.spinner.setSelection(0);
        idle();

        assertEquals("zh_cn", PrefsManager.INSTANCE.getString("locale_language"));
        // The dashboard finishes and starts itself again on tab 3.
        assertTrue(dashboard.isFinishing());
        Intent restart = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(3, restart.getIntExtra("ARG_SELECTED_TAG", 0));
        // Runs the relaunch intent, rebuilding dashboard and profile in the new language.
        start(restart);
        assertEquals("退出登录", ((Button) dashboard.findViewById(R.id.logout_btn)).getText().toString());
        assertEquals(0, profile.spinner.getSelectedItemPosition());
    }

    @Test
    public void selectionNotMadeByTheUserKeepsTheLanguage() throws Exception {
        openProfileOf("alice@youbo.test", "alice-pass1");

        profile.spinner.setSelection(0);
        idle();

        assertFalse(dashboard.isFinishing());
        // The locale pref stays empty and the dashboard is not finished when the selection was not
        // preceded by a click.
        assertEquals("", PrefsManager.INSTANCE.getString("locale_language"));
    }

    @Test
    public void changePasswordOpensItsScreen() throws Exception {
        openProfileOf("alice@youbo.test", "alice-pass1");

        dashboard.findViewById(R.id.change_password_btn).performClick();

        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmedSignOutReturnsToTheStart() throws Exception {
        openProfileOf("alice@youbo.test", "alice-pass1");

        dashboard.findViewById(R.id.logout_btn).performClick();
        // Lets the confirmation dialog appear before its buttons are read.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Sign-out clears the stored email asynchronously.
        waitFor(() -> PrefsManager.INSTANCE.getString("email").isEmpty());
        // Advances the main looper one second so work posted with a delay of up to a second runs,
        // here the start of SplashActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The splash screen is started through the application, not the dashboard.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledSignOutKeepsTheSession() throws Exception {
        openProfileOf("alice@youbo.test", "alice-pass1");

        dashboard.findViewById(R.id.logout_btn).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // After cancelling, the email stays stored and no activity is started.
        idle();

        assertEquals("alice@youbo.test", PrefsManager.INSTANCE.getString("email"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void openProfileOf(String email, String password) throws Exception {
        await(login(app, email, password));
        start(new Intent(app, DashboardActivity.class).putExtra("ARG_SELECTED_TAG", 3));
        // A non-empty rank adapter shows the profile data has arrived from the server.
        waitFor(() -> profile.rankRecycler.getAdapter().getItemCount() > 0);
    }

    private void start(Intent intent) {
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        dashboard = controller.get();
        idle();
        // orElseThrow fails the test when the selected tab is not the profile.
        profile = (MyProfileFragment) dashboard.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyProfileFragment).findFirst().orElseThrow();
    }

    private RankItemAdapter.RankItemViewHolder rankCell(int group, int position) {
        // Both the group holder and the cell holder must be laid out, since only laid-out
        // positions are found.
        RecyclerView grid = profile.rankRecycler.findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.rank_list_recycler);
        return (RankItemAdapter.RankItemViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private GetProfileDetailGson serverProfile() throws Exception {
        GetProfileDetailReqModel request = new GetProfileDetailReqModel();
        // With an empty email the tests read back the signed-in member's own profile.
        request.email = "";
        return await(new CoreApiRequest<GetProfileDetailGson>(app, "cb5a9ed4-37fe-e811-8207-1831bfb60712", request) {
        }.execute());
    }

    private static Button findButton(android.view.View view, String text) {
        // contentEquals compares against the CharSequence from getText; the search is depth-first
        // and returns null when no button matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findButton(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs everything queued on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
