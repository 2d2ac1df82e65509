/*
 * Gson model for the body of a chat message. The text, the type and the reply fields sit beside
 * nested objects for a call, a contact, a link preview, a location and media. Nothing here
 * enforces which nested objects go with which messageType, so any of them may be null. The String
 * getters turn null into "", while the object getters return null as stored, so callers must
 * null-check nested objects but not strings.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

public class MessageDetail {

    private CallMessage call;
    private ContactMessage contact;
    private LinkPreviewMessage linkPreview;
    private LocationMessage location;
    private MediaDetail media;
    private String message;
    @SerializedName("message_type")
    private String messageType;
    /**
     * Nested data for the message being replied to; it stays null when the key is absent, unlike
     * replyTo and replyMessageType, which read as "".
     */
    @SerializedName("reply_message_data")
    private ReplyMessageData replyMessageData;
    @SerializedName("reply_message_type")
    private String replyMessageType;
    @SerializedName("reply_to")
    private String replyTo;


    public CallMessage getCall() {
        return call;
    }

    public ContactMessage getContact() {
        return contact;
    }

    public LinkPreviewMessage getLinkPreview() {
        return linkPreview;
    }

    public LocationMessage getLocation() {
        return location;
    }

    public MediaDetail getMedia() {
        return media;
    }

    public String getMessage() {
        if (message == null) {
            return "";
        }
        return message;
    }

    public String getMessageType() {
        if (messageType == null) {
            return "";
        }
        return messageType;
    }

    public ReplyMessageData getReplyMessageData() {
        return replyMessageData;
    }

    public String getReplyMessageType() {
        if (replyMessageType == null) {
            return "";
        }
        return replyMessageType;
    }

    public String getReplyTo() {
        if (replyTo == null) {
            return "";
        }
        return replyTo;
    }

    public void setCall(CallMessage call) {
        this.call = call;
    }

    public void setContact(ContactMessage contact) {
        this.contact = contact;
    }

    public void setLinkPreview(LinkPreviewMessage linkPreview) {
        this.linkPreview = linkPreview;
    }

    public void setLocation(LocationMessage location) {
        this.location = location;
    }

    public void setMedia(MediaDetail media) {
        this.media = media;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setReplyMessageData(ReplyMessageData replyMessageData) {
        this.replyMessageData = replyMessageData;
    }

    public void setReplyMessageType(String replyMessageType) {
        this.replyMessageType = replyMessageType;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
}
