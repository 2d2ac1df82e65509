/*
 * Each method takes the live connection from its caller and does one job. Most catch and log their
 * failures; the methods declared to throw let exceptions reach the caller. Local state goes
 * through the CacheManager stores and the DAO session. Sent messages move from N to A in markSent.
 * Groups and broadcast lists are stored as roster contacts by storeGroup, and member lists are
 * replaced as a whole. Group nicknames are the user's local part (nick), which ChatService relies
 * on to turn a room nickname back into an address.
 */
package com.weldania.xmpp;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldania.ChatApplication;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.model.GroupUser;
import com.weldania.v2.models.CallDetails;
import com.weldania.v2.models.ChatMessage;
import com.weldania.v2.models.Contact;
import com.weldania.v2.models.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageWithSubjectFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.blocking.BlockingCommandManager;
import org.jivesoftware.smackx.bookmarks.BookmarkManager;
import org.jivesoftware.smackx.bookmarks.BookmarkedConference;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.iqlast.packet.LastActivity;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.iqprivate.packet.DefaultPrivateData;
import org.jivesoftware.smackx.muc.Affiliate;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Sends the chat stanzas and does the server-side jobs (groups, broadcast lists, blocking,
 * vCards, last activity) with Smack; results reach the screens as local broadcasts.
 */
