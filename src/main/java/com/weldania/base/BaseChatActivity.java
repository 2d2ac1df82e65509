/*
 * Routes the chat service's local broadcasts to per-screen hooks. The receiver is registered in
 * onResume and removed in onPause, so only the screen in front gets broadcasts, and one missed
 * while paused is not replayed. onResume also asks for the chat connection again when the
 * preferences say the user is signed in. dispatch maps each action to its hook, unpacking extras
 * into typed arguments. The two connection-failure actions fall to a default branch that shows a
 * toast.
 */
package com.weldania.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldania.R;
import com.weldania.media2.AppUtils;
import com.weldania.media2.PrefsManager;
import com.weldania.media2.ToastHelper;
import com.weldania.model.Message;
import com.weldania.service.ChatService;

/**
 * Base of every screen. It keeps the application context, builds the views in onCreate, asks the
 * chat service to reconnect when a signed-in user comes back to a screen, and while the screen is
 * in front passes the local broadcasts of ChatService and MediaService to the hooks below.
 * The hooks do nothing here; each screen overrides the ones it shows.
 */
public abstract class BaseChatActivity extends AppCompatActivity {

    /**
     * A broadcast reaches a screen only if its action is declared here and added to the filter in
     * onResume. An action added to the filter without a case in dispatch falls into the default
     * branch and shows a connection toast.
     */
    public static final String ACTION_LOGIN_RESULT = "com.veltatix.youbo.login.result";
    public static final String ACTION_ROSTER_RESULT = "com.veltatix.youbo.roster.result";
    public static final String ACTION_PROFILE_RESULT = "com.veltatix.youbo.profile.result";
    /** Extras: "required" (boolean), "room_jid". */
    public static final String ACTION_PARTICIPANTS_RESULT = "com.veltatix.youbo.group.participants.result";
    /** Extras: "room_jid", "from_jid". */
    public static final String ACTION_GROUP_USER_JOINED = "com.veltatix.youbo.group.user.joined";
    /** Extras: "room_jid" (also for the three below). */
    public static final String ACTION_GROUP_USER_REMOVED = "com.veltatix.youbo.group.user.removed";
    public static final String ACTION_GROUP_ADMIN_CHANGED = "com.veltatix.youbo.group.admin.changed";
    public static final String ACTION_GROUP_PROFILE_UPDATED = "com.veltatix.youbo.group.profile.updated";
    /** Extras: "username", "presence_available" (boolean). */
    public static final String ACTION_PRESENCE = "com.veltatix.youbo.presence";
    /** Extras: "last_seen" (long, seconds since the contact's last activity). */
    public static final String ACTION_LAST_SEEN_RESULT = "com.veltatix.youbo.lastseen.result";
    /** Extras: "username" (who types), "jid" (group member, empty in a one-to-one chat), "action". */
    public static final String ACTION_COMPOSING = "com.veltatix.youbo.composing";
    /** Extras: "message" (Message as JSON). */
    public static final String ACTION_MEDIA_DOWNLOADED = "com.veltatix.youbo.service.action.mediadownloadcallback";
    /** Extras: "message" (Message as JSON). */
    public static final String ACTION_MESSAGE_DELIVERED = "com.veltatix.youbo.message.delivered";
    public static final String ACTION_MESSAGES_CLEARED = "com.veltatix.youbo.messages.cleared";
    /** Extras: "message_id". */
    public static final String ACTION_MEDIA_LOAD = "com.veltatix.youbo.media.load";
    /** Extras: "error" (boolean), "is_blocked" (boolean). */
    public static final String ACTION_BLOCK_LIST_RESULT = "com.veltatix.youbo.blocklist.result";
    /** Extras: "message" (Message as JSON). */
    public static final String ACTION_MESSAGE_RECEIVED = "com.veltatix.youbo.message.received";
    /** Extras: "message_id". */
    public static final String ACTION_MESSAGE_STATUS = "com.veltatix.youbo.message.status";
    /** Extras: "message" (text to show). */
    public static final String ACTION_CONNECTION_FAILED = "com.veltatix.youbo.connection.failed.called";
    public static final String ACTION_CONNECTION_ERROR = "com.veltatix.youbo.chat.connection.error.response";

