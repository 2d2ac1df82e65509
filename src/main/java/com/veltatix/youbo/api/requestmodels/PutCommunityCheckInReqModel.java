package com.veltatix.youbo.api.requestmodels;

/**
 * Request body for checking in to a community.
 */
public class PutCommunityCheckInReqModel {

    /*
    * The guid identifier for the community you want to check in.
    * */
    public String community_id;
}
