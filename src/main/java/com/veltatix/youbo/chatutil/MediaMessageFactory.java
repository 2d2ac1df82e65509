/*
 * Builds outgoing Message objects for media, captioned media and files, serialising a
 * MessageDetail with its MediaDetail as JSON into the message body. Audio and video messages also
 * get a formatted duration read from the file with MediaMetadataRetriever.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.veltatix.youbo.R;
import com.weldania.ChatApplication;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.model.Message;
import com.weldania.models.MediaDetail;
import com.weldania.models.MessageDetail;

import java.util.concurrent.TimeUnit;

public class MediaMessageFactory {

    public Message createMediaMessage(Context context, String messageType, String filePath) {

        Message message = new Message();
        MessageDetail messageDetail = new MessageDetail();
        messageDetail.setMessageType(messageType);

        MediaDetail mediaDetail = new MediaDetail();
        mediaDetail.setLocalPath(filePath);
        mediaDetail.setDataTransferred("0");
        mediaDetail.setProgressStatus("0");
        // Always marked as uploading here, unlike the captioned variant, which checks the network.
        mediaDetail.setIsUploading(1);
        mediaDetail.setIsCompressNeeded(false);
        if (messageType.equalsIgnoreCase("video") || messageType.equalsIgnoreCase("audio")) {

            // Only video and audio get a duration; the type check ignores case.
            mediaDetail.setDuration(getMediaDuration(context, filePath));
        }

        messageDetail.setMedia(mediaDetail);
        message.setMsgBody(
                AppUtils.getDefaultConfig().toJson(messageDetail));
        return message;
    }

    public Message createCaptionedMediaMessage(
            Context context,
            String messageType,
            String filePath,
            String thumb,
            String caption,
            boolean compress) {

        Message message = new Message();
        // Marked as not a carbon copy.
        message.setIsCarbon(false);
        MessageDetail messageDetail = new MessageDetail();
        messageDetail.setMessageType(messageType);

        MediaDetail mediaDetail = new MediaDetail();
        mediaDetail.setLocalPath(filePath);
        mediaDetail.setIsCompressNeeded(compress);

        // The thumbnail field is left unset when no thumbnail is given.
        if (thumb != null) {

            mediaDetail.setThumbImage(thumb);
        }

        mediaDetail.setCaption(caption);

        mediaDetail.setProgressStatus("0");
        mediaDetail.setIsUploading(0);

        // Uploading is 1 only when the network is available; the preceding assignment of 0 is then
        // overwritten.
        if (ChatApplication.isNetworkAvailable(context)) {
            mediaDetail.setIsUploading(1);
        } else {
            mediaDetail.setIsUploading(0);
        }

        if ("video".equalsIgnoreCase(messageType) || "audio".equalsIgnoreCase(messageType)) {

            mediaDetail.setDuration(getMediaDuration(context, filePath));
        }

        messageDetail.setMedia(mediaDetail);
        message.setMsgBody(AppUtils.getDefaultConfig().toJson(messageDetail));
        return message;
    }

    public Message createFileMessage(String filePath, String fileName) {

        Message message = new Message();
        // Both the message type and the detail type are "file".
        message.setMsgType("file");
        MessageDetail messageDetail = new MessageDetail();
        messageDetail.setMessageType("file");

        MediaDetail mediaDetail = new MediaDetail();
        mediaDetail.setLocalPath(filePath);
        mediaDetail.setFileName(fileName);
        mediaDetail.setDataTransferred("0");
        mediaDetail.setProgressStatus("0");

        messageDetail.setMedia(mediaDetail);
        message.setMsgBody(
                AppUtils.getDefaultConfig().toJson(messageDetail));
        return message;
    }

    /**
     * Returns the duration as the hour or minute string from resources, e.g. 3725000 ms gives
     * hours 1, minutes 62 - 60 = 2, seconds 3725 - 3720 = 5; 95000 ms gives minutes 1 and seconds
     * 35.
     */
    public String getMediaDuration(Context context, String mediaFilePath) {

        String mediaDuration = "";
        try {
            Uri audioPath = Uri.parse(mediaFilePath);
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(audioPath.getPath());
            // If no duration is present this is null, parseLong then throws, the exception is
            // logged and null is returned; other failures return "".
            mediaDuration =
                    metaRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION);

            metaRetriever.release();
            if (TimeUnit.MILLISECONDS.toHours(Long.parseLong(mediaDuration)) != 0) {
                mediaDuration =
                        String.format(
                                context.getString(R.string.text_media_duration_with_hour),
                                TimeUnit.MILLISECONDS.toHours(Long.parseLong(mediaDuration)),
                                TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(mediaDuration))
                                        - TimeUnit.HOURS.toMinutes(
                                        TimeUnit.MILLISECONDS.toHours(
                                                Long.parseLong(mediaDuration))),
                                TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(mediaDuration))
                                        - TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes(
                                                Long.parseLong(mediaDuration))));

            } else if (TimeUnit.MILLISECONDS.toHours(Long.parseLong(mediaDuration)) == 0) {
                mediaDuration =
                        String.format(
                                context.getString(R.string.text_media_duration),
                                TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(mediaDuration))
                                        - TimeUnit.HOURS.toMinutes(
                                        TimeUnit.MILLISECONDS.toHours(
                                                Long.parseLong(mediaDuration))),

                                TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(mediaDuration))
                                        - TimeUnit.MINUTES.toSeconds(
                                        TimeUnit.MILLISECONDS.toMinutes(
                                                Long.parseLong(mediaDuration))));
            }

        } catch (Exception e) {
            AppLog.logError("Youbo", e);
        }
        return mediaDuration;
    }
}
