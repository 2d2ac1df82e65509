/*
 * Drives the upload of one chat message's media and the download task for received media,
 * reporting progress and outcome to a MessageActionListener. Each send method takes the local path
 * from the message detail and hands the file to a MediaUploader2, which the three-argument
 * constructor creates and registers this object with as the progress callback. onSent turns the
 * accumulated byte count into a percentage; onFinished fills the server URL, size and thumbnail
 * into the message detail read from the cache and passes it on with status 2, or 0 on failure.
 * cancel stops a running upload first, otherwise the download task.
 */
package com.weldania.media2;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.renderscript.RenderScript;
import android.util.Base64;

import com.weldania.chatview.MessageActionListener;
import com.weldania.chatview.MessageItemView;
import com.weldania.chatview.SendCallback;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MediaDetail;
import com.weldania.models.MessageDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Upload file to server and update message status according to upload progress.
 */
public class MediaUploader implements SendCallback, MessageItemView {


    /**
     * Set only when cancel() stops the download task; isEditing reports it.
     */
    private boolean isCancelled = false;

    private Context context;
    private Message message;
    private MediaUploader2 uploader;
    private MediaDownloadTask task;
    private MessageActionListener listener;

    /**
     * Running total of uploaded bytes across every onSent call of this instance; it is never
     * reset.
     */
    private long sent = 0;

    public MediaUploader() {
    }

    public MediaUploader(Context context, Message message, MessageActionListener listener) {
        this.context = context;
        this.message = message;
        this.listener = listener;
        uploader = new MediaUploader2();
        uploader.setProgressCallback(MediaUploader.this);
    }

    private Bitmap applyBlur(Bitmap original) {
        // When blurring is not supported, the bitmap is returned unchanged.
        if (BitmapBlur.isSupported) {
            RenderScript rs = RenderScript.create(context);
            Bitmap blurredBitmap = BitmapBlur.blur(original, rs, 0.1f, 5);
            return blurredBitmap;
        } else {
            return original;
        }
    }


    @Override
    public com.weldania.model.Message getMessage() {
        return message;
    }


    public String encodeThumbnail(String path) {
        path = AppUtils.trimOrEmpty(path);
        // A null or blank path gives an empty string rather than a thumbnail.
        if (path.isEmpty()) return "";

        File file = new File(path);
        Bitmap selectedImage;

        // A content URI string is caught on the raw path because File keeps it relative and its
        // absolute path starts with the working directory.
        if (path.startsWith("content")) {
            ImageHelper imageHelper = new ImageHelper();
            Uri returnUri = Uri.parse(path);
            selectedImage = imageHelper.compressImage(file, returnUri, context);
            // Content URIs are compressed through ImageHelper and then scaled to 20 by 20 pixels;
            // other paths go through decodeScaledBitmap instead.
            selectedImage = Bitmap.createScaledBitmap(selectedImage, 20, 20, true);
        } else {
            selectedImage = BitmapUtils.decodeScaledBitmap(path, 81.6F, 61.2F, "", false);
        }

        selectedImage = applyBlur(selectedImage);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The small blurred image is stored at JPEG quality 50 and Base64-encoded with DEFAULT
        // flags, which wrap the output into lines.
        selectedImage.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] array = bos.toByteArray();
        bos.reset();

        String result = Base64.encodeToString(array, Base64.DEFAULT);

