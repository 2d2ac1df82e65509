/*
 * Helpers for driving the REST client in Robolectric tests. Each call's Bolts task is waited on by
 * polling while idling the main looper. Login loads the endpoint table first, so its token request
 * comes after it.
 */
package com.weldania.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import bolts.Task;

import com.weldania.media2.PrefsManager;

import java.util.function.BooleanSupplier;

/** Test support: signing in through the app's REST client, and waiting for the server's answers. */
public final class ApiTestSupport {

    public static final String TOKEN_API = "8e5a9ed4-37fe-e811-8207-1831bfb60712";

    private ApiTestSupport() {
    }

    /** Loads the endpoint table, as the start screen does. */
    public static void loadEndpoints(Context context) throws Exception {
        await(new CoreApiRequest<Void>(context, TOKEN_API).retrieveCoreApis());
    }

    /** Loads the endpoint table and takes a token, as the sign-in screen does; returns the login task. */
    public static Task<Void> login(Context context, String email, String password) throws Exception {
        loadEndpoints(context);
        Task<Void> task = new CoreApiRequest<Void>(context, TOKEN_API).login(password, email);
        waitFor(task::isCompleted);
        // The email is stored even when the login task ended in error; callers that need success
        // pass the returned task to await.
        PrefsManager.INSTANCE.putString("email", email);
        return task;
    }

    /**
     * Rethrows the task's own error, so a failed call fails the test with its cause instead of
     * returning a null result.
     */
    public static <T> T await(Task<T> task) throws Exception {
        waitFor(task::isCompleted);
        if (task.isFaulted()) {
            throw task.getError();
        }
        return task.getResult();
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is twenty seconds, checked about every 20 ms. Idling runs before each
        // check, so work the answer posted to the main thread is done before the condition is
        // read.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
