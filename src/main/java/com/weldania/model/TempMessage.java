/*
 * Holds one row of the TEMP_MESSAGE table as plain mutable fields, filled through the full
 * constructor or the setters and read back through the getters. TempMessageDao builds it from
 * cursor columns and copies it into insert and update statements. No field is checked here. The
 * DAO binds from, to and mid without a null check, and their columns are NOT NULL, so those three
 * must be set before the object is saved.
 */
package com.weldania.model;

public class TempMessage {
    /**
     * This is the table key. It is null until the first insert, after which the DAO stores the
     * SQLite row id here.
     */
    private Long id;
    private String from;
    private String to;
    private String msgBody;
    private String mid;
    private String msgType;
    private String chatType;
    /**
     * These fields are boxed Integers so that a NULL column can be kept as null; the DAO binds
     * them as long values.
     */
    private Integer mediaStatus;
    private Integer isSeenSent;
    private Integer isSender;
    private String msgTime;

    public TempMessage() {
    }

    public TempMessage(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order the DAO reads, from _id through MSG_TIME.
     */
    public TempMessage(Long id, String from, String to, String msgBody, String mid, String msgType, String chatType, Integer mediaStatus, Integer isSeenSent, Integer isSender, String msgTime) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.msgBody = msgBody;
        this.mid = mid;
        this.msgType = msgType;
        this.chatType = chatType;
        this.mediaStatus = mediaStatus;
        this.isSeenSent = isSeenSent;
        this.isSender = isSender;
        this.msgTime = msgTime;
    }

    public String getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public Long getId() {
        return id;
    }

    public Integer getIsSeenSent() {
        return isSeenSent;
    }

    public Integer getIsSender() {
        return isSender;
    }

    public Integer getMediaStatus() {
        return mediaStatus;
    }

    public String getMid() {
        return mid;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getTo() {
        return to;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsSeenSent(Integer isSeenSent) {
        this.isSeenSent = isSeenSent;
    }

    public void setIsSender(Integer isSender) {
        this.isSender = isSender;
    }

    public void setMediaStatus(Integer mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setTo(String to) {
        this.to = to;
    }

}
