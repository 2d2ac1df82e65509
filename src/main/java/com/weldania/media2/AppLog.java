/*
 * Static helpers that put the tag in front of each message and pass it to Timber. logError sends
 * the stack trace as one line, with the frames joined by CRLF, instead of passing the throwable
 * itself.
 */
package com.weldania.media2;

import android.text.TextUtils;

import timber.log.Timber;

public class AppLog {
    public static void logDebug(String tag, String message) {
        Timber.d("%s: %s", tag, message);
    }

    public static void logError(String tag, Throwable error) {
        Timber.e("%s: %s", tag, TextUtils.join("\r\n", error.getStackTrace()));
    }

    public static void logException(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logInfo(String tag, String message) {
        Timber.e("%s: %s", tag, message);
    }

    public static void logWarning(String tag, String message) {
        Timber.w("%s: %s", tag, message);
    }
}
