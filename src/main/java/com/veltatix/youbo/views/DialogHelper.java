/*
 * Shows a titled two-button AlertDialog and passes the tapped button to the listener, together
 * with the type the caller gave. The listener is read when a button is tapped, not when the dialog
 * is shown. With no listener the answer is dropped, and closing the dialog without a button
 * reports nothing.
 */
package com.veltatix.youbo.views;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.veltatix.youbo.R;

/**
 * Yes/no dialog of the recent-chats list; the answer goes to DialogListener (true = positive).
 */
public class DialogHelper {

    public enum DialogType {
        DIALOG_DUAL
    }

    public interface DialogListener {
        void onDialogResult(DialogType dialogType, boolean choice);
    }

    private final Activity activity;
    private DialogListener listener;

    public DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void showDialog(String message, String positive, String negative, DialogType type) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(positive, (d, w) -> result(type, true))
                .setNegativeButton(negative, (d, w) -> result(type, false))
                .show();
    }

    private void result(DialogType type, boolean choice) {
        if (listener != null) {
            listener.onDialogResult(type, choice);
        }
    }
}
