package com.veltatix.youbo.api.requestmodels;

/**
 * Request body that subscribes to a channel or unsubscribes from it.
 */
public class PutCommunitySubscriptionReqModel {

    /*
    * Channel ID
    * */
    public String community_id;

    /*
    * True : subscribe
    * False: unsubscribe
    * */
    public boolean is_subscribed;
}
