/*
 * Single static entry for showing a plain message, choosing a dialog or a toast by the context's
 * type.
 */
package com.veltatix.youbo.views;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.weldania.media2.ToastHelper;

/**
 * Shows a message in a dialog that the user closes with OK. A context that is no activity (the
 * application context) can hold no dialog: the message is shown as a toast there.
 */
public class AlertHelper {

    public static void show(Context context, String message) {
        if (!(context instanceof Activity)) {
            ToastHelper.show(context, message);
            return;
        }
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
