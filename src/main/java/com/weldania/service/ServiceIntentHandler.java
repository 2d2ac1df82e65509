/*
 * Runs chat-service requests on a looper thread. Each posted message carries an Intent, and its
 * action is matched through a chain of switch methods: connection, then profile, chat, recall,
 * group, broadcast and user actions. Each stage's default branch passes the action on to the next
 * stage. Every step reaches XMPP through the ChatServiceHost, which supplies the connection, the
 * XmppSender and reconnects. Exceptions raised while matching or running an action are caught and
 * logged, so one failing request is not thrown out of the dispatch.
 */
package com.weldania.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weldania.R;
import com.weldania.media2.AppLog;
import com.weldania.media2.DomainUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.v2.models.CallDetails;
import com.weldania.v2.models.Profile;

import java.util.ArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chatstates.ChatState;

public class ServiceIntentHandler extends Handler implements ServiceCallback {
    private static final String TAG = ServiceIntentHandler.class.getSimpleName();
    /**
     * Connection and sender are fetched from the host on every use; this handler keeps no
     * connection of its own.
     */
    private ChatServiceHost host;

    ServiceIntentHandler(Looper looper, ChatServiceHost host) {
        super(looper);
        this.host = host;
    }

    private void updateLastSeenVisibility() {
        PrefsManager prefsManager = PrefsManager.INSTANCE;
        // A set preference sends "1" and an unset or false one sends "0" as the privacy value.
        String hideLastSeen = prefsManager.getBoolean("hide_last_seen") ? "1" : "0";
        host.getChatManager().setLastSeenPrivacy(host.getConnection(), hideLastSeen);
    }

    private void clearAllMessages(Intent intent) {
        // chat_type is passed through as given and may be null when the intent lacks it.
        host.getChatManager().clearAllChats(host.getConnection(), intent.getStringExtra("chat_type"));
    }

