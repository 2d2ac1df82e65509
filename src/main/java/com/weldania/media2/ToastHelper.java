/*
 * Shows a short Toast from any thread by posting to the main looper when the caller is not already
 * on it.
 */
package com.weldania.media2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app's one short-message helper.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    /** Callable from any thread (the REST client calls it from network threads): shown on the main one. */
    public static void show(Context context, String message) {
        // Looper.myLooper() is null on a thread without a looper, so such threads also take the
        // posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
