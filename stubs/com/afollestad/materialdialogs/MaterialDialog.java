/*
 * Stand-in for MaterialDialog of com.afollestad.material-dialogs:core 0.9.6.0, whose artifact
 * needs the pre-AndroidX support library and cannot run beside AndroidX. Only the members the app
 * calls: a Builder for title, content or a custom view, a positive and a negative button and the
 * ButtonCallback they report to. It is an AppCompat AlertDialog underneath.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Extends AppCompat's AlertDialog here, so members such as setButton are open on this stub, while
 * the library's MaterialDialog builds its own layout on a plain Dialog.
 */
public class MaterialDialog extends AlertDialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        if (builder.title != null) setTitle(builder.title);
        if (builder.content != null) setMessage(builder.content);
        if (builder.customView != null) setView(builder.customView);
        if (builder.positiveText != null)
            setButton(BUTTON_POSITIVE, builder.positiveText, (d, w) -> {
                if (builder.callback != null) builder.callback.onPositive(this);
            });
        if (builder.negativeText != null)
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, w) -> {
                if (builder.callback != null) builder.callback.onNegative(this);
            });
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected View customView;
        protected boolean canceledOnTouchOutside = true;
        protected ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** wrapInScrollView is not offered: the view is shown as given. */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }

    /** Told which button was pressed; the dialog closes after it. */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }
}
