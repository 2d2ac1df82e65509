/*
 * Drives the forgot-password screen through Robolectric against a local BackendServer on port
 * 8085, covering an accepted reset request and a refusal. Each test starts the server, loads the
 * API endpoints and builds the activity up to resumed. The request helper types an email and
 * clicks send. Because the reply arrives asynchronously, each test then polls with waitFor, either
 * until the screen finishes or until a toast appears, and only then asserts.
 */
package com.veltatix.youbo.activities;

import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import backend.BackendServer;

import com.veltatix.youbo.R;
import com.weldania.api.ApiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: the reset-link request, and a refusal carried in the reply envelope. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    private ActivityController<ForgetPasswordActivity> controller;
    private ForgetPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        // Endpoints are loaded into the application before the activity is built, so the click's
        // request can be addressed.
        ApiTestSupport.loadEndpoints(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop();  // unregisters the screen from the EventBus
        BackendServer.stop();
    }

    @Test
    public void resetLinkIsRequestedAndTheScreenCloses() throws Exception {
        request("bob@youbo.test");
        // On success the screen finishes itself, so the toast is read only once isFinishing turns
        // true.
        waitFor(screen::isFinishing);

        assertEquals(screen.getString(R.string.msg_reset_link_sent_to_email), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownEmailShowsTheServerMessageAndStays() throws Exception {
        request("nobody@youbo.test");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The expected text is a literal rather than a string resource, because on refusal the
        // screen shows the message carried in the server's reply.
        assertEquals("No account with this email", ShadowToast.getTextOfLatestToast());
        // A refusal must leave the screen open so the user can correct the address.
        assertFalse(screen.isFinishing());
    }

    private void request(String email) {
        screen.registeredEmailET.setText(email);
        screen.findViewById(R.id.sent_reset_link_btn).performClick();
    }
}
