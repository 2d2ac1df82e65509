/*
 * Single-button confirmation dialog built with MaterialDialog. show() puts the content text, a
 * cancelable flag and an optional positive label into the fragment arguments. It sets the
 * ButtonCallback on the instance and adds the fragment by tag without a back-stack entry.
 * onCreateDialog reads the arguments back into fields, and then buildDialog assembles the dialog
 * from them. When cancelable is false, the back key and outside touches are blocked.
 */
package com.veltatix.youbo.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatix.youbo.R;

public class ConfirmDialogFragment extends DialogFragment {
    private static final String TAG = ConfirmDialogFragment.class.getSimpleName();

    public static void show(FragmentManager fragmentManager, String content, boolean cancelable, MaterialDialog.ButtonCallback callback) {
        // A null positive label makes buildDialog fall back to the dlg_ok string.
        show(fragmentManager, content, cancelable, null, callback);
    }

    public static void show(FragmentManager fragmentManager, String content, boolean cancelable, String positiveText, MaterialDialog.ButtonCallback callback) {
        Bundle data = new Bundle();
        data.putString("content", content);
        data.putBoolean("cancelable", cancelable);
        data.putString("positiveText", positiveText);

        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setArguments(data);
        // The callback lives only in this field, not in the arguments, so a fragment recreated by
        // the framework passes a null callback to the builder.
        dialogFragment.setCallback(callback);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialogFragment, ConfirmDialogFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void configureDialog(MaterialDialog dialog) {
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes the back key so it cannot cancel the dialog; every other
                // key returns false and is handled normally.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Disable back button..............
                    return true;
                }
                return false;
            }
        });
        dialog.setCanceledOnTouchOutside(false);
    }

    private String content;
    private String positiveText;

    private MaterialDialog buildDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.callback(callback);

        // TextUtils.isEmpty treats null and empty alike, so either one selects the dlg_ok
        // resource.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.positiveText(positiveText);
        } else {
            builder.positiveText(R.string.dlg_ok);
        }
        
        if (!TextUtils.isEmpty(content)) {
            builder.content(content);
        }

        MaterialDialog dialog = builder.build();

        // getBoolean yields false for a missing key, so a fragment lacking this argument is
        // treated as not cancelable.
        if (!getArguments().getBoolean("cancelable")) {
            configureDialog(dialog);
        }

        return dialog;
    }

    private MaterialDialog.ButtonCallback callback;

    public void setCallback(MaterialDialog.ButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        content = getArguments().getString("content");
        positiveText = getArguments().getString("positiveText");

        return buildDialog();
    }
}
