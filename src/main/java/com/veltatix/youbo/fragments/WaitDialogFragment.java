package com.veltatix.youbo.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.c_2;
import androidx.fragment.app.i_2;
import androidx.fragment.app.o;

import com.veltatix.youbo.R;

public class WaitDialogFragment extends c_2 {
    private static final String TAG = WaitDialogFragment.class.getSimpleName();

    /**
     * Looks the dialog up by tag, so at most one shown through these helpers is tracked.
     */
    public static void dismissIfShowing(i_2 manager) {
        c_2 fragment = (c_2) manager.a(TAG);

        if (fragment != null) {
            fragment.t0();
        }
    }

    public static void showIfNotShowing(i_2 manager) {
        // Skips adding when a fragment with this tag already exists, avoiding stacked wait
        // dialogs.
        if (manager.a(TAG) == null) {
            o transaction = manager.a();
            transaction.a(WaitDialogFragment.newInstance(), TAG);
            transaction.b();
        }
    }

    public static WaitDialogFragment newInstance() {
        return newInstance(R.string.dlg_wait_please);
    }

    public static WaitDialogFragment newInstance(int messageId) {
        Bundle args = new Bundle();
        args.putInt("message_id", messageId);

        WaitDialogFragment obj = new WaitDialogFragment();
        obj.m(args);

        return obj;
    }

    /**
     * The message resource id comes from the arguments set in newInstance; creating the fragment
     * another way leaves no argument to read.
     */
    @Override public Dialog n(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(k());
        dialog.setMessage(d(p().getInt("message_id")));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Swallows the back key so the wait dialog can only be dismissed in code.
                if (keyCode == KeyEvent.KEYCODE_BACK) return true;

                return false;
            }
        });

        return dialog;
    }

}
