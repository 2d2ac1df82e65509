package com.veltatix.youbo.chatutil;

import android.text.TextUtils;

import k.a.a_2;

public class LogUtil {

    public static void logInfo(String tag, String info) {
        // Tag and message are joined as "tag: message" for every level.
        a_2.a("%s: %s", tag, info);
    }

    public static void logError(String tag, Throwable throwable) {

        // Only the stack frames are logged, one per line; the exception message and cause are not
        // included.
        a_2.b("%s: %s", tag, TextUtils.join("\r\n", throwable.getStackTrace()));
    }

    public static void logThrowable(Throwable throwable) {
        a_2.a(throwable);
    }

    public static void logWarning(String tag, String warning) {
        a_2.b("%s: %s", tag, warning);
    }

    public static void logVerbose(String tag, String verbose) {
        a_2.c("%s: %s", tag, verbose);
    }
}
