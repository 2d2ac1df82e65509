/*
 * Passes an XMPP debug line to Timber, prefixed with its type.
 */
package com.weldania.xmpp.log;

public class XmppDebugLog {
    public static void logDebug(String type, String message) {
        timber.log.Timber.w("%s: %s", type, message);
    }
}
