package com.veltatix.youbo.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veltatix.youbo.R;
import com.weldania.ChatApplication;

/**
 * Two-button dialog; empty texts fall back to OK and Cancel, and by default it can be closed by
 * touching outside.
 */
public class OptionDialogFragment extends DialogFragment {

    private static final String TAG = OptionDialogFragment.class.getSimpleName();

    public static void showByResId(FragmentManager fragmentManager, int titleId, int contentId,
                                   int possitiveBtnTextId, int negativeBtnTextId,
                                   boolean outsideDismiss,
                                   d.a.a.f_2.e_2 callback) {

        // The resource ids must be valid, as each one is looked up through the application
        // instance.
        show(
                fragmentManager,
                ChatApplication.getInstance().getString(titleId),
                ChatApplication.getInstance().getString(contentId),
                outsideDismiss,
                ChatApplication.getInstance().getString(possitiveBtnTextId),
                ChatApplication.getInstance().getString(negativeBtnTextId),
                callback
        );

    }

    public static void showDelayed(
            final FragmentManager fragmentManager,
            final String title,
            final String content,
            final String positiveBtnText,
            final String negativeBtnText,
            d.a.a.f_2.e_2 callback,
            long delayMills
    ) {

        // The Handler uses the calling thread's Looper, so this must run on a thread that has one.
        // The FragmentManager is used after the delay, when its host may already be stopped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                OptionDialogFragment.show(
                        fragmentManager,
                        title,
                        content,
                        true,
                        positiveBtnText,
                        negativeBtnText,
                        callback);
            }
        }, delayMills);
    }

    public static void show(FragmentManager fragmentManager,
                            String title,
                            String content,
                            boolean canceledOnTouchOutside,
                            String positiveBtnText,
                            String negativeBtnText,
                            d.a.a.f_2.e_2 callback) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("content", content);
        data.putBoolean("outSideDismiss", canceledOnTouchOutside);
        data.putString("positiveText", positiveBtnText);
        data.putString("negativeText", negativeBtnText);

        OptionDialogFragment dialogFragment = new OptionDialogFragment();
        // The callback is set on the instance only and does not survive the fragment being
        // recreated.
        dialogFragment.setCallback(callback);
        dialogFragment.m(data);

        FragmentTransaction fragmentTransaction = fragmentManager.a();
        fragmentTransaction.add(dialogFragment, OptionDialogFragment.TAG);
        fragmentTransaction.b();
    }

    public static void show(FragmentManager fragmentManager,
                            String content,
                            boolean outsideDismiss,
                            d.a.a.f_2.e_2 callback) {

        // Null title and button texts give a titleless dialog with the default OK and Cancel
        // labels.
        show(fragmentManager, null, content, outsideDismiss, null, null, callback);
    }

    private String content;
    private String title;
    private String positiveText;
    private String negativeText;
    /**
     * This default is overwritten by the argument in n; a missing key reads as false there.
     */
    private boolean outsideDismiss = true;

    private d.a.a.f_2 buildDialog() {

        d.a.a.f_2.d_2 builder = new d.a.a.f_2.d_2(k());
        builder.a(callback);

        if (!TextUtils.isEmpty(title)) {
            builder.d(title);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.c(positiveText);
        } else {
            builder.b(R.string.dlg_ok);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.b(negativeText);

        } else {
            builder.a(R.string.dlg_cancel);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.a(content);
        }

        // Same flag as in n: it controls whether touching outside closes the dialog.
        builder.a(outsideDismiss);
        return builder.a();
    }

    private d.a.a.f_2.e_2 callback;

    public void setCallback(d.a.a.f_2.e_2 callback) {
        this.callback = callback;
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        title = p().getString("title");
        content = p().getString("content");
        outsideDismiss = p().getBoolean("outSideDismiss");
        positiveText = p().getString("positiveText");
        negativeText = p().getString("negativeText");
        // The same flag also sets whether the fragment itself can be cancelled, not only the
        // outside touch.
        j(outsideDismiss);
        return buildDialog();
    }
}
