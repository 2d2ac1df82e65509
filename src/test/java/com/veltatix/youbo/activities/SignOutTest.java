/*
 * Checks both ways a session ends: the user signing out, and the app signing out when the server
 * refuses the session's token. setUp signs in through the API helper. Each test then builds
 * ChangePasswordActivity and assigns the controller, which tearDown needs. Both paths finish in
 * assertSplashAfterSignOut, which waits for the stored email to empty and then advances the main
 * looper by a second. Only after that does it expect SplashActivity to have been started from the
 * application.
 */
package com.veltatix.youbo.activities;

import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.login;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;

import com.veltatix.youbo.R;
import com.weldania.media2.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Sign out by the user, and the one forced when the server refuses the session. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ChangePasswordActivity> controller;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        // Signing in through the API, not a screen, stores the session before any activity is
        // built. await blocks until the reply arrives.
        await(login(app, "alice@youbo.test", "alice-pass1"));
    }

    @After
    public void tearDown() {
        // Each test must assign controller before this runs, since tearDown pauses and stops it.
        controller.pause().stop();  // unregisters the screen from the EventBus
        BackendServer.stop();
    }

    @Test
    public void signOutClearsTheSessionAndRestartsAtSplash() throws Exception {
        controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        ChangePasswordActivity screen = controller.get();

        // Calls the screen's sign-out directly rather than through a menu or button.
        screen.logout(true);

        assertSplashAfterSignOut();
    }

    @Test
    public void refusedTokenForcesSignOut() throws Exception {
        BackendServer.start(8085);  // a restarted server knows none of the session's tokens
        controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        ChangePasswordActivity screen = controller.get();

        screen.currentPassET.setText("alice-pass1");
        screen.newPassET.setText("alice-pass2");
        screen.retypePasset.setText("alice-pass2");
        // Saving sends a password change with the old token, and the restarted server refuses it.
        screen.findViewById(R.id.save_btn).performClick();

        assertSplashAfterSignOut();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_msg_unauthorized_login)));
    }

    private void assertSplashAfterSignOut() throws Exception {
        // An emptied stored email is the sign that the session has been cleared.
        waitFor(() -> PrefsManager.INSTANCE.getString("email").isEmpty());
        // Advances the main looper's clock by a second, so work posted with a delay runs before
        // the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The start is read from the application's shadow, so the splash is expected to be
        // launched through the application context.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

