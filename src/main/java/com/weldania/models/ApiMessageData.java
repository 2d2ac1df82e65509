package com.weldania.models;

import d.e.c.x.c_2;

/**
 * Fields are filled by name from the serialized keys in the annotations; all values, including
 * time and ids, are kept as strings.
 */
public class ApiMessageData {

    @c_2("chat_type")
    private String chatType;

    @c_2("message_content")
    private String messageContent;

    @c_2("message_from")
    private String messageFrom;

    @c_2("message_id")
    private String messageId;

    @c_2("message_time")
    private String messageTime;

    @c_2("message_to")
    private String messageTo;

    @c_2("sent_from")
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