    /**
     * Set in onCreate, so it is null before then; it outlives the activity, and
     * reconnectChatService starts the service with it.
     */
    protected Context appContext;

    /**
     * A single receiver instance, so the object unregistered in onPause is the same one registered
     * in onResume.
     */
    private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dispatch(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filter is rebuilt on each resume and lists every action, so one registration covers
        // all hooks.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{ACTION_LOGIN_RESULT, ACTION_ROSTER_RESULT, ACTION_PROFILE_RESULT,
                ACTION_PARTICIPANTS_RESULT, ACTION_GROUP_USER_JOINED, ACTION_GROUP_USER_REMOVED,
                ACTION_GROUP_ADMIN_CHANGED, ACTION_GROUP_PROFILE_UPDATED, ACTION_PRESENCE,
                ACTION_LAST_SEEN_RESULT, ACTION_COMPOSING, ACTION_MEDIA_DOWNLOADED, ACTION_MESSAGE_DELIVERED,
                ACTION_MESSAGES_CLEARED, ACTION_MEDIA_LOAD, ACTION_BLOCK_LIST_RESULT, ACTION_MESSAGE_RECEIVED,
                ACTION_MESSAGE_STATUS, ACTION_CONNECTION_FAILED, ACTION_CONNECTION_ERROR}) {
            filter.addAction(action);
        }
        // LocalBroadcastManager delivers only in-process broadcasts, on the main thread, so hooks
        // may touch views directly.
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, filter);
        reconnectChatService();
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, mirroring onResume; a broadcast sent while paused is
        // lost, so a screen that needs fresh state must reload it on resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
        super.onPause();
    }

    /**
     * Sets the screen's layout and views; called from onCreate.
     */
    protected abstract void setupViews();

    /**
     * The app stops the chat service whenever it goes to the background; a signed-in user's chat
     * session is started again when a screen comes to the front.
     */
    public void reconnectChatService() {
        // A signed-out user gets nothing here; a signed-in one has the logout flag cleared before
        // the service is asked to reconnect.
        if (PrefsManager.INSTANCE.getBoolean("is_logged_in")) {
            PrefsManager.INSTANCE.putBoolean("is_logout", false);
            // startService delivers the reconnect action to the service and starts the service
            // first if it is not running.
            startService(new Intent(appContext, ChatService.class).setAction("com.veltatix.youbo.reconnect"));
        }
    }

    /**
     * Pulls out the extras each action carries and calls the matching hook; a missing string extra
     * arrives as null and a missing boolean as false.
     */
    private void dispatch(Intent intent) {
        switch (intent.getAction()) {
            case ACTION_LOGIN_RESULT:
                onLoginResult();
                break;
            case ACTION_ROSTER_RESULT:
                onRosterReceived();
                break;
            case ACTION_PROFILE_RESULT:
                onProfileUpdateResult();
                break;
            case ACTION_PARTICIPANTS_RESULT:
                // An intent without "required" calls onParticipantsFetched(false, roomJid).
                onParticipantsFetched(intent.getBooleanExtra("required", false), intent.getStringExtra("room_jid"));
                break;
            case ACTION_GROUP_USER_JOINED:
                onUserJoinedGroup(intent.getStringExtra("room_jid"), intent.getStringExtra("from_jid"));
                break;
            case ACTION_GROUP_USER_REMOVED:
                onUserRemovedFromGroup(intent.getStringExtra("room_jid"));
                break;
            case ACTION_GROUP_ADMIN_CHANGED:
                onGroupAdminChanged(intent.getStringExtra("room_jid"));
                break;
            case ACTION_GROUP_PROFILE_UPDATED:
                onGroupProfileUpdated(intent.getStringExtra("room_jid"));
                break;
            case ACTION_PRESENCE:
                onPresenceReceived(intent);
                break;
            case ACTION_LAST_SEEN_RESULT:
                // A missing extra becomes 0, the same as a contact seen just now.
                onLastSeenReceived(intent.getLongExtra("last_seen", 0L));
                break;
            case ACTION_COMPOSING:
                onComposingReceived(intent.getStringExtra("username"), intent.getStringExtra("jid"),
                        intent.getStringExtra("action"));
                break;
            case ACTION_MEDIA_DOWNLOADED:
                onMediaDownloaded(intent);
                break;
            case ACTION_MESSAGE_DELIVERED:
                // readMessage decodes the JSON extra, so subclasses get a Message object instead
                // of text.
                onMessageDelivered(readMessage(intent));
                break;
            case ACTION_MESSAGES_CLEARED:
                onMessagesCleared();
                break;
            case ACTION_MEDIA_LOAD:
                onMediaLoaded(intent.getStringExtra("message_id"));
                break;
            case ACTION_BLOCK_LIST_RESULT:
                onBlockListReceived(intent);
                break;
            case ACTION_MESSAGE_RECEIVED:
                onMessageReceived(readMessage(intent));
                break;
            case ACTION_MESSAGE_STATUS:
                onMessageStatusChanged(intent.getStringExtra("message_id"));
                break;
            // Of the filtered actions, only the two connection ones reach this branch; a null
            // message extra falls back to the generic cannot-connect string.
            default:
                // The two connection failures: the user is told, the screen stays as it is.
                String message = intent.getStringExtra("message");
                ToastHelper.show(this, message != null ? message : getString(R.string.error_cannot_connect_server));
                break;
        }
    }

    /**
     * Decodes the "message" extra into a Message with the JSON configuration from
     * AppUtils.getDefaultConfig.
     */
    private static Message readMessage(Intent intent) {
        return AppUtils.getDefaultConfig().fromJson(intent.getStringExtra("message"), Message.class);
    }

    /**
     * The hooks below are empty defaults, so a screen overrides only the events it shows and the
     * rest are dropped without notice.
     */
    protected void onLoginResult() {
    }

    protected void onRosterReceived() {
    }

    protected void onProfileUpdateResult() {
    }

    protected void onParticipantsFetched(boolean required, String roomJid) {
    }

    protected void onUserJoinedGroup(String roomJid, String fromJid) {
    }

    /**
     * The removed-user, admin and profile hooks receive the "room_jid" extra under the parameter
     * name jid.
     */
    protected void onUserRemovedFromGroup(String jid) {
    }

    protected void onGroupAdminChanged(String jid) {
    }

    protected void onGroupProfileUpdated(String jid) {
    }

    /**
     * Presence and the block list get the whole intent, so the screen reads "username" and
     * "presence_available", or "error" and "is_blocked", itself.
     */
    protected void onPresenceReceived(Intent intent) {
    }

    /**
     * offsetTime is the "last_seen" extra, a number of seconds, not a timestamp.
     */
    protected void onLastSeenReceived(long offsetTime) {
    }

    /**
     * who is the typist's username; jid is empty in a one-to-one chat.
     */
    protected void onComposingReceived(String who, String jid, String action) {
    }

    /**
     * The download hook gets the raw intent and decodes the "message" extra itself.
     */
    protected void onMediaDownloaded(Intent data) {
    }

    protected void onMessageDelivered(Message message) {
    }

    protected void onMessagesCleared() {
    }

    /**
     * mid is the "message_id" extra, as in onMessageStatusChanged.
     */
    protected void onMediaLoaded(String mid) {
    }

    protected void onBlockListReceived(Intent intent) {
    }

    protected void onMessageReceived(Message message) {
    }

    protected void onMessageStatusChanged(String mid) {
    }
}
