package com.veltatix.youbo.api.requestmodels;

/**
 * Request body asking whether the member is checked in to a community.
 */
public class GetForumIsCheckInReqModel {

    /*
    * Channel ID to check whether the member can create a share post or not.
    * */
    public String community_id;
}
