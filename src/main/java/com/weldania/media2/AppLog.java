package com.weldania.media2;

import android.text.TextUtils;

import k.a.a_2;

/**
 * Thin wrappers that format every message as "tag: message" before passing it to the logger.
 */
public class AppLog {
    public static void logDebug(String tag, String message) {
        a_2.a("%s: %s", tag, message);
    }

    public static void logError(String tag, Throwable error) {
        // The stack trace is joined with CRLF; the exception message itself is not included.
        a_2.b("%s: %s", tag, TextUtils.join("\r\n", error.getStackTrace()));
    }

    public static void logException(Throwable throwable) {
        a_2.a(throwable);
    }

    public static void logInfo(String tag, String message) {
        a_2.b("%s: %s", tag, message);
    }

    public static void logWarning(String tag, String message) {
        a_2.d("%s: %s", tag, message);
    }
}
