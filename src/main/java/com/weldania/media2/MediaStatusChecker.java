/*
 * Looks up the media state stored in a message's JSON body through the message store and decides
 * whether the attachment can be used. Download status 4 or upload status 2 counts as ready.
 * isMediaType tells which message types carry an attachment and ignores case.
 */
package com.weldania.media2;

import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class MediaStatusChecker {

    /**
     * Checks whether a media message's attachment is downloaded or currently uploading
     *
     */
    public Boolean isMediaReadyFor(String messageType, Message message) {
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        if (("audio".equals(messageType) || "video".equals(messageType) || "image".equals(messageType))
                && messageDetail.getMedia() != null) {

            // The statuses are compared as trimmed strings, which gives the same result as the
            // numeric check in isMediaReady. Only audio, video and image are considered here, and
            // the case must match exactly. isMediaType also accepts file and sticker.
            String mediaStatus = AppUtils.trimOrEmpty(String.valueOf(messageDetail.getMedia().getIsDownloaded()));
            String isUploading = AppUtils.trimOrEmpty(String.valueOf(messageDetail.getMedia().getIsUploading()));
            if (String.valueOf(4).equals(mediaStatus)) {
                return true;
            }

            if (String.valueOf(2).equals(isUploading)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the message's attachment is downloaded or currently uploading
     *
     */
    public boolean isMediaReady(Message message){
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        if (messageDetail.getMedia().getIsDownloaded() == 4 ||
                messageDetail.getMedia().getIsUploading() == 2) {
            return true;
        }
        return false;
    }

    public boolean isMediaType(String messageType) {
        return "image".equalsIgnoreCase(messageType) ||
                "video".equalsIgnoreCase(messageType) ||
                "audio".equalsIgnoreCase(messageType) ||
                "file".equalsIgnoreCase(messageType) ||
                "sticker".equalsIgnoreCase(messageType);
    }
}