public class XmppSender {
    /**
     * A receipt (XEP-0184) is requested, and the stored id is reused as the stanza id, so the
     * receipt that comes back names the stored message. The status becomes A only after sendStanza
     * returns; if the send fails it stays at N.
     */
    public void sendChatMessage(ChatMessage chatMessage, String to, String queryId, String thread, XMPPTCPConnection
            connection)
    {
        try {
            Message message = new Message(JidCreate.from(to), Message.Type.chat);
            message.setStanzaId(chatMessage.getMid());
            message.setBody(chatMessage.getMsgBody());
            message.setThread(thread);
            message.addExtension(new DeliveryReceiptRequest());
            connection.sendStanza(message);
            markSent(chatMessage.getMid());
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendChatState(String to, ChatState chatState, XMPPTCPConnection connection)
    {
        sendState(connection, to, chatState, Message.Type.chat);
    }

    public void sendPresence(XMPPConnection xmppConnection)
    {
        Presence presence = new Presence(Presence.Type.available);
        // Plain availability with the normal status text. Unlike sendAvailability, this ignores
        // the busy flag.
        presence.setStatus(PrefsManager.INSTANCE.getString("user_status"));
        send(xmppConnection, presence);
    }

    public void sendPresenceTo(XMPPConnection xmppConnection, String to)
    {
        try {
            Presence presence = new Presence(Presence.Type.available);
            presence.setTo(JidCreate.from(to));
            send(xmppConnection, presence);
        } catch (XmppStringprepException e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendAvailability(XMPPTCPConnection xmppConnection)
    {
        // A busy user shows as "do not disturb" with the busy status text.
        boolean busy = PrefsManager.INSTANCE.getBoolean("user_busy");
        Presence presence = new Presence(Presence.Type.available);
        presence.setMode(busy ? Presence.Mode.dnd : Presence.Mode.available);
        presence.setStatus(PrefsManager.INSTANCE.getString(busy ? "user_busy_status" : "user_status"));
        send(xmppConnection, presence);
    }

    public void sendCallDetails(XMPPTCPConnection xmppConnection, CallDetails callDetails)
    {
        try {
            // Call signalling goes as a normal message with the thread set to call and the call
            // details as JSON in the body. No receipt is requested and no stored status changes.
            Message message = new Message(JidCreate.from(callDetails.getToUser()), Message.Type.normal);
            message.setStanzaId(callDetails.getMsgId());
            message.setThread("call");
            message.setBody(AppUtils.getDefaultConfig().toJson(callDetails));
            xmppConnection.sendStanza(message);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendProfile(XMPPTCPConnection xmppConnection, Profile profile)
    {
        // XEP-0153: tells contacts that the vCard changed, so they fetch it again.
        Presence presence = new Presence(Presence.Type.available);
        presence.setStatus(profile.getStatus());
        // The photo element carries the profile's image reference, or an empty string if there is
        // none.
        presence.addExtension(StandardExtensionElement.builder("x", "vcard-temp:x:update")
                .addElement("photo", AppUtils.trimOrEmpty(profile.getImage())).build());
        send(xmppConnection, presence);
    }

    public void sendRosterRequest(XMPPTCPConnection xmppConnection, String to)
    {
        try {
            // The contact is added with its address passed through AppUtils.stripDomain as its
            // name and with no roster group.
            Roster.getInstanceFor(xmppConnection).createEntry(JidCreate.bareFrom(to), AppUtils.stripDomain(to), null);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendChatMessageTo(XMPPTCPConnection xmppConnection, String to, ChatMessage chatMessage)
    {
        try {
            // No receipt request is added here, unlike in sendChatMessage.
            Message message = new Message(JidCreate.from(to), Message.Type.groupchat);
            message.setStanzaId(chatMessage.getMid());
            message.setBody(chatMessage.getMsgBody());
            xmppConnection.sendStanza(message);
            markSent(chatMessage.getMid());
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendChatStateTo(XMPPTCPConnection xmppConnection, String to, ChatState chatState)
    {
        sendState(xmppConnection, to, chatState, Message.Type.groupchat);
    }

    public void sendReceipt(XMPPTCPConnection connection, String to, String messageId)
    {
        try {
            Message message = new Message(JidCreate.from(to), Message.Type.chat);
            // A message with only the receipt naming the acknowledged id: no body and no thread.
            message.addExtension(new DeliveryReceipt(messageId));
            connection.sendStanza(message);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendNotification(XMPPTCPConnection connection, String to, String pass,
                                             String batch)
    {
        try {
            // A headline message with pass as its body and batch as its thread. No id is set and
            // nothing is stored.
            Message message = new Message(JidCreate.from(to), Message.Type.headline);
            message.setBody(pass);
            message.setThread(batch);
            connection.sendStanza(message);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendTypedMessage(XMPPTCPConnection connection, String messageId, String to, String action, Message.Type type){
        // "received" is a delivery receipt (XEP-0184), "seen" a displayed marker (XEP-0333) and
        // "recall" a retraction (XEP-0424), each naming the message id.
        try {
            Message message = new Message(JidCreate.from(to), type);
            // Any action other than received or seen is sent as a recall.
            if ("received".equals(action)) {
                message.addExtension(new DeliveryReceipt(messageId));
            } else if ("seen".equals(action)) {
                message.addExtension(StandardExtensionElement.builder("displayed", "urn:xmpp:chat-markers:0")
                        .addAttribute("id", messageId).build());
            } else {
                message.addExtension(StandardExtensionElement.builder("apply-to", "urn:xmpp:fasten:0")
                        .addAttribute("id", messageId)
                        .addElement(StandardExtensionElement.builder("retract", "urn:xmpp:message-retract:0").build())
                        .build());
            }
            connection.sendStanza(message);
            if ("seen".equals(action)) {
                // The stored offline receipt (if any) has gone out: "S" removes it.
                CacheManager.offlineReceiptStore.updateReceipt(messageId, "S");
            }
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void createGroup(XMPPTCPConnection connection, String to, String subject, List<String> usernames)
    {
        try {
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(to));
            // makeInstant accepts the default room configuration, so the new room opens at once.
            // The subject set next is what joinGroup later reads as the group name.
            muc.create(nick(connection)).makeInstant();
            muc.changeSubject(subject);
            // The bookmark, with autojoin set, is how getGroups finds the room again on later sign
            // ins.
            BookmarkManager.getBookmarkManager(connection).addBookmarkedConference(subject, muc.getRoom(), true, nick(connection), null);
            storeGroup(to, subject, "groupchat");
            addGroupMembers(connection, to, usernames);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void addGroupMembers(XMPPTCPConnection connection, String to, List<String> strings)
    {
        try {
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(to));
            for (String username : strings) {
                // Membership is granted before the invite, and the invite carries the room subject
                // as its reason. A failure for one user ends the loop and skips the member
                // refresh.
                muc.grantMembership(JidCreate.bareFrom(username));
                muc.invite(JidCreate.entityBareFrom(username), muc.getSubject());
            }
            getGroupMembers(connection, to);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendUnavailable(XMPPConnection xmppConnection)
    {
        send(xmppConnection, new Presence(Presence.Type.unavailable));
    }

    public void sendUnsubscribe(XMPPConnection xmppConnection, String to)
    {
        sendPresenceType(xmppConnection, to, Presence.Type.unsubscribe);
    }

    public void updateProfile(XMPPTCPConnection xmppConnection, Profile profile)
    {
        try {
            VCardManager manager = VCardManager.getInstanceFor(xmppConnection);
            // loadVCard without an address loads the user's own card, so fields not set here keep
            // their server values. The presence update goes out only after the save succeeds.
            VCard vCard = manager.loadVCard();
            vCard.setNickName(profile.getNickName());
            vCard.setEmailHome(profile.getEmail());
            vCard.setField("PHOTO_URL", profile.getImage());
            vCard.setField("DESC", profile.getStatus());
            vCard.setField("LASTSEEN_PRIVACY", profile.getLastSeenPrivacyFlag());
            manager.saveVCard(vCard);
            sendProfile(xmppConnection, profile);
            broadcast(new Intent("com.veltatix.youbo.profile.result"));
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void removeContact(XMPPTCPConnection xmppConnection, String to)
    {
        try {
            Roster roster = Roster.getInstanceFor(xmppConnection);
            // If the address is not in the roster, nothing happens.
            RosterEntry entry = roster.getEntry(JidCreate.bareFrom(to));
            if (entry != null) {
                roster.removeEntry(entry);
            }
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void removeGroupMembers(XMPPTCPConnection connection, String to,
                                               List<String> usernames)
    {
        try {
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(to));
            for (String username : usernames) {
                muc.revokeMembership(JidCreate.bareFrom(username));
            }
            getGroupMembers(connection, to);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void renameGroup(XMPPTCPConnection connection, String to, String subject)
    {
        try {
            MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(to)).changeSubject(subject);
            storeGroup(to, subject, "groupchat");
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendSubscribe(XMPPConnection xmppConnection)
    {
        // Asks again every contact whose presence we do not receive yet.
        for (RosterEntry entry : Roster.getInstanceFor(xmppConnection).getEntries()) {
            // canSeeHisPresence is true only for to or both subscriptions, so contacts with a
            // pending or one-way subscription are asked again each time this runs.
            if (!entry.canSeeHisPresence()) {
                sendPresenceType(xmppConnection, entry.getJid().toString(), Presence.Type.subscribe);
            }
        }
    }

    public void sendSubscribeTo(XMPPConnection xmppConnection, String to)
    {
        sendPresenceType(xmppConnection, to, Presence.Type.subscribe);
    }

    public LastActivity getLastActivity(XMPPTCPConnection xmppConnection, String username) throws SmackException.NotConnectedException
    {
        // The screens get seconds since last seen: 0 is online, -1 is hidden or unknown.
        LastActivity lastActivity = null;
        long seconds = -1;
        try {
            BareJid jid = JidCreate.bareFrom(username);
            // A privacy flag of exactly 1 in the contact's vCard hides last seen; any other value,
            // or none, allows it. An available roster presence counts as online without asking the
            // server.
            if (!"1".equals(loadVCard(xmppConnection, jid.toString()).getField("LASTSEEN_PRIVACY"))) {
                if (Roster.getInstanceFor(xmppConnection).getPresence(jid).isAvailable()) {
                    seconds = 0;
                } else {
                    lastActivity = LastActivityManager.getInstanceFor(xmppConnection).getLastActivity(jid);
                    // getIdleTime is the number of seconds since the contact's last activity, as
                    // the server reports it.
                    seconds = lastActivity.getIdleTime();
                }
            }
        } catch (SmackException.NotConnectedException e) {
            // A lost connection is rethrown to the caller and nothing is broadcast. Any other
            // error still broadcasts -1. The returned LastActivity is null unless the server was
            // asked.
            throw e;
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
        Intent intent = new Intent("com.veltatix.youbo.lastseen.result");
        intent.putExtra("username", username);
        intent.putExtra("last_seen", seconds);
        broadcast(intent);
        return lastActivity;
    }

    public void leaveGroup(XMPPTCPConnection connection, String to, List<String> usernames)
    {
        // An admin who leaves hands the group over to the given members first.
        try {
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(to));
            for (String username : usernames) {
                // Successors are made owners while the user still has the rights to do so, before
                // the user's own membership is revoked.
                muc.grantOwnership(JidCreate.bareFrom(username));
            }
            try {
                muc.revokeMembership(connection.getUser().asBareJid());
            } catch (XMPPException.XMPPErrorException e) {
                // A plain member may not change affiliations (prosody): the user still leaves.
                AppLog.logError(TAG, e);
            }
            if (muc.isJoined()) {
                muc.leave();
            }
            // The bookmark is removed so getGroups does not rejoin the room at the next sign in.
            BookmarkManager.getBookmarkManager(connection).removeBookmarkedConference(muc.getRoom());
            CacheManager.groupUserStore.deleteGroupUsers(to);
            Intent intent = new Intent("com.veltatix.youbo.group.user.removed");
            intent.putExtra("room_jid", to);
            broadcast(intent);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendEdit(XMPPTCPConnection connection, String to, String ackId)
    {
        // XEP-0308: sends the stored body of the message again as its correction.
        try {
            // Nothing is sent if the message is not stored. The body sent is what the store holds
            // at this moment, so the store must already contain the edited text.
            com.weldania.model.Message stored = CacheManager.messageStore.findMessageById(ackId);
            if (stored != null) {
                Message message = new Message(JidCreate.from(to), Message.Type.chat);
                message.setBody(stored.getMsgBody());
                message.addExtension(StandardExtensionElement.builder("replace", "urn:xmpp:message-correct:0")
                        .addAttribute("id", ackId).build());
                connection.sendStanza(message);
            }
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendPing(XMPPConnection xmppConnection)
    {
        PingManager pingManager = PingManager.getInstanceFor(xmppConnection);
        // The interval is in seconds. The immediate ping does not notify ping-failure listeners.
        pingManager.setPingInterval(60);
        try {
            pingManager.pingMyServer(false);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendDeclineTo(XMPPConnection xmppConnection, String to){
        // unsubscribed refuses or cancels the contact's subscription to the user's presence.
        sendPresenceType(xmppConnection, to, Presence.Type.unsubscribed);
    }

    public void fetchHistory(XMPPTCPConnection connection, String to){
        // Joins the group again asking for the messages since the newest stored one; the store
        // drops the ones it already has.
        try {
            MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(to));
            if (muc.isJoined()) {
                muc.leave();
            }
            DiscussionHistory history = new DiscussionHistory();
            List<com.weldania.model.Message> stored = CacheManager.messageStore.getAllMessages(to);
            if (!stored.isEmpty()) {
                // msgTime is in microseconds, so dividing by 1000 gives the milliseconds that Date
                // needs; for example, 1500000 becomes 1500. The last stored message is taken as
                // the newest, so the list must be in time order.
                history.setSince(new Date(Long.parseLong(stored.get(stored.size() - 1).getMsgTime()) / 1000));
            }
            // With no stored messages, no since value is set and the room sends its default
            // history.
            muc.join(nick(connection), null, history, connection.getReplyTimeout());
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void markRead(XMPPTCPConnection connection, String to, String ackId){
        com.weldania.model.Message message = CacheManager.messageStore.findMessageById(ackId);
        if (message != null) {
            // The message is marked seen locally before the marker is sent, even if the send then
            // fails.
            message.setStatus("S");
            CacheManager.messageStore.updateMessage(message, true);
        }
        sendTypedMessage(connection, ackId, to, "seen", Message.Type.chat);
    }

    public void sendTypingTo(XMPPConnection xmppConnection, String id)
    {
        sendState(xmppConnection, id, ChatState.composing, Message.Type.groupchat);
    }

    public void sendTyping(XMPPTCPConnection xmppConnection, String username)
    {
        sendState(xmppConnection, username, ChatState.composing, Message.Type.chat);
    }

    public void sendDelivered(XMPPTCPConnection connection, String to, String ackId)
    {
        sendTypedMessage(connection, ackId, to, "received", Message.Type.chat);
    }

    public void sendRead(XMPPTCPConnection connection, String to)
    {
        // Each unseen message gets its own seen marker, one stanza per message.
        for (com.weldania.model.Message message : CacheManager.messageStore.getUnseenMessages(to)) {
            markRead(connection, to, message.getMid());
        }
    }

    public void sendReaction(XMPPTCPConnection connection, String to, String ackId)
    {
        // XEP-0444: a "like" of the message.
        try {
            Message message = new Message(JidCreate.from(to), Message.Type.chat);
            message.addExtension(StandardExtensionElement.builder("reactions", "urn:xmpp:reactions:0")
                    .addAttribute("id", ackId).addElement("reaction", "\uD83D\uDC4D").build());
            connection.sendStanza(message);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void sendBlock(XMPPTCPConnection xmpptcpConnection, String username)
    {
        try {
            // Exceptions that blockUser does not handle, such as a lost connection, are logged
            // here, and no result is broadcast.
            blockUser(xmpptcpConnection, username);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    public void createGroup(XMPPTCPConnection connection, String groupName, String groupDomain)
    {
        // The room's address gets a generated name; the group name is its subject.
        String room = UUID.randomUUID().toString().replace("-", "") + "@" + groupDomain;
        createGroup(connection, room, groupName, new ArrayList<>());
    }

    public void joinGroup(XMPPTCPConnection connection, String groupJid) throws Exception
    {
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(groupJid));
        String subject = muc.getSubject();
        if (!muc.isJoined()) {
            // The room sends its subject, the group's name, after the join.
            StanzaCollector subjectCollector = connection.createStanzaCollector(
                    new AndFilter(FromMatchesFilter.create(muc.getRoom()), MessageWithSubjectFilter.INSTANCE));
            try {
                // The collector was registered before the join, so it cannot miss the subject
                // message that the room sends right after the join. The finally block cancels it
                // so it stops collecting.
                muc.join(nick(connection));
                // nextResult waits up to the reply timeout and returns null if no subject arrived.
                // In that case the subject the room object already has is used.
                Message subjectMessage = subjectCollector.nextResult();
                subject = subjectMessage != null ? subjectMessage.getSubject() : muc.getSubject();
            } finally {
                subjectCollector.cancel();
            }
        }
        subject = AppUtils.trimOrEmpty(subject);
        if (subject.isEmpty()) {
            // An empty subject falls back to the room's local part; for a generated group that is
            // its 32-character name.
            subject = muc.getRoom().getLocalpart().toString();
        }
        // Bookmarking and storing again on every join keep the local name the same as the room
        // subject.
        BookmarkManager.getBookmarkManager(connection).addBookmarkedConference(subject, muc.getRoom(), true, nick(connection), null);
        storeGroup(groupJid, subject, "groupchat");
        getGroupMembers(connection, groupJid);
        Intent intent = new Intent("com.veltatix.youbo.group.user.joined");
        intent.putExtra("room_jid", groupJid);
        intent.putExtra("from_jid", connection.getUser().asBareJid().toString());
        broadcast(intent);
    }

    /**
     * The owners, admins and members of the group replace its stored members; those not stored
     * as contacts are stored with their vCard nicknames. A list the user may not read is skipped.
     */
    public void getGroupMembers(XMPPConnection connection, String groupJid) throws Exception
    {
        MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(groupJid));
        List<Affiliate> affiliates = new ArrayList<>();
        // Owners, admins and members are requested in turn, and a list the server refuses does not
        // stop the others. If all three are refused, the stored members stay as they are and
        // required is false.
        for (int i = 0; i < 3; i++) {
            try {
                affiliates.addAll(i == 0 ? muc.getOwners() : i == 1 ? muc.getAdmins() : muc.getMembers());
            } catch (XMPPException.XMPPErrorException e) {
                AppLog.logError(TAG, e);
            }
        }
        if (!affiliates.isEmpty()) {
            CacheManager.groupUserStore.deleteGroupUsers(groupJid);
            for (Affiliate affiliate : affiliates) {
                ChatApplication.getDaoSession().getGroupUserDao().insert(new GroupUser(null, groupJid, affiliate.getJid().toString()));
                // Members who are not contacts get a contact row built from their vCard and marked
                // unknown_contact, which costs one vCard request for each such member.
                if (!CacheManager.contactStore.hasRoster(affiliate.getJid().toString())) {
                    saveVCard(connection, affiliate.getJid().toString(), "unknown_contact");
                }
            }
        }
        Intent intent = new Intent("com.veltatix.youbo.group.participants.result");
        intent.putExtra("room_jid", groupJid);
        intent.putExtra("required", !affiliates.isEmpty());
        broadcast(intent);
    }

    public void getGroups(XMPPConnection connection, String domain) throws Exception
    {
        for (BookmarkedConference conference : BookmarkManager.getBookmarkManager(connection).getBookmarkedConferences()) {
            // Only bookmarks on the given service domain are joined, one after another. The first
            // join that fails stops the rest, because exceptions are not caught here.
            if (conference.getJid().getDomain().toString().equals(domain)) {
                joinGroup((XMPPTCPConnection) connection, conference.getJid().toString());
            }
        }
    }

    public void getGroupRoster(XMPPTCPConnection connection) throws Exception
    {
        for (EntityBareJid room : MultiUserChatManager.getInstanceFor(connection).getJoinedRooms()) {
            getGroupMembers(connection, room.toString());
        }
    }

    public void updateGroupInfo(XMPPTCPConnection connection, Profile profile) throws Exception
    {
        // The profile's nickname becomes the new subject, and its jid is the room address.
        renameGroup(connection, profile.getJid(), profile.getNickName());
        Intent intent = new Intent("com.veltatix.youbo.group.profile.updated");
        intent.putExtra("room_jid", profile.getJid());
        broadcast(intent);
    }

    /**
     * adminRemoveAction "1" only takes the admin right away; otherwise the user leaves the group.
     */
    public void removeGroupMember(XMPPTCPConnection connection, String groupJid, String userJid, String adminRemoveAction) throws Exception
    {
        if ("1".equals(adminRemoveAction)) {
            MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(groupJid))
                    .revokeAdmin(JidCreate.entityBareFrom(userJid));
            Intent intent = new Intent("com.veltatix.youbo.group.admin.changed");
            intent.putExtra("room_jid", groupJid);
            broadcast(intent);
        } else {
            removeGroupMembers(connection, groupJid, Collections.singletonList(userJid));
        }
    }

    /**
     * An admin ("1") who exits makes the first other stored member the group's owner.
     */
    public void exitGroup(XMPPTCPConnection connection, String groupJid, String adminExit)
    {
        List<String> successors = new ArrayList<>();
        if ("1".equals(adminExit)) {
            // If no other member is stored, the list stays empty and the user leaves without a
            // successor. A non-admin exit never names one.
            String self = connection.getUser().asBareJid().toString();
            for (GroupUser groupUser : CacheManager.groupUserStore.getGroupMembers(groupJid)) {
                if (!self.equals(groupUser.getUserJid())) {
                    successors.add(groupUser.getUserJid());
                    break;
                }
            }
        }
        leaveGroup(connection, groupJid, successors);
    }

    public void makeGroupAdmin(XMPPTCPConnection connection, String groupJid, String userJid) throws Exception
    {
        MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidCreate.entityBareFrom(groupJid))
                .grantAdmin(JidCreate.bareFrom(userJid));
        Intent intent = new Intent("com.veltatix.youbo.group.admin.changed");
        intent.putExtra("room_jid", groupJid);
        broadcast(intent);
    }

    public void createBroadcast(XMPPTCPConnection connection, String groupJid, String title, List<String> userList) throws Exception
    {
        // The whole JSON object is read, changed and written back, and a list with the same
        // address is replaced. saveBroadcasts rewrites both the server copy and the store.
        JsonObject lists = loadBroadcasts(connection);
        JsonObject list = new JsonObject();
        list.addProperty("name", title);
        list.add("users", AppUtils.getDefaultConfig().toJsonTree(userList));
        lists.add(groupJid, list);
        saveBroadcasts(connection, lists);
    }

    public void getBroadcasts(XMPPTCPConnection connection) throws Exception
    {
        // A null connection makes saveBroadcasts refresh only the local store from the server
        // copy.
        saveBroadcasts(null, loadBroadcasts(connection));
    }

    public void addBroadcastUsers(XMPPTCPConnection connection, String groupJid, List<String> userList) throws Exception
    {
        changeBroadcastUsers(connection, groupJid, userList, true);
    }

    public void removeBroadcastUsers(XMPPTCPConnection connection, String groupJid, List<String> userList) throws Exception
    {
        changeBroadcastUsers(connection, groupJid, userList, false);
    }

    public void renameBroadcast(XMPPTCPConnection connection, String groupJid, String subject) throws Exception
    {
        JsonObject lists = loadBroadcasts(connection);
        // The list must already exist: for an unknown address, getAsJsonObject returns null and
        // the call throws.
        lists.getAsJsonObject(groupJid).addProperty("name", subject);
        saveBroadcasts(connection, lists);
    }

    public void deleteBroadcast(XMPPTCPConnection connection, String groupJid) throws Exception
    {
        JsonObject lists = loadBroadcasts(connection);
        lists.remove(groupJid);
        saveBroadcasts(connection, lists);
        // saveBroadcasts rewrites only the lists still present, so the members stored for the
        // deleted list are removed here.
        CacheManager.groupUserStore.deleteGroupUsers(groupJid);
    }

    public void blockUser(XMPPConnection connection, String userJid) throws Exception
    {
        boolean error = false;
        try {
            // A server error or no answer is recorded as error, and the stored flag is left
            // unchanged. Other exceptions reach the caller without a broadcast.
            BlockingCommandManager.getInstanceFor(connection).blockContacts(Collections.singletonList(JidCreate.from(userJid)));
        } catch (XMPPException | SmackException.NoResponseException e) {
            AppLog.logError(TAG, e);
            error = true;
        }
        storeBlocked(userJid, true, error);
    }

    public void unblockUser(XMPPConnection connection, String userJid) throws Exception
    {
        boolean error = false;
        try {
            BlockingCommandManager.getInstanceFor(connection).unblockContacts(Collections.singletonList(JidCreate.from(userJid)));
        } catch (XMPPException | SmackException.NoResponseException e) {
            AppLog.logError(TAG, e);
            error = true;
        }
        storeBlocked(userJid, false, error);
    }

    /**
     * Marks every stored contact blocked or not as the server's block list says.
     */
    public void getBlockList(XMPPConnection connection) throws Exception
    {
        ArrayList<String> blocked = new ArrayList<>();
        for (Jid jid : BlockingCommandManager.getInstanceFor(connection).getBlockList()) {
            blocked.add(jid.toString());
        }
        for (com.weldania.model.Roster roster : ChatApplication.getDaoSession().getRosterDao().loadAll()) {
            // Every stored contact is rewritten, so a contact unblocked elsewhere is cleared here
            // too.
            roster.setIsBlock(blocked.contains(roster.getJid()));
            ChatApplication.getDaoSession().getRosterDao().update(roster);
        }
        Intent intent = new Intent("com.veltatix.youbo.blocklist.result");
        intent.putStringArrayListExtra("block_list", blocked);
        broadcast(intent);
    }

    /**
     * The flag goes into the user's vCard, where others read it before asking for last activity.
     */
    public void setLastSeenPrivacy(XMPPTCPConnection connection, String hideLastSeen)
    {
        try {
            VCardManager manager = VCardManager.getInstanceFor(connection);
            VCard vCard = manager.loadVCard();
            // The whole own vCard is loaded and saved back, so only this field changes.
            vCard.setField("LASTSEEN_PRIVACY", hideLastSeen);
            manager.saveVCard(vCard);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    /**
     * The server keeps no history (no archive), so clearing is local: every stored chat of this
     * type is emptied.
     */
    public void clearAllChats(XMPPTCPConnection connection, String chatType)
    {
        for (com.weldania.model.Recent recent : CacheManager.pendingStore.getRecents()) {
            com.weldania.model.Roster roster = CacheManager.contactStore.getRoster(recent.getJid());
            // Only recent chats whose stored contact type equals chatType are cleared. Recent
            // chats without a stored contact are skipped.
            if (roster != null && roster.getRosterType() != null && roster.getRosterType().equals(chatType)) {
                CacheManager.messageStore.clearAllMessages(recent.getJid(), true);
            }
        }
        broadcast(new Intent("com.veltatix.youbo.messages.cleared"));
    }

    /**
     * The screen has already cleared the chat in the store (keeping starred messages or not);
     * the other screens are told to reload it.
     */
    public void clearChat(XMPPTCPConnection connection, String rosterJid, String chatType)
    {
        Intent intent = new Intent("com.veltatix.youbo.messages.cleared");
        intent.putExtra("roster_jid", rosterJid);
        intent.putExtra("chat_type", chatType);
        broadcast(intent);
    }

    /**
     * The ids come comma separated; the messages are marked deleted here (only for this user).
     */
    public void deleteMessages(XMPPTCPConnection connection, String messageIds, String chatType)
    {
        // The ids are used as given, without trimming, so "a, b" gives "a" and " b".
        List<String> mids = Arrays.asList(messageIds.split(","));
        CacheManager.messageStore.deleteMessages(mids, true);
        for (String mid : mids) {
            broadcastStatus(mid);
        }
    }

    /**
     * Every roster contact not stored yet is added with its vCard.
     */
    public void getRoster(XMPPTCPConnection connection) throws Exception
    {
        Roster roster = Roster.getInstanceFor(connection);
        // reloadAndWait blocks until the server's roster arrives, so the loop sees the full list.
        // Contacts already stored are not refreshed.
        roster.reloadAndWait();
        for (RosterEntry entry : roster.getEntries()) {
            String jid = entry.getJid().toString();
            if (!CacheManager.contactStore.hasRoster(jid)) {
                saveVCard(connection, jid, "live_contact");
            }
        }
        broadcast(new Intent("com.veltatix.youbo.roster.result"));
    }

    public void fetchVCard(XMPPConnection connection, String jid) throws Exception
    {
        com.weldania.model.Roster roster = CacheManager.contactStore.getRoster(jid);
        // A stored contact keeps its current active type; otherwise the contact is marked
        // unknown_contact.
        saveVCard(connection, jid, roster != null ? roster.getIsActiveType() : "unknown_contact");
        broadcast(new Intent("com.veltatix.youbo.profile.result"));
    }

    /**
     * After the account is made: publishes the user's vCard from the signed-in profile.
     */
    public void confirmRegistration(XMPPTCPConnection connection, String username) throws Exception
    {
        VCardManager manager = VCardManager.getInstanceFor(connection);
        VCard vCard = manager.loadVCard();
        // The jabber id is built from the given username and the connection's service domain.
        vCard.setJabberId(username + "@" + connection.getXMPPServiceDomain());
        vCard.setNickName(PrefsManager.INSTANCE.getString("nickname"));
        vCard.setEmailHome(PrefsManager.INSTANCE.getString("email"));
        vCard.setField("PHOTO_URL", PrefsManager.INSTANCE.getString("profile_image"));
        manager.saveVCard(vCard);
    }

    /**
     * The web chat key is kept in the account's private storage (XEP-0049), where the web client
     * of the same account reads it.
     */
    public void changeWebChatKey(XMPPTCPConnection connection, String password) throws Exception
    {
        DefaultPrivateData data = new DefaultPrivateData("webchat", "urn:weldania:webchat");
        // The key is XML-escaped the same way as the broadcast lists.
        data.setValue("key", StringUtils.escapeForXmlText(password).toString());
        PrivateDataManager.getInstanceFor(connection).setPrivateData(data);
    }

    private static final String TAG = XmppSender.class.getSimpleName();

    private static void broadcast(Intent intent) {
        // Uses the application context, so the static helpers work without a service instance.
        LocalBroadcastManager.getInstance(ChatApplication.getAppContext()).sendBroadcast(intent);
    }

    public static void broadcastStatus(String mid) {
        Intent intent = new Intent("com.veltatix.youbo.message.status");
        intent.putExtra("message_id", mid);
        broadcast(intent);
    }

    /**
     * The stanza left for the server: "N" (not sent) becomes "A".
     */
    private static void markSent(String mid) {
        com.weldania.model.Message message = CacheManager.messageStore.findMessageById(mid);
        // Only a message still at N changes. A status that a fast receipt has already moved on is
        // not set back to A.
        if (message != null && "N".equals(message.getStatus())) {
            message.setStatus("A");
            CacheManager.messageStore.updateMessage(message, true);
            broadcastStatus(mid);
        }
    }

    private static Resourcepart nick(XMPPConnection connection) {
        // fromOrThrowUnchecked turns an invalid local part into an unchecked exception.
        return Resourcepart.fromOrThrowUnchecked(connection.getUser().getLocalpart().toString());
    }

    private static void send(XMPPConnection connection, Stanza stanza) {
        // Every send failure, such as a closed stream, is logged and not passed on.
        try {
            connection.sendStanza(stanza);
        } catch (Exception e) {
            AppLog.logError(TAG, e);
        }
    }

    private static void sendPresenceType(XMPPConnection connection, String to, Presence.Type type) {
        try {
            Presence presence = new Presence(type);
            // Subscription presences go to the bare address, without a resource.
            presence.setTo(JidCreate.bareFrom(to));
            send(connection, presence);
        } catch (XmppStringprepException e) {
            AppLog.logError(TAG, e);
        }
    }

    private static void sendState(XMPPConnection connection, String to, ChatState chatState, Message.Type type) {
        try {
            // Chat states go to the full address given; for groups that is the room.
            Message message = new Message(JidCreate.from(to), type);
            message.addExtension(new ChatStateExtension(chatState));
            send(connection, message);
        } catch (XmppStringprepException e) {
            AppLog.logError(TAG, e);
        }
    }

    /**
     * Stores a group or broadcast list as a roster entry whose vCard nickname is its name.
     */
    private static void storeGroup(String jid, String name, String type) {
        Contact contact = new Contact();
        contact.setJid(jid);
        contact.setNickName(name);
        contact.setGroupType(type);
        // Groups and broadcast lists are stored as active with a both-way subscription, so they
        // are listed like mutual contacts.
        contact.setIsActiveType("live_contact");
        contact.setSubscription("both");
        CacheManager.contactStore.addContact(contact, type);
    }

    private static void saveVCard(XMPPConnection connection, String jid, String isActiveType) throws Exception {
        VCard vCard = loadVCard(connection, jid);
        Contact contact = new Contact();
        contact.setJid(jid);
        String nickName = AppUtils.trimOrEmpty(vCard.getNickName());
        // An empty or blank vCard nickname falls back to the address passed through
        // AppUtils.stripDomain.
        contact.setNickName(nickName.isEmpty() ? AppUtils.stripDomain(jid) : nickName);
        contact.setEmail(vCard.getEmailHome());
        contact.setImage(vCard.getField("PHOTO_URL"));
        contact.setStatus(vCard.getField("DESC"));
        contact.setLastSeenPrivacyFlag(vCard.getField("LASTSEEN_PRIVACY"));
        contact.setIsActiveType(isActiveType);
        // Fetched users are stored with type chat, whatever active type is passed in.
        CacheManager.contactStore.addContact(contact, "chat");
    }

    /**
     * A user who never saved a vCard has none on the server: an empty one stands for it.
     */
    private static VCard loadVCard(XMPPConnection connection, String jid) throws Exception {
        try {
            return VCardManager.getInstanceFor(connection).loadVCard(JidCreate.entityBareFrom(jid));
        } catch (XMPPException.XMPPErrorException e) {
            // Only item-not-found becomes an empty card; any other server error still reaches the
            // caller.
            if (e.getXMPPError().getCondition() != XMPPError.Condition.item_not_found) {
                throw e;
            }
            return new VCard();
        }
    }

    private static void storeBlocked(String userJid, boolean blocked, boolean error) {
        com.weldania.model.Roster roster = CacheManager.contactStore.getRoster(userJid);
        // A failed server call, or a contact that is not stored, leaves the store unchanged. The
        // result is broadcast either way, with the error flag.
        if (roster != null && !error) {
            roster.setIsBlock(blocked);
            ChatApplication.getDaoSession().getRosterDao().update(roster);
        }
        Intent intent = new Intent("com.veltatix.youbo.blocklist.result");
        intent.putExtra("user_jid", userJid);
        intent.putExtra("is_blocked", blocked);
        intent.putExtra("error", error);
        broadcast(intent);
    }

    /**
     * Broadcast lists live in the account's private storage (XEP-0049) as one JSON object:
     * list address -> {"name", "users"}.
     */
    private static JsonObject loadBroadcasts(XMPPConnection connection) throws Exception {
        DefaultPrivateData data = (DefaultPrivateData) PrivateDataManager.getInstanceFor(connection)
                .getPrivateData("broadcasts", "urn:weldania:broadcasts");
        String value = data.getValue("lists");
        // If no lists value is stored yet, the result is an empty object, so the first
        // createBroadcast starts a new map.
        return value == null ? new JsonObject() : AppUtils.getDefaultConfig().fromJson(value, JsonObject.class);
    }

    /**
     * Writes the lists to the server (unless connection is null) and mirrors them in the store.
     */
    private static void saveBroadcasts(XMPPConnection connection, JsonObject lists) throws Exception {
        if (connection != null) {
            DefaultPrivateData data = new DefaultPrivateData("broadcasts", "urn:weldania:broadcasts");
            // The JSON is escaped so that its quotes and angle brackets do not break the stanza;
            // the XML parser undoes the escaping when the value is read back.
            data.setValue("lists", StringUtils.escapeForXmlText(lists.toString()).toString());
            PrivateDataManager.getInstanceFor(connection).setPrivateData(data);
        }
        // Each list present is written to the store again: its contact row is rewritten and its
        // stored members are replaced by the users array.
        for (Map.Entry<String, JsonElement> entry : lists.entrySet()) {
            JsonObject list = entry.getValue().getAsJsonObject();
            storeGroup(entry.getKey(), list.get("name").getAsString(), "broadcast");
            CacheManager.groupUserStore.deleteGroupUsers(entry.getKey());
            for (JsonElement user : list.getAsJsonArray("users")) {
                ChatApplication.getDaoSession().getGroupUserDao().insert(new GroupUser(null, entry.getKey(), user.getAsString()));
            }
        }
    }

    private static void changeBroadcastUsers(XMPPConnection connection, String groupJid, List<String> userList, boolean add) throws Exception {
        JsonObject lists = loadBroadcasts(connection);
        // Existing users named in userList are dropped first, and on an add they are appended at
        // the end, so an add makes no duplicates and a remove drops every copy. For example, users
        // [a,b,c] with add [b,d] give [a,c,b,d], and remove [b] gives [a,c].
        JsonObject list = lists.getAsJsonObject(groupJid);
        JsonArray users = new JsonArray();
        for (JsonElement user : list.getAsJsonArray("users")) {
            if (!userList.contains(user.getAsString())) {
                users.add(user);
            }
        }
        if (add) {
            for (String user : userList) {
                users.add(user);
            }
        }
        list.add("users", users);
        saveBroadcasts(connection, lists);
    }
}
