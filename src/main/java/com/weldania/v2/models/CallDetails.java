/*
 * Holds the seven string fields of one call and moves them across a Parcel. The Parcel
 * constructor, reached through CREATOR, reads the strings back in the exact order that
 * writeToParcel wrote them.
 */
package com.weldania.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one call's state. It is written field by field, unlike the other models
 * here, which go through one Gson string.
 */
public class CallDetails implements Parcelable {

    private String socketId;
    private String callStatus;
    private String callType;
    private String callerDevice;
    private String toUser;
    private String msgId;
    /**
     * Starts as "0" only for objects made by the no-argument constructor. The Parcel constructor
     * replaces it with whatever string was written, including null.
     */
    private String callAttendedStatus="0";

    public CallDetails(){
    }

    /**
     * Each readString takes the next string in sequence, so this order must stay identical to
     * writeToParcel. Moving one line shifts every later field into the wrong slot; for example,
     * swapping the callType and callStatus reads here would return the type as the status.
     */
    public CallDetails(Parcel in) {
        socketId = in.readString();
        callStatus = in.readString();
        callType = in.readString();
        callerDevice = in.readString();
        toUser = in.readString();
        msgId = in.readString();
        callAttendedStatus = in.readString();
    }

    public static final Creator<CallDetails> CREATOR = new Creator<CallDetails>() {
        @Override
        public CallDetails createFromParcel(Parcel in) {
            return new CallDetails(in);
        }

        @Override
        public CallDetails[] newArray(int size) {
            return new CallDetails[size];
        }
    };

    public String getCallAttendedStatus() {
        return callAttendedStatus;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public String getCallType() {
        return callType;
    }

    public String getCallerDevice() {
        return callerDevice;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSocketId() {
        return socketId;
    }

    public String getToUser() {
        return toUser;
    }

    public void setCallAttendedStatus(String callAttendedStatus) {
        this.callAttendedStatus = callAttendedStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setCallerDevice(String callerDevice) {
        this.callerDevice = callerDevice;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all seven fields as Parcel strings, nulls included. A field added to the class must
     * be appended here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(socketId);
        parcel.writeString(callStatus);
        parcel.writeString(callType);
        parcel.writeString(callerDevice);
        parcel.writeString(toUser);
        parcel.writeString(msgId);
        parcel.writeString(callAttendedStatus);
    }
}
