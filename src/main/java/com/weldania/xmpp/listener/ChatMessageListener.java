package com.weldania.xmpp.listener;

import org.jivesoftware.smack.packet.Message;

/**
 * Receives the chat and group messages (with a body) that arrive on the connection.
 */
public interface ChatMessageListener {
    void onChatMessage(Message message);
}
