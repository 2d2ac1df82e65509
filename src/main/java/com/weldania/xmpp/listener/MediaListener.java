package com.weldania.xmpp.listener;

import org.jivesoftware.smack.packet.Message;

/**
 * Receives the markers that act on stored messages: receipts, seen markers and recalls.
 */
public interface MediaListener {
    void onMessageMarker(Message message);
}
