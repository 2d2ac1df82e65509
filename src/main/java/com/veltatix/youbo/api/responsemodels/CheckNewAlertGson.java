package com.veltatix.youbo.api.responsemodels;

/**
 * Response flag saying whether the user has unread alerts.
 */
public class CheckNewAlertGson {

    /*
     * It is true if the user has new alerts.
     * */
    public boolean has_new_alert;
}
