/*
 * Builds and shows AlertDialogs for the chat screen and reports the user's choices through the two
 * listener interfaces. Only one dialog is kept: showing a new one first dismisses the previous one
 * if it is still visible. The style passed to a show method is handed back unchanged to the
 * listener. dialogType is only stored here, for the caller to set before showing and read when the
 * callback arrives.
 */
package com.veltatix.youbo.views;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.veltatix.youbo.R;

/**
 * Chat-screen dialogs. Buttons report an index to OnButtonClickListener: negative 0, positive 1,
 * third button 2; the checkbox dialog's positive button reports 2 when its box is ticked, else 0.
 * A list dialog reports the picked row to onGalleryOption. The type tells the listener which
 * question was asked.
 */
public class AppDialog {

    public enum DialogStyle {
        DIALOG_SINGLE, DIALOG_DUAL, DIALOG_TRIPLE
    }

    public enum DialogType {
        CAMERA, GALLERY, CLEAR_CONVERSATION, DELETE_CHAT, STATUS_BUSY, UNBLOCK
    }

    public interface OnButtonClickListener {
        void onDialogButtonClicked(DialogStyle dialogStyle, int button);

        void onGalleryOption(int index);
    }

    public interface OnCheckChangedListener {
        void onDialogCheckChanged(DialogStyle dialogStyle, boolean isChecked);
    }

    private final Activity activity;
    /**
     * Either listener may be null; clicks or checks are then ignored.
     */
    private OnButtonClickListener buttonListener;
    private OnCheckChangedListener checkListener;
    private DialogType dialogType;
    private AlertDialog dialog;

    public AppDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.checkListener = listener;
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Buttons with null or empty text are left out. A positive text alone, for example, gives a
     * one-button dialog that reports 1.
     */
    private AlertDialog.Builder builder(String message, String positive, String negative, DialogStyle style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(message);
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, (d, w) -> click(style, 1));
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, (d, w) -> click(style, 0));
        }
        return builder;
    }

    private void click(DialogStyle style, int button) {
        if (buttonListener != null) {
            buttonListener.onDialogButtonClicked(style, button);
        }
    }

    private void show(AlertDialog.Builder builder) {
        // Dismissing first keeps a single dialog on screen and avoids dropping the reference to
        // one that is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.show();
    }

    public void showDialog(String message, String positive, String negative, DialogStyle style) {
        show(builder(message, positive, negative, style));
    }

    public void showTripleDialog(String message, String positive, String negative, String neutral, DialogStyle style) {
        show(builder(message, positive, negative, style).setNeutralButton(neutral, (d, w) -> click(style, 2)));
    }

    /**
     * With a check text the box is shown; ticking it is reported to OnCheckChangedListener.
     */
    public void showCheckboxDialog(String message, String positive, String negative, String checkText, DialogStyle style) {
        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText(checkText);
        checkBox.setOnCheckedChangeListener((b, checked) -> {
            if (checkListener != null) {
                checkListener.onDialogCheckChanged(style, checked);
            }
        });
        // Here the negative button reports nothing. The positive button reports 0 when unticked,
        // the same index a negative button gives in the other dialogs. Without a check text the
        // box is never shown, so the positive button always reports 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(message)
                .setPositiveButton(positive, (d, w) -> click(style, checkBox.isChecked() ? 2 : 0))
                .setNegativeButton(negative, null);
        if (!TextUtils.isEmpty(checkText)) {
            builder.setView(checkBox);
        }
        show(builder);
    }

    public void showListDialog(String title, String[] items) {
        // The row index goes through onGalleryOption, not onDialogButtonClicked. The list dialog
        // has no message or buttons and closes when a row is picked.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(items, (d, which) -> {
            if (buttonListener != null) {
                buttonListener.onGalleryOption(which);
            }
        });
        // The title is set only when given, so an empty one shows the list without a header.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        show(builder);
    }
}
