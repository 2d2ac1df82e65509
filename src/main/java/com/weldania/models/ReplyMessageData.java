/*
 * Holds the quoted-message data attached to a reply as a Gson model whose annotated fields map
 * snake_case JSON keys such as sender_jid and media_thumb_image; message and location use their
 * field names as keys. The getters and setters only read and write the fields.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

public class ReplyMessageData {

    @SerializedName("sender_jid")
    private String senderJid;

    /**
     * Boxed Long, so a missing message_time key leaves it null rather than 0; callers that unbox
     * it must check for null.
     */
    @SerializedName("message_time")
    private Long messageTime;

    private String message;

    /**
     * Nested object that Gson fills from the location key as a LocationMessage.
     */
    private LocationMessage location;

    @SerializedName("media_file_name")
    private String mediaFileName;

    @SerializedName("media_duration")
    private String mediaDuration;

    @SerializedName("media_file_url")
    private String mediaFileUrl;

    @SerializedName("media_caption")
    private String mediaCaption;

    @SerializedName("media_thumb_image")
    private String mediaThumbImage;

    public LocationMessage getLocation() {
        return location;
    }

    public String getMediaCaption() {
        return mediaCaption;
    }

    public String getMediaDuration() {
        return mediaDuration;
    }

    public String getMediaFileName() {
        return mediaFileName;
    }

    public String getMediaFileUrl() {
        return mediaFileUrl;
    }

    public String getMediaThumbImage() {
        return mediaThumbImage;
    }

    public String getMessage() {
        return message;
    }

    public Long getMessageTime() {
        return messageTime;
    }

    public String getSenderJid() {
        return senderJid;
    }

    public void setLocation(LocationMessage location) {
        this.location = location;
    }

    public void setMediaCaption(String mediaCaption) {
        this.mediaCaption = mediaCaption;
    }

    public void setMediaDuration(String mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public void setMediaFileName(String mediaFileName) {
        this.mediaFileName = mediaFileName;
    }

    public void setMediaFileUrl(String mediaFileUrl) {
        this.mediaFileUrl = mediaFileUrl;
    }

    public void setMediaThumbImage(String mediaThumbImage) {
        this.mediaThumbImage = mediaThumbImage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageTime(Long messageTime) {
        this.messageTime = messageTime;
    }

    public void setSenderJid(String senderJid) {
        this.senderJid = senderJid;
    }
}
