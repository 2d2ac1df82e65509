package com.weldania.xmpp.log;

public class XmppDebugLog {
    /**
     * Logs as "type: message".
     */
    public static void logDebug(String type, String message) {
        k.a.a_2.d("%s: %s", type, message);
    }
}
