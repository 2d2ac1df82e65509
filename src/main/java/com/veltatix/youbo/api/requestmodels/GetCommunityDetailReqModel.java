package com.veltatix.youbo.api.requestmodels;

/**
 * Request body naming the community whose detail is fetched.
 */
public class GetCommunityDetailReqModel {

    /**
     * Pass an Community ID for detail update.
     * */
    public String community_id;
}
