/*
 * Boots the application under Robolectric against a local backend on port 8085 and checks what a
 * start leaves behind: seeded statuses, countries and preferences, the endpoint table and app
 * config the splash loads, and the screen the splash hands over to. Every test starts the backend
 * and waits until the store holds five countries, so each one begins after the seeding has
 * finished, and the backend is stopped after each test. The launcher is found through the package
 * manager and driven with Robolectric controllers, whose recorded started intents name the next
 * screen. The helpers at the end open any screen from an intent and print its visible texts
 * depth-first.
 */
package com.veltatix.youbo;

import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import backend.BackendServer;

import com.veltatix.youbo.activities.BaseActivity;
import com.veltatix.youbo.activities.DashboardActivity;
import com.veltatix.youbo.activities.LoginActivity;
import com.veltatix.youbo.activities.SplashActivity;
import com.weldania.base.BaseChatActivity;
import com.weldania.data.CacheManager;
import com.weldania.media2.LogoutHelper;
import com.weldania.media2.PrefsManager;
import com.weldania.model.Message;
import com.weldania.model.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: the Application from the manifest, the launcher, and where it leads.
 * The backend stand-in (stubs/backend) serves the endpoint table on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Id of one entry in the endpoint table; whether coreApiStore finds it shows whether the table
     * has been loaded or wiped.
     */
    private static final String AUTH_API = "8e5a9ed4-37fe-e811-8207-1831bfb60712";

    private MobileApplication app;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        app = (MobileApplication) RuntimeEnvironment.getApplication();
        // The store is filled after the application starts, so waiting for all five countries
        // keeps a test from reading a half-filled store.
        waitFor(() -> CacheManager.getInstance().countCountries() == 5);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void startSeedsTheStoreOnce() {
        // One start leaves three statuses of each type, the default choice of each, and the
        // conversation sound switched on.
        assertEquals(3, CacheManager.chatStore.countStatuses("user_status"));
        assertEquals(3, CacheManager.chatStore.countStatuses("user_busy_status"));
        assertEquals("Available", PrefsManager.INSTANCE.getString("user_status"));
        assertEquals("In a meeting", PrefsManager.INSTANCE.getString("user_busy_status"));
        assertTrue(PrefsManager.INSTANCE.getBoolean("conv_sound"));

        // A user's choice survives the next start: the seeds only run on an empty table.
        PrefsManager.INSTANCE.putString("user_status", "At work");
        // Runs the application's start a second time in the same process; idling the main looper
        // then runs anything it queued there before the counts are read.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Still three of each type and five countries: the second start added no duplicates, and
        // the user's stored choice was not reset.
        assertEquals(3, CacheManager.chatStore.countStatuses("user_status"));
        assertEquals(3, CacheManager.chatStore.countStatuses("user_busy_status"));
        assertEquals(5, CacheManager.getInstance().countCountries());
        assertEquals("At work", PrefsManager.INSTANCE.getString("user_status"));
    }

    /**
     * The README's start: prints the screen the launcher leads to, with its visible texts.
     */
    @Test
    public void launcherLoadsEndpointsThenOpensSignIn() throws Exception {
        // Nothing has loaded the endpoint table yet, so the entry is absent before the launcher
        // runs.
        assertNull(CacheManager.coreApiStore.find(AUTH_API));

        Intent next = startLauncher();

        assertNotNull(CacheManager.coreApiStore.find(AUTH_API));
        // The app config's chat limits are kept for the chat screens.
        assertEquals("5", PrefsManager.INSTANCE.getString("recall_time"));
        assertEquals("60", PrefsManager.INSTANCE.getString("audio_limit"));
        assertEquals("30", PrefsManager.INSTANCE.getString("video_limit"));
        // A user who is not signed in is sent to the sign-in screen, whose title and texts then go
        // to standard output.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        printScreen(open(next));
    }

    @Test
    public void signedInUserGoesToDashboard() throws Exception {
        // Only this flag is set, with no sign-in made, and the launcher still leads to the
        // dashboard.
        PrefsManager.INSTANCE.putBoolean("is_logged_in", true);

        Intent next = startLauncher();

        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void serverDownKeepsSplashAndTellsTheUser() throws Exception {
        // The backend is stopped before the splash starts, so its requests get no answer.
        BackendServer.stop();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A toast is the only sign that the failure was handled, so the wait polls until one is
        // shown.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // No next screen was started, the splash stays open, and the endpoint table stays
        // unloaded.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(splash.get().isFinishing());
        assertNull(CacheManager.coreApiStore.find(AUTH_API));
    }

    @Test
    public void chatBroadcastsReachTheHooksOnlyWhileTheScreenIsInFront() {
        ActivityController<HookActivity> controller = Robolectric.buildActivity(HookActivity.class).setup();
        HookActivity screen = controller.get();
        // LocalBroadcastManager delivers through a handler on the main looper, so the broadcasts
        // below reach receivers only once the looper is idled.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);

        Message message = new Message("m1");
        // The message goes out as JSON written with the app's default serializer config, and the
        // hook receives a Message with the same mid.
        broadcasts.sendBroadcast(new Intent(BaseChatActivity.ACTION_MESSAGE_RECEIVED)
                .putExtra("message", com.weldania.media2.AppUtils.getDefaultConfig().toJson(message)));
        broadcasts.sendBroadcast(new Intent(BaseChatActivity.ACTION_COMPOSING)
                .putExtra("username", "bob@localhost").putExtra("jid", "").putExtra("action", "Composing"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("m1", screen.received.get(0));
        assertEquals("bob@localhost:Composing", screen.received.get(1));

        // After pause the screen no longer hears broadcasts: the cleared broadcast adds no
        // "cleared" entry and the list keeps its two.
        controller.pause();
        broadcasts.sendBroadcast(new Intent(BaseChatActivity.ACTION_MESSAGES_CLEARED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, screen.received.size());
    }

    @Test
    public void logoutWipesTheSessionAndSeedsTheDefaultsAgain() throws Exception {
        // Running the launcher loads the endpoint table, so the null check after logout shows that
        // logout removed it.
        startLauncher();
        PrefsManager.INSTANCE.putString("email", "alice@example.com");
        PrefsManager.INSTANCE.putBoolean("is_logged_in", true);
        // Saving a fourth user_status entry means a count of three afterwards proves the statuses
        // were wiped and seeded again rather than kept.
        Status own = new Status();
        own.setStatus("Gone fishing");
        own.setType("user_status");
        CacheManager.chatStore.saveStatus(own);

        new LogoutHelper().logout();

        // Email is empty and the sign-in flag is off, while the countries, the statuses and the
        // default status are back as a first start leaves them.
        assertEquals("", PrefsManager.INSTANCE.getString("email"));
        assertFalse(PrefsManager.INSTANCE.getBoolean("is_logged_in"));
        assertNull(CacheManager.coreApiStore.find(AUTH_API));
        assertEquals(5, CacheManager.getInstance().countCountries());
        assertEquals(3, CacheManager.chatStore.countStatuses("user_status"));
        assertEquals("Available", PrefsManager.INSTANCE.getString("user_status"));
    }

    /** A screen that records what the base class hands to its hooks. */
    public static class HookActivity extends BaseActivity {
        /**
         * Hook calls in arrival order: a message's mid, "who:action" for a composing notice, or
         * "cleared".
         */
        final List<String> received = new ArrayList<>();

        /**
         * Answers the base class's hook with a layout id; the splash layout is used for this
         * screen.
         */
        @Override
        protected int reconnectIfLoggedIn() {
            return R.layout.activity_splash;
        }

        @Override
        protected void onMessageReceived(Message message) {
            received.add(message.getMid());
        }

        @Override
        protected void onComposingReceived(String who, String jid, String action) {
            received.add(who + ":" + action);
        }

        @Override
        protected void onMessagesCleared() {
            received.add("cleared");
        }
    }

    /** Starts the manifest's launcher and returns the screen it opens. */
    private Intent startLauncher() throws Exception {
        // The package manager resolves the manifest's launcher entry, so the assertion below also
        // checks that the launcher is the splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = open(launch);
        assertEquals(SplashActivity.class, launcher.getClass());
        // The splash finishes once it has chosen where to go; the intent it started is then read
        // from its shadow, which gives null if none was started.
        waitFor(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so any screen an intent names can be
        // opened; setup() takes it through create, start and resume until it is visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printScreen(Activity screen) {
        // Prints the screen's simple class name and title, then each collected text on its own
        // indented line.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (title: " + screen.getTitle() + ")");
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // An empty field shows its hint in brackets, e.g. a blank field with hint Email adds
        // "[Email]"; a field holding text falls to the next branch, as EditText is a TextView, and
        // an empty field without a hint adds nothing.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0 && ((EditText) view).getHint() != null) {
            texts.add("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited in index order, so texts come out depth-first in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
