package com.weldania.xmpp.listener;

import org.jivesoftware.smack.packet.Presence;

/**
 * Receives presence stanzas: availability and subscription requests.
 */
public interface PresenceListener {
    void onPresence(Presence presence);
}
