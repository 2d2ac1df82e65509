/*
 * Forwards a request intent to the chat service right away when it reports an XMPP connection;
 * otherwise it starts the service with a reconnect action, waits 3 seconds, and then either sends
 * the request or broadcasts a local connection-error intent for the UI.
 */
package com.weldania.media2;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldania.service.ChatService;

public final class ServiceRequestSender {
	
	private static final String TAG = "f";


	public static void sendServiceRequest(final Context ctx, final Intent intent) {

		AppLog.logDebug(TAG, "sendChatServiceRequest");

		if (ChatService.isXmppConnected()) {
			AppLog.logDebug(TAG, "isXMPPConnectedAndAuthenticated");
			ctx.startService(intent);

		} else {
			AppLog.logDebug(TAG, "notXmppConnectedAndAuthenticated");

			// launch the service
			// and wait a bit (3 seconds) before sending it the request

			startServiceWithReconnect(ctx, intent);
		}
	}

	private static void startServiceWithReconnect(final Context ctx, final Intent intent) {

		ctx.startService(new Intent(ctx, ChatService.class).setAction("com.veltatix.youbo.reconnect"));

		// The no-argument Handler binds to the calling thread's Looper, so callers must run on a
		// thread that has one, such as the main thread.
		Handler taskHandler = new Handler();

		taskHandler.postDelayed(
				() -> dispatchRequest(ctx, intent), 3000
		);
	}

	private static void dispatchRequest(final Context ctx, final Intent intent) {

		if (ChatService.isXmppConnected()) {
			ctx.startService(intent);
		} else {
			// Service not started ... send broadcast and let UI decide what to do

			Intent error = new Intent("com.veltatix.youbo.chat.connection.error.response");
			LocalBroadcastManager.getInstance(ctx).sendBroadcast(error);
		}
	}
}
