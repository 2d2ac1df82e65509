/*
 * Runs the chat service in Robolectric against a live local XMPP server. Each test registers two
 * fresh accounts with prosodyctl, sets the login preferences, creates ChatService, and waits until
 * it is connected and has broadcast its login result; it then connects a plain Smack client as the
 * peer. Tests act through service intents or the application's send methods, then check what the
 * peer's collector receives, what the store holds and which local broadcasts arrive. Robolectric
 * keeps startService calls and main-thread work queued, so the await, pump and nextPeerMessage
 * helpers keep idling the looper and delivering ChatService intents while they poll.
 */
package com.weldania.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldania.ChatApplication;
import com.weldania.R;
import com.weldania.base.BaseChatActivity;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;
import com.weldania.recall.MessageRecallSender;
import com.weldania.v2.models.ChatMessage;
import com.weldania.xmpp.XmppSender;

import org.jivesoftware.smack.StanzaCollector;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The chat service against the local prosody (build/prosody.sh): the app's user signs in through
 * ChatService; the other user is a second Smack client that sends with the app's XmppSender.
 * Both accounts are made with prosodyctl and removed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    private static final String CONFIG = "/etc/prosody/weldania.cfg.lua";
    private static final String PASSWORD = "secret1";

    private ChatApplication app;
    private ServiceController<ChatService> controller;
    private String self;
    private String peerName;
    private String peerJid;
    private String domain;
    private XMPPTCPConnection peer;
    private StanzaCollector peerInbox;
    /**
     * Written on the main looper by the receiver and scanned by received(); a synchronized list
     * needs its lock held by hand while it is iterated.
     */
    private final List<Intent> broadcasts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Raised before each start so every command carries its own start id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = (ChatApplication) RuntimeEnvironment.getApplication();
        domain = app.getString(R.string.domain_name);
        // Eight random hex characters keep each test's accounts apart from those of other runs.
        String suffix = UUID.randomUUID().toString().substring(0, 8);
        self = "ua" + suffix;
        peerName = "ub" + suffix;
        peerJid = peerName + "@" + domain;
        prosodyctl("register", self, domain, PASSWORD);
        prosodyctl("register", peerName, domain, PASSWORD);

        // The service signs in with these values; wrongPasswordIsReportedToTheScreens shows that a
        // changed password is picked up on reconnect.
        PrefsManager.INSTANCE.putString("username", self);
        PrefsManager.INSTANCE.putString("password", PASSWORD);
        PrefsManager.INSTANCE.putString("sender_user_jid", self + "@" + domain);
        PrefsManager.INSTANCE.putBoolean("is_logout", false);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BaseChatActivity.ACTION_MESSAGE_RECEIVED, BaseChatActivity.ACTION_MESSAGE_STATUS,
                BaseChatActivity.ACTION_COMPOSING, BaseChatActivity.ACTION_LAST_SEEN_RESULT, BaseChatActivity.ACTION_LOGIN_RESULT,
                BaseChatActivity.ACTION_BLOCK_LIST_RESULT, BaseChatActivity.ACTION_PARTICIPANTS_RESULT,
                BaseChatActivity.ACTION_CONNECTION_FAILED}) {
            filter.addAction(action);
        }
        // Registered before the service is created so the first login result is not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);

        controller = Robolectric.buildService(ChatService.class).create();
        await(ChatService::isXmppConnected);
        // Being connected is not enough; the tests below also need the login result to have
        // reached the screens.
        await(() -> received(BaseChatActivity.ACTION_LOGIN_RESULT) != null);

        peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(domain)
                .setHost(app.getString(R.string.chat_domain_name))
                .setPort(Integer.parseInt(app.getString(R.string.chat_domain_port)))
                .setUsernameAndPassword(peerName, PASSWORD)
                .setResource("peer")
                .build());
        // Accepting every subscription lets the app see the peer's presence after its first
        // message, which the last-seen test needs.
        Roster.getInstanceFor(peer).setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        // Automatic receipts are off, so the peer sends received and seen only when a test does,
        // in the order it chooses.
        DeliveryReceiptManager.getInstanceFor(peer).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.disabled);
        // Created before login, so no message that arrives right after sign-in is lost.
        peerInbox = peer.createStanzaCollector(StanzaTypeFilter.MESSAGE);
        peer.connect().login();
    }

    @After
    public void tearDown() throws Exception {
        // Set before the deliberate disconnect, as the tests do whenever they drop the connection
        // on purpose.
        PrefsManager.INSTANCE.putBoolean("is_logout", true);
        if (controller.get().getConnection() != null) {
            controller.get().getConnection().disconnect();
        }
        peer.disconnect();
        controller.destroy();
        // Accounts are removed by full jid, although they were registered by local part and
        // domain.
        prosodyctl("deluser", self + "@" + domain);
        prosodyctl("deluser", peerJid);
    }

    @Test
    public void textFromAppReachesPeerAndComesBackDeliveredThenSeen() throws Exception {
        Message message = sendText("hello");

        org.jivesoftware.smack.packet.Message stanza = nextPeerMessage(m -> m.getBody() != null);
        // The app uses the message id as the stanza id, and the body is the detail JSON.
        assertEquals(message.getMid(), stanza.getStanzaId());
        assertEquals("hello", AppUtils.getDefaultConfig().fromJson(stanza.getBody(), MessageDetail.class).getMessage());
        // The stored message moves from N to A after sending, then to D on the peer's received and
        // to S on its seen.
        await(() -> "A".equals(stored(message.getMid()).getStatus()));

        XmppSender peerSender = new XmppSender();
        peerSender.sendTypedMessage(peer, message.getMid(), self + "@" + domain, "received", org.jivesoftware.smack.packet.Message.Type.chat);
        await(() -> "D".equals(stored(message.getMid()).getStatus()));
        peerSender.sendTypedMessage(peer, message.getMid(), self + "@" + domain, "seen", org.jivesoftware.smack.packet.Message.Type.chat);
        await(() -> "S".equals(stored(message.getMid()).getStatus()));
        // Seen also stamps a seen time on the message's status row.
        assertNotNull(CacheManager.msgStatusStore.findStatusByMid(message.getMid()).getSeenTime());
        assertEquals(message.getMid(), received(BaseChatActivity.ACTION_MESSAGE_STATUS).getStringExtra("message_id"));

        // A late delivery receipt does not take "seen" back (the text after it is handled after it).
        peerSender.sendTypedMessage(peer, message.getMid(), self + "@" + domain, "received", org.jivesoftware.smack.packet.Message.Type.chat);
        org.jivesoftware.smack.packet.Message after = new org.jivesoftware.smack.packet.Message(JidCreate.from(self + "@" + domain), "after");
        after.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        peer.sendStanza(after);
        // The peer's stanzas are handled in order, so once this marker is stored the late receipt
        // has been handled too.
        await(() -> stored(after.getStanzaId()) != null);
        assertEquals("S", stored(message.getMid()).getStatus());
    }

    @Test
    public void textFromPeerIsStoredShownAndReceipted() throws Exception {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMid("m" + UUID.randomUUID().toString().replace("-", ""));
        MessageDetail detail = new MessageDetail();
        detail.setMessageType("text");
        detail.setMessage("hi there");
        chatMessage.setMsgBody(AppUtils.getDefaultConfig().toJson(detail));
        // Sent with the app's own XmppSender from the peer's connection, so the stanza looks as
        // another app user's would.
        new XmppSender().sendChatMessage(chatMessage, self + "@" + domain, null, null, peer);

        await(() -> stored(chatMessage.getMid()) != null && received(BaseChatActivity.ACTION_MESSAGE_RECEIVED) != null);
        Message stored = stored(chatMessage.getMid());
        assertFalse(stored.getIsSender());
        // Incoming messages are stored as delivered, under the bare peer jid, and count one unread
        // in the recents.
        assertEquals("D", stored.getStatus());
        assertEquals(peerJid, stored.getChatUser());
        assertEquals("text", stored.getMsgType());
        assertEquals(1, (int) CacheManager.pendingStore.getRecent(peerJid).getUnReadCount());
        Message shown = AppUtils.getDefaultConfig().fromJson(
                received(BaseChatActivity.ACTION_MESSAGE_RECEIVED).getStringExtra("message"), Message.class);
        assertEquals(chatMessage.getMid(), shown.getMid());
        // The app acknowledges the delivery (XEP-0184).
        nextPeerMessage(m -> chatMessage.getMid().equals(receiptId(m)));

        // Plain text from another client is kept as a "text" message.
        org.jivesoftware.smack.packet.Message plain = new org.jivesoftware.smack.packet.Message(JidCreate.from(self + "@" + domain), "plain words");
        plain.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        peer.sendStanza(plain);
        await(() -> stored(plain.getStanzaId()) != null);
        // The plain body is wrapped into a text detail, so getMessageDetail reads back the raw
        // words.
        assertEquals("plain words", CacheManager.messageStore.getMessageDetail(stored(plain.getStanzaId()).getMsgBody()).getMessage());
    }

    @Test
    public void typingGoesBothWays() throws Exception {
        // The compose intent names the peer and the chat type; the service must then send a
        // composing chat state.
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.compose")
                .putExtra("username", peerJid).putExtra("chat_type", "chat"));
        org.jivesoftware.smack.packet.Message state = nextPeerMessage(m -> m.hasExtension(ChatStateExtension.NAMESPACE));
        assertEquals(ChatState.composing, ((ChatStateExtension) state.getExtension(ChatStateExtension.NAMESPACE)).getChatState());

        new XmppSender().sendTyping(peer, self + "@" + domain);
        // The peer's typing shows up as a composing broadcast.
        await(() -> received(BaseChatActivity.ACTION_COMPOSING) != null);
        Intent composing = received(BaseChatActivity.ACTION_COMPOSING);
        assertEquals(peerJid, composing.getStringExtra("username"));
        // For a one-to-one chat the jid extra is empty and the sender is in username.
        assertEquals("", composing.getStringExtra("jid"));
        assertTrue("composing".equalsIgnoreCase(composing.getStringExtra("action")));
    }

    @Test
    public void lastSeenIsOnlineThenSecondsAfterTheContactLeaves() throws Exception {
        // The first message to a new contact asks to see their presence; the peer accepts.
        sendText("hello");
        nextPeerMessage(m -> m.getBody() != null);
        Roster roster = Roster.getInstanceFor(controller.get().getConnection());
        // Waits until the roster shows the peer available, so the first lookup below sees it
        // online.
        await(() -> roster.getPresence(JidCreate.bareFromOrThrowUnchecked(peerJid)).isAvailable());

        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.lastactivity").putExtra("username", peerJid));
        await(() -> received(BaseChatActivity.ACTION_LAST_SEEN_RESULT) != null);
        // Zero means online now; -2 as the default tells a missing extra apart from any real
        // answer.
        assertEquals(0L, received(BaseChatActivity.ACTION_LAST_SEEN_RESULT).getLongExtra("last_seen", -2));

        peer.disconnect();
        await(() -> !roster.getPresence(JidCreate.bareFromOrThrowUnchecked(peerJid)).isAvailable());
        // At least one second must pass after the peer leaves, so the answer can be 1 or more.
        Thread.sleep(1500);
        // Cleared so received() cannot return the earlier online answer.
        broadcasts.clear();
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.lastactivity").putExtra("username", peerJid));
        await(() -> received(BaseChatActivity.ACTION_LAST_SEEN_RESULT) != null);
        assertTrue(received(BaseChatActivity.ACTION_LAST_SEEN_RESULT).getLongExtra("last_seen", -2) >= 1);
    }

    @Test
    public void recallReachesTheOtherSideAndDeleteIsLocal() throws Exception {
        Message mine = sendText("oops");
        nextPeerMessage(m -> m.getBody() != null);
        new MessageRecallSender().recallMessages(peerJid, "chat", Collections.singletonList(mine.getMid()));
        // pump delivers any service start the recall queued.
        pump();
        org.jivesoftware.smack.packet.Message recall = nextPeerMessage(m -> m.hasExtension("apply-to", "urn:xmpp:fasten:0"));
        // The recall travels as an apply-to element in the urn:xmpp:fasten:0 namespace, whose id
        // attribute is the recalled mid.
        assertEquals(mine.getMid(), ((StandardExtensionElement) recall.getExtension("apply-to", "urn:xmpp:fasten:0")).getAttributeValue("id"));

        // The peer recalls a message it sent to the app.
        ChatMessage theirs = new ChatMessage();
        theirs.setMid("r" + UUID.randomUUID().toString().replace("-", ""));
        theirs.setMsgBody("{\"messageType\":\"text\",\"message\":\"secret\"}");
        XmppSender peerSender = new XmppSender();
        peerSender.sendChatMessage(theirs, self + "@" + domain, null, null, peer);
        await(() -> stored(theirs.getMid()) != null);
        peerSender.sendTypedMessage(peer, theirs.getMid(), self + "@" + domain, "recall", org.jivesoftware.smack.packet.Message.Type.chat);
        await(() -> stored(theirs.getMid()).getIsRecall());
        // A recall from the peer empties the stored text but keeps the row, flagged recalled.
        assertEquals("", CacheManager.messageStore.getMessageDetail(stored(theirs.getMid()).getMsgBody()).getMessage());

        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.delete.messages")
                .putExtra("messages_to_delete", mine.getMid()).putExtra("chat_type", "chat"));
        await(() -> CacheManager.messageStore.getMessage(mine.getMid()) == null);
        // The delete through the service is soft, as in the store: the row is hidden from
        // getMessage but kept flagged deleted.
        assertTrue(stored(mine.getMid()).getIsDeleted());
    }

    @Test
    public void blockStopsDeliveryUntilUnblocked() throws Exception {
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.blockuser").putExtra("user_jid", peerJid));
        await(() -> received(BaseChatActivity.ACTION_BLOCK_LIST_RESULT) != null);
        Intent result = received(BaseChatActivity.ACTION_BLOCK_LIST_RESULT);
        assertTrue(result.getBooleanExtra("is_blocked", false));
        // The default of true makes a missing error extra count as failure.
        assertFalse(result.getBooleanExtra("error", true));

        org.jivesoftware.smack.packet.Message blocked = new org.jivesoftware.smack.packet.Message(JidCreate.from(self + "@" + domain), "blocked?");
        blocked.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        peer.sendStanza(blocked);
        // The server answers the peer with an error, and the app gets nothing.
        nextPeerMessage(m -> m.getType() == org.jivesoftware.smack.packet.Message.Type.error);
        // Checked only after the error reaches the peer, so the blocked message has had its chance
        // to arrive.
        assertNull(stored(blocked.getStanzaId()));

        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.unblockuser").putExtra("user_jid", peerJid));
        // received() returns the latest result; the true default keeps the wait going while only
        // the blocked answer exists.
        await(() -> !received(BaseChatActivity.ACTION_BLOCK_LIST_RESULT).getBooleanExtra("is_blocked", true));
        org.jivesoftware.smack.packet.Message again = new org.jivesoftware.smack.packet.Message(JidCreate.from(self + "@" + domain), "unblocked");
        again.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        peer.sendStanza(again);
        // After unblocking, the same kind of message is stored again.
        await(() -> stored(again.getStanzaId()) != null);
    }

    @Test
    public void groupIsCreatedJoinedAndCarriesMessages() throws Exception {
        AtomicReference<MultiUserChat> invited = new AtomicReference<>();
        MultiUserChatManager.getInstanceFor(peer).addInvitationListener(
                (connection, room, inviter, reason, password, message, invitation) -> invited.set(room));
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.create.group")
                .putExtra("group_name", "Team").putExtra("group_domain", String.format(app.getString(R.string.sample_domain), domain)));
        await(() -> received(BaseChatActivity.ACTION_PARTICIPANTS_RESULT) != null);
        // The participants result names the new room, which is stored as a groupchat roster entry
        // named Team.
        String room = received(BaseChatActivity.ACTION_PARTICIPANTS_RESULT).getStringExtra("room_jid");
        assertEquals("groupchat", CacheManager.contactStore.getRoster(room).getRosterType());
        assertEquals("Team", CacheManager.contactStore.getDisplayName(room));

        ArrayList<String> users = new ArrayList<>(Collections.singletonList(peerJid));
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.group.add.participants")
                .putExtra("group_id", room).putExtra("user_list", users));
        // The invitation reaches the peer's listener, which keeps the room for joining.
        await(() -> invited.get() != null);
        assertEquals(room, invited.get().getRoom().toString());
        invited.get().join(Resourcepart.from(peerName));
        // Joining with the peer's nick must still be recorded under the peer's bare jid.
        await(() -> CacheManager.groupUserStore.isParticipant(room, peerJid));

        Message mine = newText(room, "groupchat", "to all");
        // Group messages go through processGroupMessage, and pump hands its service start on.
        app.processGroupMessage(mine, "groupchat");
        pump();
        org.jivesoftware.smack.packet.Message got = nextPeerMessage(m -> m.getType() == org.jivesoftware.smack.packet.Message.Type.groupchat && m.getBody() != null);
        assertEquals(mine.getMid(), got.getStanzaId());
        // The group gives the message back to the app: it stays the app's own message.
        await(() -> "A".equals(stored(mine.getMid()).getStatus()));
        // The echo is matched by mid, so the row keeps isSender true and only its status moves to
        // A.
        assertTrue(stored(mine.getMid()).getIsSender());

        // The peer answers as a room member.
        invited.get().sendMessage("{\"messageType\":\"text\",\"message\":\"reply\"}");
        await(() -> received(BaseChatActivity.ACTION_MESSAGE_RECEIVED) != null);
        Message reply = AppUtils.getDefaultConfig().fromJson(
                received(BaseChatActivity.ACTION_MESSAGE_RECEIVED).getStringExtra("message"), Message.class);
        assertEquals(room, reply.getChatUser());
        // Incoming group messages use the room as chat user and name the member in
        // groupChatSender.
        assertEquals(peerJid, reply.getGroupChatSender());
        assertEquals("groupchat", stored(reply.getMid()).getChatType());
    }

    @Test
    public void messageWrittenOfflineGoesOutAfterReconnect() throws Exception {
        PrefsManager.INSTANCE.putBoolean("is_logout", true);
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.logout"));
        await(() -> !ChatService.isXmppConnected());

        Message offline = sendText("written offline");
        // While logged out, the message stays stored as N and nothing reaches the peer.
        assertEquals("N", stored(offline.getMid()).getStatus());
        // pollResult does not wait; null means the collector holds nothing yet.
        assertNull(peerInbox.pollResult());

        // The user is back on a screen, which asks the service to reconnect.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        PrefsManager.INSTANCE.putBoolean("is_logout", false);
        // The reconnect must send the pending N message, whose stanza id is its mid.
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.reconnect"));
        org.jivesoftware.smack.packet.Message stanza = nextPeerMessage(m -> m.getBody() != null);
        assertEquals(offline.getMid(), stanza.getStanzaId());
        // Once sent after the reconnect, the message moves to A.
        await(() -> "A".equals(stored(offline.getMid()).getStatus()));
    }

    @Test
    public void wrongPasswordIsReportedToTheScreens() throws Exception {
        PrefsManager.INSTANCE.putString("password", "wrong");
        PrefsManager.INSTANCE.putBoolean("is_logout", true);
        // Dropping the connection directly, with the wrong password already stored, means the
        // reconnect below signs in with it.
        controller.get().getConnection().disconnect();
        await(() -> !ChatService.isXmppConnected());
        broadcasts.clear();
        PrefsManager.INSTANCE.putBoolean("is_logout", false);
        // The cleared logout flag lets the reconnect try; it must fail and broadcast
        // CONNECTION_FAILED.
        startCommand(new Intent(app, ChatService.class).setAction("com.veltatix.youbo.reconnect"));
        await(() -> received(BaseChatActivity.ACTION_CONNECTION_FAILED) != null);
        // The service stays disconnected after the failed sign-in.
        assertFalse(ChatService.isXmppConnected());
    }

    /**
     * Builds an own unsent text message the way the screens do: a fresh mid from the application,
     * status N, the current timestamp and the detail as JSON.
     */
    private Message newText(String to, String chatType, String text) {
        MessageDetail detail = new MessageDetail();
        detail.setMessageType("text");
        detail.setMessage(text);
        Message message = new Message();
        message.setMid(app.generateMessageId());
        message.setChatUser(to);
        message.setChatType(chatType);
        message.setMsgType("text");
        message.setIsSender(true);
        message.setIsRecall(false);
        message.setIsDeleted(false);
        message.setIsFavourite(false);
        message.setStatus("N");
        message.setMsgTime(AppUtils.getTimestamp());
        message.setMsgBody(AppUtils.getDefaultConfig().toJson(detail));
        return message;
    }

    /**
     * Sends as the chat screen does: the application stores the message and asks the service.
     */
    private Message sendText(String text) {
        Message message = newText(peerJid, "chat", text);
        app.processChatMessage(message, "chat");
        // Without pump the recorded start would never reach the service.
        pump();
        return message;
    }

    private Message stored(String mid) {
        // findMessageById also returns rows flagged deleted, so tests can check the delete flag.
        return CacheManager.messageStore.findMessageById(mid);
    }

    private Intent received(String action) {
        synchronized (broadcasts) {
            // Scans from the end so the latest broadcast of that action wins.
            for (int i = broadcasts.size() - 1; i >= 0; i--) {
                if (action.equals(broadcasts.get(i).getAction())) {
                    return broadcasts.get(i);
                }
            }
        }
        return null;
    }

    private static String receiptId(Stanza stanza) {
        org.jivesoftware.smackx.receipts.DeliveryReceipt receipt = org.jivesoftware.smackx.receipts.DeliveryReceipt.from(
                (org.jivesoftware.smack.packet.Message) stanza);
        // Null when the stanza carries no delivery receipt.
        return receipt == null ? null : receipt.getId();
    }

    private void startCommand(Intent intent) {
        // withIntent sets the intent the next onStartCommand receives; the flags are 0.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    /**
     * Robolectric records startService calls: hand them to the service as the system would.
     */
    private void pump() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Other recorded starts are taken off the queue but not run.
            if (ChatService.class.getName().equals(intent.getComponent().getClassName())) {
                startCommand(intent);
            }
        }
    }

    private org.jivesoftware.smack.packet.Message nextPeerMessage(java.util.function.Predicate<org.jivesoftware.smack.packet.Message> test)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Waits up to 200 ms; a message that fails the test is consumed and not seen again.
            org.jivesoftware.smack.packet.Message message = peerInbox.nextResult(200);
            if (message != null && test.test(message)) {
                return message;
            }
            // Between polls the app's queued starts and main-thread work run, so the app can
            // produce what the peer waits for.
            pump();
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("the peer got no such message");
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds, checked every 50 ms after idling and pumping.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            pump();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void prosodyctl(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("prosodyctl");
        command.add("--config");
        command.add(CONFIG);
        Collections.addAll(command, args);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // stdin is closed so prosodyctl cannot wait on input.
        process.getOutputStream().close();
        // The output is read to the end so a full pipe cannot stall the process before waitFor.
        process.getInputStream().readAllBytes();
        process.waitFor();
    }
}
