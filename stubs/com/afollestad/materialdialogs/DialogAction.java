/*
 * Stand-in for DialogAction of com.afollestad.material-dialogs:core 0.9.6.0 (see MaterialDialog):
 * the dialog buttons, as reported to a dialog's result listener.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
