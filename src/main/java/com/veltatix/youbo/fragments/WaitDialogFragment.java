/*
 * Shows a blocking, indeterminate progress dialog whose message string id is kept in the fragment
 * arguments. The static helpers find it by a fixed tag: showIfNotShowing adds one only if none is
 * found, and dismissIfShowing dismisses whatever the tag finds. Both use state-loss-tolerant
 * calls, so they also work after the activity has saved its state.
 */
package com.veltatix.youbo.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltatix.youbo.R;

public class WaitDialogFragment extends DialogFragment {
    private static final String TAG = WaitDialogFragment.class.getSimpleName();

    public static void dismissIfShowing(FragmentManager manager) {
        // The tagged fragment is cast to DialogFragment, and a missing one is ignored.
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(TAG);

        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    public static void showIfNotShowing(FragmentManager manager) {
        if (manager.findFragmentByTag(TAG) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(WaitDialogFragment.newInstance(), TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    public static WaitDialogFragment newInstance() {
        // Uses R.string.dlg_wait_please as the default message.
        return newInstance(R.string.dlg_wait_please);
    }

    public static WaitDialogFragment newInstance(int messageId) {
        Bundle args = new Bundle();
        args.putInt("message_id", messageId);

        WaitDialogFragment fragment = new WaitDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // message_id is a string resource id that getString resolves, so the arguments must have
        // been set by newInstance.
        dialog.setMessage(getString(getArguments().getInt("message_id")));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Together with setCancelable(false), consuming BACK keeps the dialog up until code
        // dismisses it, while other keys return false and are handled normally.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) return true;

                return false;
            }
        });

        return dialog;
    }

}
