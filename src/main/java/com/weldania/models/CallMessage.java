package com.weldania.models;

import d.e.c.x.c_2;

/**
 * isAnswered is a primitive, so an absent key reads as false; the setter is named setAnswered, not
 * setIsAnswered.
 */
public class CallMessage {

    @c_2("call_duration")
    private String callDuration;

    @c_2("call_type")
    private String callType;

    @c_2("inout_type")
    private String inOutType;

    @c_2("is_answered")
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
