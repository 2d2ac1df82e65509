/*
 * Gson model for one call log entry. There are getters but no setters, so the fields are filled
 * only by deserialization, and every time value stays a string as received.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

public class CallLogDataItem {

    @SerializedName("call_status")
    private String callStatus;

    @SerializedName("call_time")
    private String callTime;

    @SerializedName("call_type")
    private String callType;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("end_time")
    private String endTime;

    /**
     * The keys "from_user" and "to_user" land in fields named from and to, read through getFrom
     * and getTo.
     */
    @SerializedName("from_user")
    private String from;

    /**
     * Primitive int, so a missing "id" key leaves 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("socket_id")
    private String socketId;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("to_user")
    private String to;

    @SerializedName("updated_at")
    private String updatedAt;

    public String getCallStatus() {
        return callStatus;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getCallType() {
        return callType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public String getSocketId() {
        return socketId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getTo() {
        return to;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
