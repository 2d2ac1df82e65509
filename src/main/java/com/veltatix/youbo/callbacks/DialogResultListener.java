package com.veltatix.youbo.callbacks;

import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;

/**
 * Listener implemented by an Activity in order to connect to an Activity
 * and allow it to obtain the results set within the Dialog.
 */
public interface DialogResultListener {

    /**
     * Returns the result set within the Dialog.
     *
     * @param requestCode The request code of the Dialog.
     * @param button      The button type.
     * @param tag         The Bundle object containing the args set in the main activity.
     */
    void onDialogResult(int requestCode, DialogAction button, final Bundle tag);
}
