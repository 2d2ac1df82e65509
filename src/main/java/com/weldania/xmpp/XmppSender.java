package com.weldania.xmpp;

import com.weldania.v2.models.CallDetails;
import com.weldania.v2.models.ChatMessage;
import com.weldania.v2.models.Profile;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;

/**
 * Every method throws a NullPointerException through "throw null", so any call fails at runtime.
 */
public class XmppSender {
    public void sendChatMessage(ChatMessage chatMessage, String to, String queryId, String thread, XMPPTCPConnection
            connection)
    {
        throw null;
    }

    public void sendChatState(String to, ChatState chatState, XMPPTCPConnection connection)
    {
        throw null;
    }

    public void sendPresence(XMPPConnection xmppConnection)
    {
        throw null;
    }

    public void sendPresenceTo(XMPPConnection xmppConnection, String to)
    {
        throw null;
    }

    public void sendAvailability(XMPPTCPConnection xmppConnection)
    {
        throw null;
    }

    public void sendCallDetails(XMPPTCPConnection xmppConnection, CallDetails callDetails)
    {
        throw null;
    }

    public void sendProfile(XMPPTCPConnection xmppConnection, Profile profile)
    {
        throw null;
    }

    public void sendRosterRequest(XMPPTCPConnection xmppConnection, String to)
    {
        throw null;
    }

    public void sendChatMessageTo(XMPPTCPConnection xmppConnection, String to, ChatMessage chatMessage)
    {
        throw null;
    }

    public void sendChatStateTo(XMPPTCPConnection xmppConnection, String to, ChatState chatState)
    {
        throw null;
    }

    public void sendReceipt(XMPPTCPConnection connection, String to, String messageId)
    {
        throw null;
    }

    public void sendNotification(XMPPTCPConnection connection, String to, String pass,
                                             String batch)
    {
        throw null;
    }

    public void sendTypedMessage(XMPPTCPConnection connection, String to, String ackId, String threadId, Message.Type type){
        throw null;
    }

    public void createGroup(XMPPTCPConnection connection, String to, String subject, List<String> usernames)
    {
        throw null;
    }

    public void addGroupMembers(XMPPTCPConnection connection, String to, List<String> strings)
    {
        throw null;
    }

    public void sendUnavailable(XMPPConnection xmppConnection)
    {
        throw null;
    }

    public void sendUnsubscribe(XMPPConnection xmppConnection, String to)
    {
        throw null;
    }

    public void updateProfile(XMPPTCPConnection xmppConnection, Profile profile)
    {
        throw null;
    }

    public void removeContact(XMPPTCPConnection xmppConnection, String to)
    {
        throw null;
    }

    public void removeGroupMembers(XMPPTCPConnection connection, String to,
                                               List<String> usernames)
    {
        throw null;
    }

    public void renameGroup(XMPPTCPConnection connection, String to, String subject)
    {
        throw null;
    }

    public void sendSubscribe(XMPPConnection xmppConnection)
    {
        throw null;
    }

    public void sendSubscribeTo(XMPPConnection xmppConnection, String to)
    {
        throw null;
    }

    public LastActivity getLastActivity(XMPPTCPConnection xmppConnection, String username)
    {
        throw null;
    }

    public void leaveGroup(XMPPTCPConnection connection, String to, List<String> usernames)
    {
        throw null;
    }

    public void sendEdit(XMPPTCPConnection connection, String to, String ackId)
    {
        throw null;
    }

    public void sendPing(XMPPConnection xmppConnection)
    {
        throw null;
    }

    public void sendDeclineTo(XMPPConnection xmppConnection, String to){
        throw null;
    }

    public void fetchHistory(XMPPTCPConnection connection, String to){
        throw null;
    }

    public void markRead(XMPPTCPConnection connection, String to, String ackId){
        throw null;
    }

    public void sendTypingTo(XMPPConnection xmppConnection, String id)
    {
        throw null;
    }

    public void sendTyping(XMPPTCPConnection xmppConnection, String username)
    {
        throw null;
    }

    public void sendDelivered(XMPPTCPConnection connection, String to, String ackId)
    {
        throw null;
    }

    public void sendRead(XMPPTCPConnection connection, String to)
    {
        throw null;
    }

    public void sendReaction(XMPPTCPConnection connection, String to, String ackId)
    {
        throw null;
    }

    public void sendBlock(XMPPTCPConnection xmpptcpConnection, String username)
    {
        throw null;
    }
}