    /**
     * Sixth stage. group_id and user_list are read up front for every action and are null for
     * intents that lack them; unmatched actions go to handleUserEvent.
     */
    private void handleBroadcastEvent(String action, Intent intent) {
        try {
            String groupJid = intent.getStringExtra("group_id");
            ArrayList<String> userList = intent.getStringArrayListExtra("user_list");
            // For create.broadcast, group_id supplies the new broadcast's jid and group_name its
            // title.
            switch (action) {
                case "com.veltatix.youbo.group.get.roster":
                    host.getChatManager().getGroupRoster(host.getConnection());
                    break;
                case "com.veltatix.youbo.create.broadcast":
                    String title = intent.getStringExtra("group_name");
                    host.getChatManager().createBroadcast(host.getConnection(), groupJid, title, userList);
                    break;
                case "com.veltatix.youbo.get.broadcasts":
                    host.getChatManager().getBroadcasts(host.getConnection());
                    break;
                case "com.veltatix.youbo.broadcast.add.users":
                    host.getChatManager().addBroadcastUsers(host.getConnection(), groupJid, userList);
                    break;
                case "com.veltatix.youbo.broadcast.remove.users":
                    host.getChatManager().removeBroadcastUsers(host.getConnection(), groupJid, userList);
                    break;
                case "com.veltatix.youbo.update.broadcast.name":
                    String subject = intent.getStringExtra("group_name");
                    host.getChatManager().renameBroadcast(host.getConnection(), groupJid, subject);
                    break;
                case "com.veltatix.youbo.delete.broadcast":
                    host.getChatManager().deleteBroadcast(host.getConnection(), groupJid);
                    break;
                default:
                    handleUserEvent(action, intent);
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Only a chat type of exactly groupchat uses sendChatStateTo. Any other value, null included,
     * takes the one-to-one call, whose argument order differs.
     */
    private void sendChatState(String jid, ChatState state, String chatType) {
        if ("groupchat".equals(chatType))
            host.getChatManager().sendChatStateTo(host.getConnection(), jid, state);
        else
            host.getChatManager().sendChatState(jid, state, host.getConnection());
    }

    private void clearChatHistory(Intent intent) {
        host.getChatManager().clearChat(host.getConnection(), intent.getStringExtra("roster_jid"), intent.getStringExtra("chat_type"));
    }

    /**
     * Fifth stage, reached from handleRecallEvent; unmatched actions fall through to
     * handleBroadcastEvent.
     */
    private void handleGroupEvent(String action, Intent intent) {
        try {
            switch (action) {
                case "com.veltatix.youbo.create.group":
                    String groupName = intent.getStringExtra("group_name");
                    String groupDomain = intent.getStringExtra("group_domain");
                    host.getChatManager().createGroup(host.getConnection(), groupName, groupDomain);
                    break;
                case "com.veltatix.youbo.join.group":
                    String joinGroupJid = intent.getStringExtra("group_id");
                    host.getChatManager().joinGroup(host.getConnection(), joinGroupJid);
                    break;
                case "com.veltatix.youbo.group.info.update":
                    // getParcelableExtra yields null when group_profile is absent, and that null
                    // is passed on unchanged.
                    Profile profile = intent.getParcelableExtra("group_profile");
                    host.getChatManager().updateGroupInfo(host.getConnection(), profile);
                    break;
                case "com.veltatix.youbo.group.add.participants":
                    ArrayList<String> userList = intent.getStringArrayListExtra("user_list");
                    host.getChatManager().addGroupMembers(host.getConnection(), intent.getStringExtra("group_id"), userList);
                    break;
                case "com.veltatix.youbo.group.remove.participant":
                    host.getChatManager().removeGroupMember(host.getConnection(), intent.getStringExtra("group_id"),
                            intent.getStringExtra("user_jid"), intent.getStringExtra("admin_remove_action"));
                    break;
                case "com.veltatix.youbo.group.exit.participant":
                    String exitGroupJid = intent.getStringExtra("group_id");
                    String adminExit = intent.getStringExtra("admin_exit_group");
                    host.getChatManager().exitGroup(host.getConnection(), exitGroupJid, adminExit);
                    break;
                case "com.veltatix.youbo.group.make.admin":
                    String adminGroupJid = intent.getStringExtra("group_id");
                    String userJid = intent.getStringExtra("user_jid");
                    host.getChatManager().makeGroupAdmin(host.getConnection(), adminGroupJid, userJid);
                    break;
                case "com.veltatix.youbo.group.get.participants":
                    String membersGroupJid = intent.getStringExtra("group_id");
                    host.getChatManager().getGroupMembers((XMPPConnection) host.getConnection(), membersGroupJid);
                    break;
                case "com.veltatix.youbo.get.groups":
                    // The group domain is built by formatting the sample_domain string resource
                    // with the service's domain suffix.
                    String domain = String.format(host.getChatService().getString(R.string.sample_domain), DomainUtils.getDomainSuffix(host.getChatService()));
                    host.getChatManager().getGroups((XMPPConnection) host.getConnection(), domain);
                    break;
                default:
                    handleBroadcastEvent(action, intent);
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void deleteMessages(Intent intent) {
        host.getChatManager().deleteMessages(host.getConnection(), intent.getStringExtra("messages_to_delete"), intent.getStringExtra("chat_type"));
    }

    /**
     * Second stage. Every action from here down the chain needs a connected, authenticated
     * connection; otherwise a reconnect is requested and this request is dropped, not retried.
     */
    private void handleProfileEvent(String action, Intent intent) {
        try {
            // handleConnectionEvent has already returned for a null connection, so getConnection
            // is non-null here.
            if (!host.getConnection().isConnected() || !host.getConnection().isAuthenticated()) {
                Log.d(TAG, "handleProfileEvents");
                host.reconnect();
                return;
            }
            switch (action) {
                case "com.veltatix.youbo.getroster":
                    host.getChatManager().getRoster(host.getConnection());
                    break;
                case "com.veltatix.youbo.profile":
                    Profile requestedProfile = intent.getParcelableExtra("profile");
                    host.getChatManager().updateProfile(host.getConnection(), requestedProfile);
                    break;
                case "com.veltatix.youbo.getprofile":
                    // Fetches the signed-in user's own vCard, whose jid comes from stored
                    // preferences rather than the intent.
                    host.getChatManager().fetchVCard((XMPPConnection) host.getConnection(), PrefsManager.INSTANCE.getUserJid());
                    break;
                case "com.veltatix.youbo.sendchat":
                    String rawMessage = intent.getStringExtra("message");
                    // The raw message extra is handed unchanged to the host's sendStanza.
                    host.sendStanza(rawMessage);
                    break;
                case "com.veltatix.youbo.sendoffline":
                    host.sendOfflineMessages();
                    break;
                case "com.veltatix.youbo.unknown_vcard":
                    String unknownVcardJid = intent.getStringExtra("roster_jid");
                    host.getChatManager().fetchVCard((XMPPConnection) host.getConnection(), unknownVcardJid);
                    break;
                default:
                    handleChatEvent(action, intent);
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Null intents or actions are dropped silently. Any action other than logout, login included,
     * triggers only a reconnect while the connection is absent or not connected.
     */
    private void handleConnectionEvent(Intent msg) {
        if (msg == null)
            return;
        try {
            String action = msg.getAction();
            // This return is needed before the switch, because switching on a null String throws
            // NullPointerException.
            if (action == null)
                return;

            if (host.getConnection() == null || !host.getConnection().isConnected()) {
                if (!"com.veltatix.youbo.logout".equals(action)) {
                    host.reconnect();
                    return;
                }
                // A logout with no connection object has nothing to disconnect. With a
                // disconnected connection object, logout still reaches the switch and calls
                // disconnect.
                if (host.getConnection() == null)
                    return;
            }

            switch (action) {
                // Login requests a reconnect even on a live connection, logging both tags first.
                case "com.veltatix.youbo.login":
                    AppLog.logDebug(TAG, "LOGIN_REQ");
                    AppLog.logDebug(TAG, "RECONNECT");
                    host.reconnect();
                    break;
                case "com.veltatix.youbo.reconnect":
                    AppLog.logDebug(TAG, "RECONNECT");
                    host.reconnect();
                    break;
                case "com.veltatix.youbo.logout":
                    AppLog.logDebug(TAG, "LOGOUT_REQ");
                    host.getConnection().disconnect();
                    break;
                case "com.veltatix.youbo.register.confirmation":
                    // The jid to confirm is the stored username preference, not an intent extra.
                    String registerJid = PrefsManager.INSTANCE.getString("username");
                    host.getChatManager().confirmRegistration(host.getConnection(), registerJid);
                    break;
                default:
                    // Any non-connection action enters the chain at profile handling.
                    handleProfileEvent(action, msg);
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Fourth stage. Both recall actions send a typed recall for message_id to roster_jid and
     * differ only in chat versus groupchat type. There is no try here, so failures in this method
     * are caught by handleChatEvent.
     */
    private void handleRecallEvent(String action, Intent intent) {
        switch (action) {
            case "com.veltatix.youbo.sendrecall":
                String mid = intent.getStringExtra("message_id");
                String jid = intent.getStringExtra("roster_jid");
                host.getChatManager().sendTypedMessage(host.getConnection(), mid, jid, "recall", Message.Type.chat);
                break;
            case "com.veltatix.youbo.grouprecall":
                mid = intent.getStringExtra("message_id");
                jid = intent.getStringExtra("roster_jid");
                host.getChatManager().sendTypedMessage(host.getConnection(), mid, jid, "recall", Message.Type.groupchat);
                break;
            default:
                handleGroupEvent(action, intent);
                break;
        }
    }

    /**
     * A NotConnectedException is logged and triggers a reconnect. Any other exception propagates
     * to handleChatEvent's catch.
     */
    private void handleLastActivity(Intent intent) {
        try {
            host.getChatManager().getLastActivity(host.getConnection(), intent.getStringExtra("username"));
        } catch (SmackException.NotConnectedException e) {
            Log.d(TAG, "handleLastActivity");
            AppLog.logError(TAG, e);
            host.reconnect();
        }
    }

    /**
     * Third stage. Seen receipts, chat states, last-activity and last-seen requests, and delete or
     * clear requests are handled here; the rest go to handleRecallEvent.
     */
    private void handleChatEvent(String action, Intent intent) {
        try {
            switch (action) {
                case "com.veltatix.youbo.sendseen":
                    String mid = intent.getStringExtra("message_id");
                    String toJid = intent.getStringExtra("roster_jid");
                    host.getChatManager().sendTypedMessage(host.getConnection(), mid, toJid, "seen", Message.Type.chat);
                    break;
                case "com.veltatix.youbo.compose":
                    sendChatState(intent.getStringExtra("username"), ChatState.composing, intent.getStringExtra("chat_type"));
                    break;
                case "com.veltatix.youbo.compose.gone":
                    sendChatState(intent.getStringExtra("username"), ChatState.gone, intent.getStringExtra("chat_type"));
                    break;
                case "com.veltatix.youbo.lastactivity":
                    handleLastActivity(intent);
                    break;
                case "com.veltatix.youbo.lastseen":
                    updateLastSeenVisibility();
                    break;
                case "com.veltatix.youbo.delete.messages":
                    deleteMessages(intent);
                    break;
                case "com.veltatix.youbo.clear.messages":
                    clearChatHistory(intent);
                    break;
                case "com.veltatix.youbo.clear.all.messages":
                    clearAllMessages(intent);
                    break;
                default:
                    handleRecallEvent(action, intent);
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Last stage. The switch has no default, so an action matched nowhere in the chain ends here
     * with nothing sent or logged.
     */
    private void handleUserEvent(String action, Intent intent) {
        try {
            switch (action) {
                case "com.veltatix.youbo.blockuser":
                    host.getChatManager().blockUser((XMPPConnection) host.getConnection(), intent.getStringExtra("user_jid"));
                    break;
                case "com.veltatix.youbo.unblockuser":
                    host.getChatManager().unblockUser((XMPPConnection) host.getConnection(), intent.getStringExtra("user_jid"));
                    break;
                case "com.veltatix.youbo.blocklist":
                    host.getChatManager().getBlockList((XMPPConnection) host.getConnection());
                    break;
                case "com.veltatix.youbo.change_web_chat_key":
                    String password = intent.getStringExtra("password");
                    host.getChatManager().changeWebChatKey(host.getConnection(), password);
                    break;
                case "call":
                    CallDetails request = intent.getParcelableExtra("call_details");
                    host.getChatManager().sendCallDetails(host.getConnection(), request);
                    break;
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Every request enters here: obj is cast to Intent and passed to the connection stage, and
     * arg1 is not read.
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        handleConnectionEvent((Intent) msg.obj);
    }
}
