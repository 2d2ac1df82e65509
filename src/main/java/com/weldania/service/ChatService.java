/*
 * A sticky service that owns the app's XMPP connection. onCreate starts a handler thread and calls
 * initialize, which configures the connection, registers the listeners and starts connecting.
 * ConnectTask connects off the main thread, connected signs in, and authenticated completes the
 * session by sending offline work and presence. Incoming stanzas are sorted into messages, typing
 * states, markers and presences, saved through CacheManager and reported to the screens as local
 * broadcasts. Start intents go to the handler thread. A static reference lets other code ask
 * whether chat is online.
 */
package com.weldania.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldania.ChatApplication;
import com.weldania.R;
import com.weldania.data.CacheManager;
import com.weldania.event.MessageEvent;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.LogoutHelper;
import com.weldania.media2.PrefsManager;
import com.weldania.model.MsgStatus;
import com.weldania.models.MessageDetail;
import com.weldania.xmpp.XmppSender;
import com.weldania.xmpp.listener.ChatMessageListener;
import com.weldania.xmpp.listener.ChatStateListener;
import com.weldania.xmpp.listener.ConnectionStateListener;
import com.weldania.xmpp.listener.MediaListener;
import com.weldania.xmpp.listener.PresenceListener;
import com.weldania.xmpp.listener.RosterListener;

import java.io.IOException;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StandardExtensionElement;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jxmpp.stringprep.XmppStringprepException;

