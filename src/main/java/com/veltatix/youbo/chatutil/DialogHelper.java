/*
 * Shows the app's prompt that offers to open the app settings screen, with the app name as title,
 * cancel and open-settings buttons, and the caller's MaterialDialog callback passed through.
 */
package com.veltatix.youbo.chatutil;

import androidx.fragment.app.FragmentManager;

import com.veltatix.youbo.R;
import com.veltatix.youbo.dialogs.OptionDialogFragment;
import com.weldania.ChatApplication;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogHelper {

    public static void showSettingsDialog(FragmentManager fragmentManager, String message, MaterialDialog.ButtonCallback callback) {
        // Display is deferred by 500 ms through showDelayed, and all strings are read from the
        // application instance, so callers pass no Context.
        OptionDialogFragment.showDelayed(fragmentManager, ChatApplication.getInstance().getString(R.string.app_name), message,
                ChatApplication.getInstance().getString(R.string.dlg_cancel),
                ChatApplication.getInstance().getString(R.string.dlg_open_app_settings), callback, 500L);
    }

}
