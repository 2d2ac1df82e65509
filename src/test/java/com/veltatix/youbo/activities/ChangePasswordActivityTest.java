/*
 * Signs the carol account in through the API, then drives the change-password screen against the
 * local backend and checks the outcome by signing in again. A successful change finishes the
 * screen with a success toast, after which only the new password signs in. A wrong current
 * password leaves the screen open and shows the server's message as the toast.
 */
package com.veltatix.youbo.activities;

import static com.weldania.api.ApiTestSupport.await;
import static com.weldania.api.ApiTestSupport.login;
import static com.weldania.api.ApiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import com.veltatix.youbo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change password on the server, then sign in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ChangePasswordActivity> controller;
    private ChangePasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        BackendServer.start(8085);
        // Signs in before the screen is built, so the screen changes the password of a live
        // session.
        await(login(context, "carol@youbo.test", "carol-pass1"));
        controller = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop();  // unregisters the screen from the EventBus
        BackendServer.stop();
    }

    @Test
    public void newPasswordIsTheOneThatSignsIn() throws Exception {
        change("carol-pass1", "carol-pass2");
        waitFor(screen::isFinishing);

        assertEquals(screen.getString(R.string.msg_password_changed_success), ShadowToast.getTextOfLatestToast());
        await(login(context, "carol@youbo.test", "carol-pass2"));
        // The old password no longer signs in: the login task ends faulted instead of being
        // awaited.
        assertTrue(login(context, "carol@youbo.test", "carol-pass1").isFaulted());
    }

    @Test
    public void wrongCurrentPasswordIsRefusedWithTheServerMessage() throws Exception {
        change("guess", "carol-pass2");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast shows the server's own message text.
        assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    private void change(String current, String fresh) {
        screen.currentPassET.setText(current);
        screen.newPassET.setText(fresh);
        // The retyped password always matches the new one, so only the current password decides
        // the outcome.
        screen.retypePasset.setText(fresh);
        screen.findViewById(R.id.save_btn).performClick();
    }
}
