/*
 * Runs media requests on a looper thread. Each posted message's obj is an Intent, and its action
 * selects cancel, upload or download. Uploads and downloads each get a new MediaUploader built
 * from the host's MediaService. They are kept in MediaService's shared active-transfer store under
 * the message id, which a cancel later uses to find, stop and remove them.
 */
package com.weldania.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaUploader;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

class MediaIntentHandler extends Handler {
    private MediaServiceHost host;

    MediaIntentHandler(Looper looper, MediaServiceHost host) {
        super(looper);
        this.host = host;
    }

    /**
     * A cancel needs only message_id. Every other action first parses the message extra as JSON
     * into a Message, so an unrecognised action still parses it but starts nothing.
     */
    private void handleMediaIntent(Intent msg) {
        if (msg == null) return;
        String action = msg.getAction();
        if ("com.veltatix.youbo.service.action.CANCEL_MEDIA".equals(action))
            cancelMedia(msg.getStringExtra("message_id"));
        else {
            String json = msg.getStringExtra("message");
            Message message = AppUtils.getDefaultConfig().fromJson(json, Message.class);
            if ("com.veltatix.youbo.service.action.UPLOAD_MEDIA".equals(action))
                startUpload(message);
            else if ("com.veltatix.youbo.service.action.ACTION_DOWNLOAD_MEDIA".equals(action))
                startDownload(message);
        }
    }

    private void startDownload(Message message) {
        MediaUploader downloader = new MediaUploader(host.getMediaService(), message, host.getMediaService());
        downloader.startDownload(message);
        MediaService.getActiveTransfers().put(message.getMid(), downloader);
    }

    /**
     * The entry is removed and onMediaFinished is called even when no transfer was stored for the
     * id, so a cancel for an unknown id still reports completion.
     */
    private void cancelMedia(String mid) {
        MediaUploader media = (MediaUploader) MediaService.getActiveTransfers().get(mid);
        if (media != null)
            media.cancel();
        MediaService.getActiveTransfers().remove(mid);
        host.onMediaFinished();
    }

    /**
     * The message body holds a nested JSON MessageDetail whose type picks the send method; any
     * other type, an empty one included, goes to sendFile.
     */
    private void startUpload(Message message) {
        MessageDetail msg = AppUtils.getDefaultConfig().fromJson(message.getMsgBody(), MessageDetail.class);
        MediaUploader uploader = new MediaUploader(host.getMediaService(), message, host.getMediaService());
        // The type is trimmed for the checks below.
        String messageType = AppUtils.trimOrEmpty(msg.getMessageType());
        // Matching ignores case, so " Video " trims to Video and takes the video branch.
        if ("image".equalsIgnoreCase(messageType))
            uploader.sendMedia(msg);
        else if ("video".equalsIgnoreCase(messageType))
            uploader.saveVideoThumbnail(message, msg);
        else if ("audio".equalsIgnoreCase(messageType))
            uploader.sendAudio(msg);
        else if ("sticker".equalsIgnoreCase(messageType))
            uploader.sendSticker(msg);
        else
            uploader.sendFile(msg);
        MediaService.getActiveTransfers().put(message.getMid(), uploader);
    }

    /**
     * A null obj reaches handleMediaIntent as null and is ignored there.
     */
    @Override
    public void handleMessage(android.os.Message msg) {
        handleMediaIntent((Intent) msg.obj);
    }
}
