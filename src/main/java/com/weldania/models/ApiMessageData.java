/*
 * Holds one chat message as JSON carries it, with Gson mapping snake case keys such as
 * "message_content" onto camel case fields through @SerializedName. Every field is a String, so
 * ids and times stay as text and nothing is parsed or checked here; a key absent from the JSON
 * leaves its field null.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

public class ApiMessageData {

    /**
     * Gson uses the annotated name, not the field name, so the Java field can be renamed freely,
     * but changing the string breaks the mapping to the payload.
     */
    @SerializedName("chat_type")
    private String chatType;

    @SerializedName("message_content")
    private String messageContent;

    @SerializedName("message_from")
    private String messageFrom;

    @SerializedName("message_id")
    private String messageId;

    @SerializedName("message_time")
    private String messageTime;

    @SerializedName("message_to")
    private String messageTo;

    @SerializedName("sent_from")
    private String sentFrom;

    public String getChatType() {
        return chatType;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public String getMessageTo() {
        return messageTo;
    }

    public String getSentFrom() {
        return sentFrom;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public void setMessageTo(String messageTo) {
        this.messageTo = messageTo;
    }

    public void setSentFrom(String sentFrom) {
        this.sentFrom = sentFrom;
    }
}
