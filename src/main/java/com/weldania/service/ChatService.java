package com.weldania.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.weldania.ChatApplication;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.LogoutHelper;
import com.weldania.media2.PrefsManager;
import com.weldania.xmpp.XmppSender;
import com.weldania.xmpp.listener.ChatMessageListener;
import com.weldania.xmpp.listener.ChatStateListener;
import com.weldania.xmpp.listener.ConnectionStateListener;
import com.weldania.xmpp.listener.MediaListener;
import com.weldania.xmpp.listener.PresenceListener;
import com.weldania.xmpp.listener.RosterListener;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * Sticky background service that owns the XMPP TCP connection. Intents are handled on its own
 * HandlerThread.
 */
public class ChatService extends Service implements ConnectionListener, MediaListener, RosterListener, ChatStateListener, ChatMessageListener,
        PresenceListener, ChatServiceHost, ConnectionStateListener {
    private static final String TAG = ChatService.class.getSimpleName();

    private Context appContext;
    private OfflineReceiptSender sessionHelper;
    private PresenceHelper rosterHelper;
    private XMPPTCPConnection xmppConnection;
    /**
     * A static copy of the connection, so isXmppConnected can be called without a service
     * instance. It is cleared when the connection closes or fails.
     */
    private static XMPPConnection activeConnection;
    private XmppSender xmppManager;
    /**
     * Set by ConnectTask around a connect attempt, so reconnectIfNeeded does not start a second
     * attempt while one is running.
     */
    private boolean connecting;
    private volatile ServiceIntentHandler mainHandler;

    private static void setActiveConnection(XMPPTCPConnection connection) {
        activeConnection = connection;
    }

    private void initialize()
    {
    }


    private class ConnectTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... param) {
            // Skips the connect attempt when the user has logged out, when there is no connection,
            // or when it is already connected.
            if (null != xmppConnection && !xmppConnection.isConnected() && !PrefsManager.INSTANCE.getBoolean("is_logout")) {
                try {
                    xmppConnection.connect();
                } catch (XMPPException | SmackException | IOException e) {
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
     * Does nothing while a connect attempt is running. Must only be called when xmppConnection is
     * not null.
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

    private void onIdle() {

    }

    public static boolean isXmppConnected() {
        return (null != activeConnection && activeConnection.isConnected() && activeConnection.isAuthenticated());
    }

    /**
     * After the offline receipts are sent and the ping is issued, this method always throws.
     */
    private void finishAuthentication() {
        sendOfflineMessages();
        xmppManager.sendPing(xmppConnection);
        throw null;
    }

    @Override
    public void sendOfflineMessages()
    {
        sessionHelper.sendOfflineReceipts(xmppManager, xmppConnection);
        rosterHelper.sendPending(xmppManager, xmppConnection);
    }

    public void broadcastIntent(Intent intent)
    {
        b.o.a.a_2 broadcastManager = b.o.a.a_2.a(this);
        broadcastManager.a(intent);
    }

    @Override
    public void sendStanza(String id)
    {
        rosterHelper.sendStanza(id, xmppManager, xmppConnection);
        throw null;
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {
        AppLog.logWarning(TAG, "XMPPConnection is authenticated");
        setActiveConnection(this.xmppConnection);
        String userName = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("on_going_chat"));
        if (!userName.isEmpty()) {
            startService(new Intent(this, ChatService.class)
                    .setAction("com.example.chatapp.lastactivity")
                    .putExtra("username", userName));
        }
        finishAuthentication();
        throw null;
    }

    @Override
    public ChatService getChatService() {
        return this;
    }

    @Override
    public void reconnect(){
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
        if (!xmppConnection.isAuthenticated()) {
            onIdle();
        }
    }

    @Override
    public void connectionClosed() {
        AppLog.logWarning(TAG, "XMPPConnection is closed");
        setActiveConnection(null);
        // The connection reference is dropped here, so the following reconnect() goes through
        // initialize() and not reconnectIfNeeded().
        xmppConnection = null;
        if (ChatApplication.isNetworkAvailable(this) && !PrefsManager.INSTANCE.getBoolean("is_logout")) {
            reconnect();
        }
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        AppLog.logWarning(TAG, "XMPPConnection is closed due to an error: " + e.getMessage());
        setActiveConnection(null);

        // The server replaced this session with a new login elsewhere, so the user is logged out.
        // The class name passed to Class.forName is empty, so that lookup throws and is only
        // logged.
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

        // The failure broadcast is sent on every error close, including the replaced-session case.
        Intent intent = new Intent("com.example.chatapp.connection.failed.called");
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
        // An AlreadyLoggedInException leaves the active connection published.
        if(!(e instanceof SmackException.AlreadyLoggedInException)){
            setActiveConnection(null);
        }

        Intent intent = new Intent("com.example.chatapp.connection.failed.called");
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
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Intent work runs on this thread, not the main thread.
        HandlerThread handlerThread = new HandlerThread("ChatApp.Service");
        handlerThread.start();

        Looper looper = handlerThread.getLooper();
        mainHandler = new ServiceIntentHandler(looper, this);

        new ServiceHelper();
        sessionHelper = new OfflineReceiptSender();
        new ServiceMarker();
        rosterHelper = new PresenceHelper();
        new SdkInitializer(this);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Turns off Smack's automatic reconnection so the destroyed service does not keep
        // reconnecting.
        if (null != xmppConnection) {
            ReconnectionManager manager = ReconnectionManager.getInstanceFor(xmppConnection);
            manager.disableAutomaticReconnection();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessageDispatcher.postIntent(startId, mainHandler, intent);
        // START_STICKY restarts the service after it is killed, with a null intent.
        return START_STICKY;
    }
}
