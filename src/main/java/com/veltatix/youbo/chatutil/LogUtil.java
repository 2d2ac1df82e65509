/*
 * Thin static wrappers over Timber that prefix messages with a tag.
 */
package com.veltatix.youbo.chatutil;

import android.text.TextUtils;

import timber.log.Timber;

public class LogUtil {

    public static void logInfo(String tag, String info) {
        Timber.d("%s: %s", tag, info);
    }

    public static void logError(String tag, Throwable throwable) {

        // Only the stack frames joined with CRLF are logged; the exception's message and cause are
        // not included.
        Timber.e("%s: %s", tag, TextUtils.join("\r\n", throwable.getStackTrace()));
    }

    public static void logThrowable(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logWarning(String tag, String warning) {
        // Warnings are sent at error level.
        Timber.e("%s: %s", tag, warning);
    }

    public static void logVerbose(String tag, String verbose) {
        Timber.v("%s: %s", tag, verbose);
    }
}
