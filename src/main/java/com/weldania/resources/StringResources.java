/*
 * Resolves string resource ids through the application context, for code that has no Context of
 * its own.
 */
package com.weldania.resources;

import com.weldania.ChatApplication;

/**
 * Looks up string resources without a Context at hand.
 */
public final class StringResources {
    private StringResources() {
    }

    public static String getStringById(int id) {
        return ChatApplication.getAppContext().getString(id);
    }
}
