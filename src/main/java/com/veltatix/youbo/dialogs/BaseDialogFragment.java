/*
 * Base for dialog fragments that build their Dialog through createDialog and cache it in the
 * dialog field. Results go to the hosting Activity through sendResult, but only when that Activity
 * implements DialogResultListener. If the Activity is absent or does not implement it, the result
 * is dropped without notice.
 */
package com.veltatix.youbo.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.veltatix.youbo.callbacks.DialogResultListener;

import com.afollestad.materialdialogs.DialogAction;

public abstract class BaseDialogFragment extends DialogFragment {

    protected Dialog dialog;

    protected void sendResult(int REQUEST_CODE, DialogAction button, Bundle args) {
        if(getActivity() != null &&
                getActivity() instanceof DialogResultListener) {

            ((DialogResultListener)getActivity()).onDialogResult(REQUEST_CODE, button, args);
        }
    }

    public void show(AppCompatActivity activity, String TAG) {
        show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // createDialog runs only while the cached field is null, so later calls return the same
        // Dialog instance.
        if (dialog == null) {
            dialog = createDialog(savedInstanceState);
        }
        return dialog;
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    @Override
    public void dismiss() {
        super.dismiss();

        // Dismisses the cached Dialog directly as well as through the fragment.
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
