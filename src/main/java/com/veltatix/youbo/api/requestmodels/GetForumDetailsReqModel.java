package com.veltatix.youbo.api.requestmodels;

/**
 * Request body naming the forum to fetch in detail.
 */
public class GetForumDetailsReqModel {

    /*
    * Forum ID you want to retrieve in detail.
    * */
    public String forum_id;
}
