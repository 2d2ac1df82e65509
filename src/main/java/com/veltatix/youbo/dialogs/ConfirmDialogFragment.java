package com.veltatix.youbo.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltatix.youbo.R;

/**
 * One-button message dialog; when not cancelable, the back key and taps outside cannot close it.
 */
public class ConfirmDialogFragment extends DialogFragment {
    private static final String TAG = ConfirmDialogFragment.class.getSimpleName();

    public static void show(FragmentManager fragmentManager, String content, boolean cancelable, d.a.a.f_2.e_2 callback) {
        // A null positive text falls back to the default OK label.
        show(fragmentManager, content, cancelable, null, callback);
    }

    public static void show(FragmentManager fragmentManager, String content, boolean cancelable, String positiveText, d.a.a.f_2.e_2 callback) {
        Bundle data = new Bundle();
        data.putString("content", content);
        data.putBoolean("cancelable", cancelable);
        data.putString("positiveText", positiveText);

        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.m(data);
        // The callback lives only on the instance, not in arguments, so it is gone if the system
        // rebuilds the fragment.
        dialogFragment.setCallback(callback);

        FragmentTransaction fragmentTransaction = fragmentManager.a();
        fragmentTransaction.add(dialogFragment, ConfirmDialogFragment.TAG);
        fragmentTransaction.b();
    }

    private void configureDialog(d.a.a.f_2 dialog) {
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Consuming the back key leaves the positive button as the only way out.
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

    private d.a.a.f_2 buildDialog() {

        d.a.a.f_2.d_2 builder = new d.a.a.f_2.d_2(k());
        builder.a(callback);

        // Both null and empty texts fall back to the OK string resource.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.c(positiveText);
        } else {
            builder.b(R.string.dlg_ok);
        }
        
        // With no content the dialog shows only its button.
        if (!TextUtils.isEmpty(content)) {
            builder.a(content);
        }

        d.a.a.f_2 dialog = builder.a();

        // A missing "cancelable" key reads as false, which locks the dialog.
        if (!p().getBoolean("cancelable")) {
            configureDialog(dialog);
        }

        return dialog;
    }

    private d.a.a.f_2.e_2 callback;

    public void setCallback(d.a.a.f_2.e_2 callback) {
        this.callback = callback;
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        content = p().getString("content");
        positiveText = p().getString("positiveText");

        return buildDialog();
    }
}
