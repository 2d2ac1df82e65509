package com.weldania.models;

import d.e.c.x.c_2;

/**
 * Read-only after deserialization: there are no setters, and an absent "id" key leaves id at 0.
 */
public class CallLogDataItem {

    @c_2("call_status")
    private String callStatus;

    @c_2("call_time")
    private String callTime;

    @c_2("call_type")
    private String callType;

    @c_2("created_at")
    private String createdAt;

    @c_2("end_time")
    private String endTime;

    /**
     * Java field names from and to differ from the serialized keys "from_user" and "to_user".
     */
    @c_2("from_user")
    private String from;

    @c_2("id")
    private int id;

    @c_2("socket_id")
    private String socketId;

    @c_2("start_time")
    private String startTime;

    @c_2("to_user")
    private String to;

    @c_2("updated_at")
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
