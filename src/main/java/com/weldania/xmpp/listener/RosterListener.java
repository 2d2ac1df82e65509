package com.weldania.xmpp.listener;

/**
 * Told when the roster (contacts) has been loaded from the server.
 */
public interface RosterListener {
    void onRosterLoaded();
}
