/*
 * Gives the intent handler the chat service, its XMPP sender and connection, and ways to send
 * stanzas, flush offline messages and reconnect.
 */
package com.weldania.service;

import com.weldania.xmpp.XmppSender;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

public interface ChatServiceHost {
    ChatService getChatService();

    XmppSender getChatManager();

    XMPPTCPConnection getConnection();

    void sendOfflineMessages();

    void sendStanza(String rawMessage);

    void reconnect();
}
