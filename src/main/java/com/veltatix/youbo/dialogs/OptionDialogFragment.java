/*
 * Two-button MaterialDialog shown as a fragment, with an optional title and content. Button labels
 * fall back to the OK and Cancel strings. Every show variant ends in the full show(), which stores
 * the texts and an outside-dismiss flag in the arguments, sets the ButtonCallback on the instance
 * and adds the fragment by tag with commitAllowingStateLoss. onCreateDialog copies those arguments
 * into fields before buildDialog reads them. The same flag decides both whether the fragment is
 * cancelable and whether touches outside close the dialog.
 */
package com.veltatix.youbo.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.veltatix.youbo.R;
import com.weldania.ChatApplication;

public class OptionDialogFragment extends DialogFragment {

    private static final String TAG = OptionDialogFragment.class.getSimpleName();

    public static void showByResId(FragmentManager fragmentManager, int titleId, int contentId,
                                   int possitiveBtnTextId, int negativeBtnTextId,
                                   boolean outsideDismiss,
                                   MaterialDialog.ButtonCallback callback) {

        // Resolves the four resource ids to strings through the application instance before
        // delegating, so each id must name a string resource.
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
            MaterialDialog.ButtonCallback callback,
            long delayMills
    ) {

        // The no-argument Handler binds to the calling thread's Looper, so showDelayed must be
        // called from a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after delayMills with outside dismissal fixed to true, using the
                // FragmentManager captured at call time; commitAllowingStateLoss lets the add go
                // ahead even if state was saved during the delay.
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
                            MaterialDialog.ButtonCallback callback) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("content", content);
        data.putBoolean("outSideDismiss", canceledOnTouchOutside);
        data.putString("positiveText", positiveBtnText);
        data.putString("negativeText", negativeBtnText);

        OptionDialogFragment dialogFragment = new OptionDialogFragment();
        // The callback is held only in a field, so a fragment recreated by the framework gives the
        // builder a null callback.
        dialogFragment.setCallback(callback);
        dialogFragment.setArguments(data);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(dialogFragment, OptionDialogFragment.TAG);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void show(FragmentManager fragmentManager,
                            String content,
                            boolean outsideDismiss,
                            MaterialDialog.ButtonCallback callback) {

        // Null title and labels make buildDialog omit the title and use the default OK and Cancel
        // texts.
        show(fragmentManager, null, content, outsideDismiss, null, null, callback);
    }

    private String content;
    private String title;
    private String positiveText;
    private String negativeText;
    /**
     * The initial true is always overwritten in onCreateDialog, where a missing key reads as
     * false.
     */
    private boolean outsideDismiss = true;

    private MaterialDialog buildDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.callback(callback);

        if (!TextUtils.isEmpty(title)) {
            builder.title(title);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            builder.positiveText(positiveText);
        } else {
            builder.positiveText(R.string.dlg_ok);
        }
        // As with the positive label, null or empty both select the default dlg_cancel string.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.negativeText(negativeText);

        } else {
            builder.negativeText(R.string.dlg_cancel);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.content(content);
        }

        builder.canceledOnTouchOutside(outsideDismiss);
        return builder.build();
    }

    private MaterialDialog.ButtonCallback callback;

    public void setCallback(MaterialDialog.ButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        title = getArguments().getString("title");
        content = getArguments().getString("content");
        outsideDismiss = getArguments().getBoolean("outSideDismiss");
        positiveText = getArguments().getString("positiveText");
        negativeText = getArguments().getString("negativeText");
        // The flag is also passed to setCancelable, so turning outside dismissal off also stops
        // the back key from cancelling the dialog.
        setCancelable(outsideDismiss);
        return buildDialog();
    }
}
