/*
 * Runs media downloads, cancels and uploads as a started service. The static start methods put an
 * action and the message JSON or id into an intent, and onStartCommand passes each intent to a
 * handler thread. The transfer code reports back through the MessageActionListener callbacks,
 * which rewrite the media part of the message's JSON body in the store and broadcast the message
 * id. A static map of active transfers, keyed by message id, decides which progress updates are
 * applied and when the service stops itself.
 */
package com.weldania.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldania.ChatApplication;
import com.weldania.chatview.MessageActionListener;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaUploader;
import com.weldania.model.Message;
import com.weldania.models.MediaDetail;
import com.weldania.models.MessageDetail;

import java.util.HashMap;
import java.util.Map;

public class MediaService extends Service implements MessageActionListener, MediaServiceHost {
    private volatile MediaIntentHandler transferHandler;
    private HandlerThread handlerThread;
    /**
     * Created lazily by getActiveTransfers and shared across the process. onMessageTap and
     * onMessageProgress read this field directly, so getActiveTransfers must have run before them.
     */
    private static Map<String, MediaUploader> activeDownloads;

    public static void startDownload(Context context, Message message) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction("com.veltatix.youbo.service.action.ACTION_DOWNLOAD_MEDIA");
        intent.putExtra("message", AppUtils.getDefaultConfig().toJson(message));
        context.startService(intent);
    }

    public static void cancelDownload(Context context, String messageId) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction("com.veltatix.youbo.service.action.CANCEL_MEDIA");
        intent.putExtra("message_id", messageId);
        context.startService(intent);
    }

    public static void startUpload(Context context, Message message) {
        Intent intent = new Intent(context, MediaService.class);
        intent.setAction("com.veltatix.youbo.service.action.UPLOAD_MEDIA");
        intent.putExtra("message", AppUtils.getDefaultConfig().toJson(message));
        context.startService(intent);
    }

    public static Map<String, MediaUploader> getActiveTransfers() {
        if (activeDownloads == null) {
            Log.e("map::Service","mapp::");
            activeDownloads = new HashMap<>();
        }
        return activeDownloads;
    }

    /**
     * Stops the service once no transfers remain
     */
    @Override
    public void onMediaFinished() {
        // Runs after each finished transfer, so the service stays up while any other id is still
        // in the map.
        if (getActiveTransfers().isEmpty()) {
            this.stopForeground(true);
            this.stopSelf();
        }
    }

    @Override
    public void onMessageTap(Message message, int status) {
        try {
            // Ignored unless the message has an active transfer. Otherwise the media is set to
            // upload state 1, with the given status as its progress text.
            if (activeDownloads.containsKey(message.getMid())) {
                MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
                MediaDetail mediaDetail = messageDetail.getMedia();
                mediaDetail.setProgressStatus(String.valueOf(status));
                mediaDetail.setIsUploading(1);
                messageDetail.setMedia(mediaDetail);
                message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
                CacheManager.messageStore.updateMessage(message, false);

                // Only the id is broadcast, and only after the store update, so a receiver that
                // reads the store sees the new state.
                Intent intent = new Intent("com.veltatix.youbo.media.load");
                intent.putExtra("message_id", message.getMid());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void onMessageProgress(Message message, int transferred, int length) {
        try {
            if (activeDownloads.containsKey(message.getMid())) {
                MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
                MediaDetail mediaDetail = messageDetail.getMedia();

                // dataTransferred holds the running byte total as a string, and each callback adds
                // its chunk. For example, "300" plus 200 with length 1000 gives 500, which is 50%.
                // The multiplication by 100 is done in long so that large totals do not overflow.
                int totalTransferred = (mediaDetail.getDataTransferred() == null ? 0 : Integer.parseInt(mediaDetail.getDataTransferred())) + transferred;
                // A zero total or a zero length gives 0 and avoids a division by zero. Upload
                // state 3 marks a transfer in progress.
                int progress = totalTransferred == 0 || length == 0 ? 0 : (int) (100L * totalTransferred / length);
                mediaDetail.setProgressStatus(String.valueOf(progress));
                mediaDetail.setIsUploading(3);
                mediaDetail.setDataTransferred(String.valueOf(totalTransferred));
                messageDetail.setMedia(mediaDetail);
                message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
                CacheManager.messageStore.updateMessage(message, false);

                Intent intent = new Intent("com.veltatix.youbo.media.load");
                intent.putExtra("message_id", message.getMid());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void onMessageDetailAction(Message message, MessageDetail messageDetail, int resultCode) {
        // The id is removed first, so onMediaFinished at the end can find the map empty. Result 2
        // hands the message to the application to send. Results 5 and 0 reset the progress and the
        // transferred bytes to 0 and store the result code as the upload state.
        getActiveTransfers().remove(message.getMid());
        ((ChatApplication) getApplication()).updateMediaProgress(message, messageDetail, resultCode);
        // If the chat service is not running, result 2 matches neither branch and only the
        // progress update above runs.
        if (2 == resultCode && AppUtils.isServiceRunning(this, ChatService.class.getName())) {
            ((ChatApplication) getApplication()).dispatchSend(message);
            CacheManager.messageStore.updateMessage(message, true);
        }
        else if (5 == resultCode || resultCode == 0) {
            MediaDetail mediaDetail = messageDetail.getMedia();
            mediaDetail.setProgressStatus("0");
            mediaDetail.setIsUploading(resultCode);
            mediaDetail.setDataTransferred("0");
            messageDetail.setMedia(mediaDetail);
            message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
            CacheManager.messageStore.updateMessage(message, true);
        }
        onMediaFinished();
    }

    @Override
    public MediaService getMediaService()
    {
        return this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The thread is kept in a field so onDestroy can stop its looper.
            handlerThread = new HandlerThread("ChatApp.MediaService");
            handlerThread.start();
            Looper mainThreadLooper = handlerThread.getLooper();
            transferHandler = new MediaIntentHandler(mainThreadLooper, this);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        if (handlerThread != null) {
            // quit discards messages still queued, so intents not yet handled are dropped when the
            // service stops.
            handlerThread.quit();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessageDispatcher.postIntent(startId, transferHandler, intent);
        // With START_REDELIVER_INTENT, Android restarts a killed service and delivers again the
        // intents whose start ids were not stopped, so an interrupted transfer is started again.
        return START_REDELIVER_INTENT;
    }
}
