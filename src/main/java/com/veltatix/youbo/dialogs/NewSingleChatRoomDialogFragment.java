/*
 * Dialog that asks for an email address to start a one-to-one chat. newInstance stores a request
 * code and a prefilled email in the arguments, and createDialog inflates the holder layout, fills
 * the field and wires the done button. On done the trimmed email is checked. An empty value, or
 * one EmailChecker reports as the current email, shows an alert and keeps the dialog open.
 * Otherwise the email is written into the arguments Bundle and sent with the request code through
 * sendResult, and the dialog is dismissed.
 */
package com.veltatix.youbo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.EmailChecker;
import com.veltatix.youbo.views.AlertHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class NewSingleChatRoomDialogFragment extends BaseDialogFragment {

    public static final String TAG = NewSingleChatRoomDialogFragment.class.getSimpleName();
    public static final String ARG_EMAIL = "ARG_EMAIL";
    private static final String ARG_REQUEST_CODE = "ARG_REQUEST_CODE";

    public static NewSingleChatRoomDialogFragment newInstance(int requestCode,
                                                              String email) {
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_EMAIL, email);

        final NewSingleChatRoomDialogFragment dlgFragment = new NewSingleChatRoomDialogFragment();
        dlgFragment.setArguments(args);
        return dlgFragment;
    }

    private DialogViewHolder vh;

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        vh = new DialogViewHolder(getActivity());

        vh.emailET.setText(getArguments().getString(ARG_EMAIL, ""));

        vh.doneBtn.setOnClickListener(v -> {
            Bundle args = getArguments();

            String email = "";

            // If getText returns null, both checks are skipped and an empty email is sent as a
            // positive result.
            if(vh.emailET.getText() != null) {
                email = vh.emailET.getText().toString().trim();

                String msg = null;
                if (email.length() < 1) {
                    msg = getString(R.string.msg_enter_mail);
                } else if (new EmailChecker().isCurrentEmail(email)) {
                    msg = getString(R.string.msg_cannot_chat_with_own_email);
                }

                if (msg != null) {
                    AlertHelper.show(getActivity(), msg);
                    return;
                }
            }

            // The fragment's own arguments Bundle is changed and handed to the listener, so the
            // entered email also replaces the stored prefill value.
            args.putString(ARG_EMAIL, email);
            sendResult(args.getInt(ARG_REQUEST_CODE), DialogAction.POSITIVE, args);
            dismiss();
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(vh.rootView, false);

        final Dialog dialog = builder.build();
        // A transparent window background leaves only the custom layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    static final class DialogViewHolder {
        View rootView;
        EditText emailET;
        Button doneBtn;

        DialogViewHolder(Context context) {
            // Inflated with a null parent because the MaterialDialog builder takes it as its
            // custom view.
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_new_chat, null);
            ButterKnife.bind(this, rootView);
        }
    }
}