        return result;
    }


    /**
     * Adds the uploaded bytes and reports the upload progress in percent to the listener.
     *
     * @param upload number of bytes uploaded in this step
     */
    @Override
    public void onSent(long upload, String filePath, String url, long total) {

        try {
            sent += upload;

            // Checking both operands keeps a zero total from being divided by; e.g. sent 512 of
            // total 2048 gives (int)(51200 / 2048.0) = 25 percent.
            int progress = (sent != 0 && total != 0) ? (int)(sent * 100.d / total) : 0;

            listener.onMessageTap(message, progress);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void startDownload(Message message) {
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        MediaDetail media = messageDetail.getMedia();
        String localUrl = media.getFileUrl();
        // The task is kept so that cancel() and refresh() can reach it.
        task = new MediaDownloadTask(message.getIsSender(), messageDetail, this);
        task.execute(localUrl);
    }

    public void saveVideoThumbnail(Message message, MessageDetail messageDetail) {
        try {

            MediaDetail media = messageDetail.getMedia();
            File file = new File(media.getLocalPath());

            // MICRO_KIND asks for the smallest video frame thumbnail.
            Bitmap thumbnailBitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 0 keeps the encoded thumbnail as small as possible.
            thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 0, bos);


            // Convert the compressed bitmap to a Base64 string
            String encodedThumbnail = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);


            media.setThumbImage(encodedThumbnail);
            messageDetail.setMedia(media);
            // The message body is rewritten as JSON with the new thumbnail and saved before the
            // upload begins, so the stored message already carries it.
            message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
            CacheManager.messageStore.saveMessage(message, true);

            uploader.upload(file, "video", encodedThumbnail, false);


        } catch (Exception e) {
            AppLog.logError("ChatApp", e);
        }
    }

    public void sendAudio(MessageDetail messageDetail) {
        try {
            MediaDetail media = messageDetail.getMedia();
            File file = new File(media.getLocalPath());

            // Audio and generic files are uploaded with no thumbnail and no compression.
            uploader.upload(file, "audio", "", false);
        } catch (Exception e) {
            AppLog.logError("ChatApp", e);
        }
    }

    @Override
    public void onFinished(String fileUrl, String url, String thumb, int uploadedFileSize) {
        try {
            MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());

            MediaDetail mediaDetail = messageDetail.getMedia();

            // A non-null URL is the success result; null reports failure with status 0.
            if (fileUrl != null) { // means success
                AppLog.logWarning("chat service::::", "Task Completed::::" + fileUrl);
                mediaDetail.setFileUrl(fileUrl);
                mediaDetail.setFileSize(String.valueOf(uploadedFileSize));
                // Stickers keep their existing thumbnail; status 2 marks the upload as done.
                if (!messageDetail.getMessageType().equals("sticker")) {
                    mediaDetail.setThumbImage(thumb);
                }
                mediaDetail.setIsUploading(2);

                listener.onMessageDetailAction(message, messageDetail, 2);

            } else {
                listener.onMessageDetailAction(message, messageDetail, 0);

            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    public void sendSticker(MessageDetail messageDetail) {
        try {
            MediaDetail media = messageDetail.getMedia();
            File file = new File(media.getLocalPath());

            // Only stickers and sendMedia pass the detail's own compression flag to the uploader.
            uploader.upload(file, "sticker", "", media.isCompressNeeded());
        } catch (Exception e) {
            AppLog.logError("ChatApp", e);
        }
    }

    @Override
    public boolean isEditing() {
        // Returns true only after cancel() has stopped the download task.
        return isCancelled;
    }

    @Override
    public void refresh() {
        // Dropping the task means a later cancel() no longer targets it.
        task = null;
    }

    public void sendFile(MessageDetail messageDetail) {
        try {

            MediaDetail media = messageDetail.getMedia();
            File file = new File(media.getLocalPath());

            uploader.upload(file, "file", "", false);
        } catch (Exception e) {
            AppLog.logError("ChatApp", e);
        }
    }

    @Override
    public MessageActionListener getActionListener() {
        return listener;
    }

    public void sendMedia(MessageDetail messageDetail) {
        try {

            MediaDetail media = messageDetail.getMedia();

            String localPath = media.getLocalPath();
            localPath = AppUtils.trimOrEmpty(localPath);
            // An empty local path returns without uploading and without reporting any result to
            // the listener.
            if (localPath.isEmpty()) return;

            File file = new File(localPath);

            String thumbnail = encodeThumbnail(localPath);

            uploader.upload(file, messageDetail.getMessageType(), thumbnail, media.isCompressNeeded());
        } catch (Exception e) {
            AppLog.logError("ChatApp", e);
            // Any failure while building the thumbnail or starting the upload is reported as a
            // failed upload with status 0.
            onFinished(null, null, null, 0);
        }
    }

    public void cancel() {
        // A running upload takes priority; the download task is cancelled only when no upload is
        // running and a task exists.
        if (uploader.isRunning()) {
            uploader.cancel();
        } else if (task != null) {
            isCancelled = true;
            task.cancel(true);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }
}
