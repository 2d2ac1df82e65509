/*
 * Covers the login screen against a local BackendServer: a good sign-in, a wrong password and a
 * missing password. The signIn helper fills both fields and clicks login. The server's reply comes
 * back asynchronously, so waitFor polls until the screen finishes or a toast shows. A successful
 * sign-in is checked through what it leaves behind: the next started activity, the chat
 * credentials and rank saved in PrefsManager, and a roster entry in CacheManager's contact store.
 */
package com.veltatix.youbo.activities;

import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.veltatix.youbo.R;
import com.weldania.data.CacheManager;
import com.weldania.media2.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign in against the backend stand-in on localhost. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private ActivityController<LoginActivity> controller;
    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        // setup() takes the activity through create, start and resume before each test.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop();  // unregisters the screen from the EventBus
        BackendServer.stop();
    }

    @Test
    public void signInStoresProfileAndRosterThenOpensDashboard() throws Exception {
        signIn("alice@youbo.test", "alice-pass1");
        waitFor(screen::isFinishing);

        // The dashboard is only recorded as started, so its intent's component class is compared.
        assertEquals(DashboardActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The stored username is the sign-in email with the at-sign replaced by an underscore.
        assertEquals("alice_youbo.test", PrefsManager.INSTANCE.getString("username"));
        // The stored password is the chat password from the server's reply, not the one typed into
        // the form.
        assertEquals("alice-chat-1", PrefsManager.INSTANCE.getString("password"));
        assertEquals(2, PrefsManager.INSTANCE.getInt("user_rank_level"));
        // A roster entry for a known contact shows that the contact list was stored during
        // sign-in.
        assertNotNull(CacheManager.contactStore.getRoster("bob_youbo.test@localhost"));
    }

    @Test
    public void wrongPasswordIsToldAndTheScreenStays() throws Exception {
        signIn("alice@youbo.test", "not-her-password");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(screen.getString(R.string.msg_wrong_login), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A refused sign-in must start no other activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsAskedFor() {
        screen.emailET.setText("alice@youbo.test");
        // With the password left empty, the click is expected to be refused on the screen itself,
        // with a toast asking for the password.
        screen.findViewById(R.id.login_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // lets ButterKnife's debounce re-enable clicks

        assertEquals(screen.getString(R.string.msg_enter_password), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    private void signIn(String email, String password) {
        screen.emailET.setText(email);
        screen.passwordET.setText(password);
        screen.findViewById(R.id.login_btn).performClick();
    }
}