public class ChatService extends Service implements ConnectionListener, MediaListener, RosterListener, ChatStateListener, ChatMessageListener,
        PresenceListener, ChatServiceHost, ConnectionStateListener {
    private static final String TAG = ChatService.class.getSimpleName();

    private Context appContext;
    private OfflineReceiptSender sessionHelper;
    private PresenceHelper rosterHelper;
    private XMPPTCPConnection xmppConnection;
    /**
     * Static reference that is set on connect and on authentication and cleared on close, error,
     * failed reconnection or destroy. isXmppConnected reads it without needing a service instance.
     */
    private static XMPPConnection activeConnection;
    private XmppSender xmppManager;
    /**
     * True while a ConnectTask runs, so reconnectIfNeeded does not start a second connect. The
     * task's pre and post hooks set and clear it on the main thread.
     */
    private boolean connecting;
    /**
     * Handler on the service's own thread. Start commands and group invitations are posted to it,
     * so they run off the main thread and in order.
     */
    private volatile ServiceIntentHandler mainHandler;

    private static void setActiveConnection(XMPPTCPConnection connection) {
        activeConnection = connection;
    }

    /**
     * Builds the connection from the string resources and the signed-in user's name and password,
     * adds the listeners and starts connecting; the sign in follows in connected().
     */
    private void initialize()
    {
        try {
            // The port string must parse as an integer; a NumberFormatException is not caught,
            // because only XmppStringprepException is caught below.
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(getString(R.string.domain_name))
                    .setHost(getString(R.string.chat_domain_name))
                    .setPort(Integer.parseInt(getString(R.string.chat_domain_port)))
                    .setUsernameAndPassword(PrefsManager.INSTANCE.getString("username"), PrefsManager.INSTANCE.getString("password"))
                    // One fixed resource: a sign in elsewhere replaces this session (see
                    // connectionClosedOnError).
                    .setResource("mobile")
                    .build();
            xmppConnection = new XMPPTCPConnection(config);
            xmppManager = new XmppSender();
            xmppConnection.addConnectionListener(this);
            // Synchronous listeners get stanzas one at a time in arrival order. A message with a
            // body counts as chat content; one without a body but with a chat state counts as
            // typing; anything else counts as a marker. Error messages are dropped.
            xmppConnection.addSyncStanzaListener(stanza -> {
                Message message = (Message) stanza;
                if (message.getType() == Message.Type.error) {
                    return;
                }
                if (message.getBody() != null) {
                    onChatMessage(message);
                } else if (message.hasExtension(ChatStateExtension.NAMESPACE)) {
                    onChatState(message);
                } else {
                    onMessageMarker(message);
                }
            }, StanzaTypeFilter.MESSAGE);
            xmppConnection.addSyncStanzaListener(stanza -> onPresence((Presence) stanza), StanzaTypeFilter.PRESENCE);
            Roster roster = Roster.getInstanceFor(xmppConnection);
            // With accept_all the roster answers subscription requests by itself; onPresence only
            // adds the request in the other direction.
            roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
            roster.addRosterLoadedListener(new RosterLoadedListener() {
                @Override
                public void onRosterLoaded(Roster loaded) {
                    ChatService.this.onRosterLoaded();
                }

                @Override
                public void onRosterLoadingFailed(Exception exception) {
                    AppLog.logError(TAG, exception);
                }
            });
            // Each incoming message that asks for a receipt is answered automatically, so
            // onChatMessage never sends receipts itself.
            DeliveryReceiptManager.getInstanceFor(xmppConnection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
            // An invitation to a group is taken: the user joins it.
            MultiUserChatManager.getInstanceFor(xmppConnection).addInvitationListener(
                    (connection, room, inviter, reason, password, message, invitation) ->
                            mainHandler.post(() -> {
                                try {
                                    // The join runs on the service handler thread rather than on
                                    // the listener's thread, because joinGroup blocks while it
                                    // waits for the room's subject.
                                    xmppManager.joinGroup(xmppConnection, room.getRoom().toString());
                                } catch (Exception e) {
                                    AppLog.logError(TAG, e);
                                }
                            }));
            // The reconnection manager retries after the stream drops with an error.
            // reconnectIfNeeded then starts the first connect.
            ReconnectionManager.getInstanceFor(xmppConnection).enableAutomaticReconnection();
            reconnectIfNeeded();
        } catch (XmppStringprepException e) {
            AppLog.logError(TAG, e);
        }
    }


    /**
     * Connects on a background thread; connect blocks until the stream is open or has failed.
     * Nothing is done when there is no connection, when it is already connected, or when the user
     * has logged out. Failures are only logged.
     */
    private class ConnectTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... param) {
            if (null != xmppConnection && !xmppConnection.isConnected() && !PrefsManager.INSTANCE.getBoolean("is_logout")) {
                try {
                    xmppConnection.connect();
                } catch (XMPPException | SmackException | IOException | InterruptedException e) {
                    AppLog.logError(TAG, e);
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            connecting = true;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            connecting = false;
        }
    }

    /**
     * A connect starts only when none is running and the stream is closed. On an open stream the
     * code goes straight to signing in. A call made while a ConnectTask runs is ignored.
     */
    private void reconnectIfNeeded() {
        if (!connecting) {
            if (!xmppConnection.isConnected()) {
                new ConnectTask().execute();
            } else {
                this.onIdle();
            }
        }
    }

    /**
     * Signs in on a connected stream that is not signed in yet.
     */
    private void onIdle() {
        try {
            // Every failure of login, including wrong credentials, goes to onLoginFailed, which
            // broadcasts that the connection failed.
            if (!xmppConnection.isAuthenticated()) {
                xmppConnection.login();
            }
        } catch (Exception e) {
            onLoginFailed(e);
        }
    }

    public static boolean isXmppConnected() {
        // connected already sets activeConnection before the sign in finishes, so both checks are
        // needed before chat counts as online.
        return (null != activeConnection && activeConnection.isConnected() && activeConnection.isAuthenticated());
    }

    /**
     * Sends the offline receipts and pending messages, starts the ping, announces the user's
     * availability and tells the screens that the sign in is done.
     */
    private void finishAuthentication() {
        // Pending receipts and queued messages go out before availability is announced. The login
        // broadcast is sent last, after all of them have been handed to the connection.
        sendOfflineMessages();
        xmppManager.sendPing(xmppConnection);
        xmppManager.sendAvailability(xmppConnection);
        broadcastIntent(new Intent("com.veltatix.youbo.login.result"));
    }

    @Override
    public void sendOfflineMessages()
    {
        // Both helpers are created in onCreate, so this must not run before it.
        sessionHelper.sendOfflineReceipts(xmppManager, xmppConnection);
        rosterHelper.sendPending(xmppManager, xmppConnection);
    }

    public void broadcastIntent(Intent intent)
    {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void sendStanza(String id)
    {
        rosterHelper.sendStanza(id, xmppManager, xmppConnection);
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {
        AppLog.logWarning(TAG, "XMPPConnection is authenticated");
        setActiveConnection(this.xmppConnection);
        // A chat that was open when the session ended gets a last-activity request. It is queued
        // through the service's own start command, so it runs on the handler thread.
        String userName = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("on_going_chat"));
        if (!userName.isEmpty()) {
            startService(new Intent(this, ChatService.class)
                    .setAction("com.veltatix.youbo.lastactivity")
                    .putExtra("username", userName));
        }
        finishAuthentication();
    }

    /**
     * A text (or media) message: stored as delivered ("D"), counted unread in the recent chats and
     * shown. Plain text from other clients is wrapped as a "text" detail. Our own group messages
     * coming back from the group are skipped.
     */
    @Override
    public void onChatMessage(Message message) {
        boolean group = message.getType() == Message.Type.groupchat;
        String chatUser = message.getFrom().asBareJid().toString();
        // In a group the nickname (the resource part) plus the service domain gives the sender's
        // address. For example, nickname N becomes N@ followed by the domain. This works because
        // XmppSender.nick sets each nickname to the user's local part.
        String sender = group ? message.getFrom().getResourceOrEmpty() + "@" + xmppConnection.getXMPPServiceDomain() : chatUser;
        // Room messages without a nickname come from the room itself. Copies of the user's own
        // group messages are also skipped, because the room sends each message back to its sender.
        if (group && (message.getFrom().getResourceOrNull() == null || sender.equals(xmppConnection.getUser().asBareJid().toString()))) {
            return;
        }
        String body = message.getBody();
        MessageDetail detail;
        try {
            // If the body cannot be read as a stored detail it is treated as plain text; the store
            // may throw on such input, so the exception is caught.
            detail = CacheManager.messageStore.getMessageDetail(body);
        } catch (RuntimeException e) {
            detail = null;
        }
        if (detail == null || TextUtils.isEmpty(detail.getMessageType())) {
            detail = new MessageDetail();
            detail.setMessageType("text");
            detail.setMessage(body);
            // The plain text is serialized again as a detail, so the stored body has the same JSON
            // shape as messages sent from this app.
            body = AppUtils.getDefaultConfig().toJson(detail);
        }
        if (detail.getMedia() != null) {
            // A received medium waits for its download (5), whatever state the sender's copy had.
            detail.getMedia().setIsDownloaded(5);
            body = AppUtils.getDefaultConfig().toJson(detail);
        }
        DelayInformation delay = DelayInformation.from(message);
        com.weldania.model.Message msg = new com.weldania.model.Message();
        msg.setMid(message.getStanzaId());
        msg.setChatUser(chatUser);
        msg.setGroupChatSender(group ? sender : null);
        msg.setMsgBody(body);
        msg.setMsgType(detail.getMessageType());
        msg.setChatType(group ? "groupchat" : "chat");
        msg.setIsSender(false);
        // A delay stamp is present on offline and room-history messages and gives the send time in
        // milliseconds. Multiplied by 1000 it becomes the microsecond scale of msgTime, which
        // fetchHistory divides back; for example, 1500 ms is stored as 1500000.
        msg.setMsgTime(delay != null ? String.valueOf(delay.getStamp().getTime() * 1000) : AppUtils.getTimestamp());
        msg.setStatus("D");
        msg.setIsCarbon(false);
        msg.setIsFavourite(false);
        msg.setIsRecall(false);
        msg.setIsDeleted(false);
        // The message is saved before the broadcasts, so a listener that reads the store finds it.
        // pendingStore then counts one unread message for this chat.
        CacheManager.messageStore.saveMessage(msg, true);
        CacheManager.pendingStore.addPending(msg.getMid(), chatUser, 1);
        Intent intent = new Intent("com.veltatix.youbo.message.received");
        intent.putExtra("message", AppUtils.getDefaultConfig().toJson(msg));
        broadcastIntent(intent);
        // Screens get a local broadcast with the full message JSON and also an EventBus event that
        // carries only the id.
        EventBus.getDefault().post(new MessageEvent("received", msg.getMid()));
    }

    /**
     * Typing in a chat ("username", empty "jid") or by a member of a group ("jid").
     */
    @Override
    public void onChatState(Message message) {
        boolean group = message.getType() == Message.Type.groupchat;
        String userJid = group ? message.getFrom().getResourceOrEmpty() + "@" + xmppConnection.getXMPPServiceDomain() : "";
        // Typing the room sends back for the user is dropped by comparing this nickname-based
        // address with the user's bare address.
        if (group && userJid.equals(xmppConnection.getUser().asBareJid().toString())) {
            return;
        }
        ChatStateExtension state = (ChatStateExtension) message.getExtension(ChatStateExtension.NAMESPACE);
        Intent intent = new Intent("com.veltatix.youbo.composing");
        intent.putExtra("username", message.getFrom().asBareJid().toString());
        intent.putExtra("jid", userJid);
        // The listener in initialize routes a message here only when it carries a chat state.
        // action holds the enum name, for example composing or paused.
        intent.putExtra("action", state.getChatState().name());
        broadcastIntent(intent);
    }

    /**
     * Delivery receipts ("D"), displayed markers ("S") and recalls of stored messages.
     */
    @Override
    public void onMessageMarker(Message message) {
        String from = message.getFrom().asBareJid().toString();
        DeliveryReceipt receipt = DeliveryReceipt.from(message);
        StandardExtensionElement displayed = message.getExtension("displayed", "urn:xmpp:chat-markers:0");
        StandardExtensionElement recall = message.getExtension("apply-to", "urn:xmpp:fasten:0");
        // The checks run in this order, so a stanza with more than one marker is handled only by
        // the first that matches.
        if (receipt != null) {
            updateStatus(receipt.getId(), "D");
        } else if (displayed != null) {
            updateStatus(displayed.getAttributeValue("id"), "S");
        } else if (recall != null) {
            String mid = recall.getAttributeValue("id");
            CacheManager.messageStore.markRecalled(Collections.singletonList(mid), from);
            XmppSender.broadcastStatus(mid);
        }
    }

    /**
     * Our sent message was delivered or seen; seen is never set back to delivered.
     */
    private void updateStatus(String mid, String status) {
        com.weldania.model.Message msg = CacheManager.messageStore.findMessageById(mid);
        // Only messages the user sent are updated, and a receipt for an unknown id is ignored. A
        // message goes from N to A in XmppSender.markSent, then to D or S here. An S message is
        // left alone.
        if (msg == null || !msg.getIsSender() || "S".equals(msg.getStatus())) {
            return;
        }
        // The receipt's time is stored before the message's status, so whoever sees the new status
        // also finds its time.
        MsgStatus msgStatus = CacheManager.msgStatusStore.findStatusByMid(mid);
        if (msgStatus != null) {
            if ("D".equals(status)) {
                msgStatus.setReceivedTime(AppUtils.getTimestamp());
            } else {
                msgStatus.setSeenTime(AppUtils.getTimestamp());
            }
            // The status row is written directly through the DAO. A message without a status row
            // still gets its new status.
            ChatApplication.getDaoSession().getMsgStatusDao().update(msgStatus);
        }
        msg.setStatus(status);
        CacheManager.messageStore.updateMessage(msg, true);
        XmppSender.broadcastStatus(mid);
    }

    /**
     * A subscription request is accepted by the roster; here the user asks back, so both see each
     * other. Availability of contacts (not of group occupants) goes to the screens.
     */
    @Override
    public void onPresence(Presence presence) {
        String from = presence.getFrom().asBareJid().toString();
        // Only subscribe, available and unavailable are handled; other presence types, such as
        // subscribed, unsubscribe and error, are ignored.
        if (presence.getType() == Presence.Type.subscribe) {
            RosterEntry entry = Roster.getInstanceFor(xmppConnection).getEntry(presence.getFrom().asBareJid());
            // The request back is sent only when there is no entry or the user does not yet
            // receive the contact's presence, so a mutual subscription is not requested twice.
            if (entry == null || !entry.canSeeHisPresence()) {
                xmppManager.sendSubscribeTo(xmppConnection, from);
            }
        } else if ((presence.getType() == Presence.Type.available || presence.getType() == Presence.Type.unavailable)
                && MUCUser.from(presence) == null) {
            Intent intent = new Intent("com.veltatix.youbo.presence");
            intent.putExtra("username", from);
            intent.putExtra("presence_available", presence.isAvailable());
            broadcastIntent(intent);
        }
    }

    @Override
    public void onRosterLoaded() {
        // On each roster load, contacts whose presence is not yet visible are asked again, then
        // the screens are told to reload the contacts.
        xmppManager.sendSubscribe(xmppConnection);
        broadcastIntent(new Intent("com.veltatix.youbo.roster.result"));
    }

    @Override
    public void onLoginFailed(Exception e) {
        AppLog.logError(TAG, e);
        Intent intent = new Intent("com.veltatix.youbo.connection.failed.called");
        intent.putExtra("message", "Server error, kindly try again later");
        broadcastIntent(intent);
    }

    @Override
    public ChatService getChatService() {
        return this;
    }

    @Override
    public void reconnect(){
        // With no connection (never built, or cleared in connectionClosed) a new one is
        // configured; otherwise the existing one is reconnected if needed.
        if (null != xmppConnection) {
            reconnectIfNeeded();
        }
        else {
            initialize();
        }
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
        AppLog.logWarning(TAG, "XMPPConnection is connected");
        setActiveConnection(this.xmppConnection);
        // The sign in starts here each time the stream opens, both after ConnectTask and after an
        // automatic reconnection.
        if (!xmppConnection.isAuthenticated()) {
            onIdle();
        }
    }

    @Override
    public void connectionClosed() {
        AppLog.logWarning(TAG, "XMPPConnection is closed");
        // A clean close drops both the static reference and this one, so reconnect builds a new
        // connection from the current preferences. After a logout, or with no network, the
        // connection stays closed.
        setActiveConnection(null);
        xmppConnection = null;
        if (ChatApplication.isNetworkAvailable(this) && !PrefsManager.INSTANCE.getBoolean("is_logout")) {
            reconnect();
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        AppLog.logWarning(TAG, "XMPPConnection is closed due to an error: " + e.getMessage());
        // Unlike a clean close, this keeps the connection field, so the reconnection manager can
        // reuse it.
        setActiveConnection(null);

        // The server reports a sign in elsewhere with the same resource this way. The stream is
        // then disconnected and the user is logged out locally.
        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("Replaced by new connection")){
            xmppConnection.disconnect();
            LogoutHelper logoutHelper = new LogoutHelper();
            logoutHelper.logout();

            try {
                Intent onLogoutIntent = new Intent(appContext, Class.forName(""));
                startActivity(onLogoutIntent);
            }
            catch (Exception ex){
                AppLog.logError("ChatApp", ex);
            }
        }

        // The failure broadcast goes out for every error close, including the replaced-session
        // case.
        Intent intent = new Intent("com.veltatix.youbo.connection.failed.called");
        intent.putExtra("message", "Server error, kindly try again later");
        broadcastIntent(intent);
    }

    @Override
    public void reconnectionSuccessful() {
        AppLog.logWarning(TAG, "XMPPConnection reconnection is successful");
    }

    @Override
    public void reconnectingIn(int seconds) {
        AppLog.logWarning(TAG, "XMPPConnection is reconnecting in " + seconds);
    }

    @Override
    public void reconnectionFailed(Exception e) {
        AppLog.logWarning(TAG, "XMPPConnection reconnection is failed");
        AppLog.logError(TAG, e);
        // AlreadyLoggedInException means the stream is in fact signed in, so the static connection
        // is kept. Any other failure marks chat as offline.
        if(!(e instanceof SmackException.AlreadyLoggedInException)){
            setActiveConnection(null);
        }

        Intent intent = new Intent("com.veltatix.youbo.connection.failed.called");
        intent.putExtra("message", "Server error, kindly try again later");
        broadcastIntent(intent);
    }

    @Override
    public XMPPTCPConnection getConnection()
    {
        return xmppConnection;
    }

    @Override
    public XmppSender getChatManager()
    {
        return xmppManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers use startService with an action.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // All start commands and invitation joins run in order on this looper thread, off the main
        // thread.
        HandlerThread handlerThread = new HandlerThread("ChatApp.Service");
        handlerThread.start();

        Looper looper = handlerThread.getLooper();
        mainHandler = new ServiceIntentHandler(looper, this);

        new ServiceHelper();
        // The helpers must exist before initialize, because the callbacks after sign in use
        // sessionHelper and rosterHelper.
        sessionHelper = new OfflineReceiptSender();
        new ServiceMarker();
        rosterHelper = new PresenceHelper();
        new SdkInitializer(this);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != xmppConnection) {
            // Automatic reconnection is turned off and this listener removed before disconnecting.
            // Otherwise the disconnect would reach connectionClosed, which calls reconnect.
            ReconnectionManager manager = ReconnectionManager.getInstanceFor(xmppConnection);
            manager.disableAutomaticReconnection();
            xmppConnection.removeConnectionListener(this);
            xmppConnection.disconnect();
            setActiveConnection(null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, Android recreates the service after it is killed, possibly with a
        // null intent, which is passed to postIntent unchanged.
        MessageDispatcher.postIntent(startId, mainHandler, intent);
        return START_STICKY;
    }
}
