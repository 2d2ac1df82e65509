/*
 * Gson model for the call details attached to a message: duration, call type, direction and
 * whether the call was answered.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

public class CallMessage {

    @SerializedName("call_duration")
    private String callDuration;

    @SerializedName("call_type")
    private String callType;

    @SerializedName("inout_type")
    private String inOutType;

    /**
     * Primitive boolean, false when "is_answered" is missing; the accessors isAnswered and
     * setAnswered drop the field's "is" prefix.
     */
    @SerializedName("is_answered")
    private boolean isAnswered;

    public String getCallDuration() {
        return callDuration;
    }

    public String getCallType() {
        return callType;
    }

    public String getInOutType() {
        return inOutType;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public void setAnswered(boolean answered) {
        isAnswered = answered;
    }

    public void setCallDuration(String callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setInOutType(String inOutType) {
        this.inOutType = inOutType;
    }
}
