package com.weldania.xmpp.listener;

import org.jivesoftware.smack.packet.Message;

/**
 * Receives typing states (XEP-0085) of one-to-one and group chats.
 */
public interface ChatStateListener {
    void onChatState(Message message);
}
