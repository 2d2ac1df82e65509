package com.weldania.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Parcelable chat message. Its whole state travels as a single string produced and read back by
 * Gson, not as separate Parcel fields.
 */
public class ChatMessage implements Parcelable {

    private String chatType;
    private String chatUser;
    private String msgBody;
    private String msgTime;
    private String mid;
    private String msgType;
    private String groupChatSender;

    public ChatMessage(){
    }

    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            // Reads exactly one string, matching the single writeString in writeToParcel. The
            // result is whatever Gson builds from that string for ChatMessage.class.
            return new Gson().fromJson(in.readString(), ChatMessage.class);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    public String getChatType() {
        return chatType;
    }

    public String getChatUser() {
        return chatUser;
    }

    public String getGroupChatSender() {
        return groupChatSender;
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

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setChatUser(String chatUser) {
        this.chatUser = chatUser;
    }

    public void setGroupChatSender(String groupChatSender) {
        this.groupChatSender = groupChatSender;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Exactly one string is written. Writing anything before or after it would break
        // createFromParcel, which reads only the first string.
        parcel.writeString(new Gson().toJson(this));
    }
}
