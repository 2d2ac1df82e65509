/*
 * Turns Message records, either stored or given as JSON, into ChatMessage payloads and hands them
 * to XmppSender over the given connection. Both entry points share one private send, so the
 * conversion and routing rules live in one place.
 */
package com.weldania.service;

import com.weldania.data.CacheManager;
import com.weldania.media2.AppUtils;
import com.weldania.model.Message;
import com.weldania.v2.models.ChatMessage;
import com.weldania.xmpp.XmppSender;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;

/**
 * Sends the outgoing chat messages: one given as JSON, or every stored one not sent yet ("N").
 */
public class PresenceHelper {

    public void sendPending(XmppSender xmppManager, XMPPTCPConnection connection) {
        // Each unsent message is sent in turn, in the order the store returns them.
        for (Message message : CacheManager.messageStore.findUnsentMessages()) {
            send(message, xmppManager, connection);
        }
    }

    public void sendStanza(String msgJson, XmppSender xmppManager, XMPPTCPConnection connection) {
        // The JSON must parse into a Message; its chat type and chat user then pick the route just
        // as for stored messages.
        send(AppUtils.getDefaultConfig().fromJson(msgJson, Message.class), xmppManager, connection);
    }

    /**
     * Group messages go to the group; a first message to someone not in the roster also asks to
     * see their presence (and last seen).
     */
    private void send(Message message, XmppSender xmppManager, XMPPTCPConnection connection) {
        // Only these seven fields are copied into the outgoing payload; no other Message field is
        // sent.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMid(message.getMid());
        chatMessage.setChatType(message.getChatType());
        chatMessage.setChatUser(message.getChatUser());
        chatMessage.setMsgBody(message.getMsgBody());
        chatMessage.setMsgTime(message.getMsgTime());
        chatMessage.setMsgType(message.getMsgType());
        chatMessage.setGroupChatSender(message.getGroupChatSender());
        if ("groupchat".equals(message.getChatType())) {
            xmppManager.sendChatMessageTo(connection, message.getChatUser(), chatMessage);
        } else {
            // The roster lookup needs a bare jid: a chat user that does not parse as one throws
            // here, before anything is sent.
            if (Roster.getInstanceFor(connection).getEntry(JidCreate.bareFromOrThrowUnchecked(message.getChatUser())) == null) {
                xmppManager.sendSubscribeTo(connection, message.getChatUser());
            }
            // The two null arguments are passed as they stand for this plain chat send.
            xmppManager.sendChatMessage(chatMessage, message.getChatUser(), null, null, connection);
        }
    }
}
