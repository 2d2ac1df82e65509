package com.veltatix.youbo.api.requestmodels;

/**
 * Request body for fetching one article in full detail.
 */
public class GetArticleDetailReqModel {

    /**
     * The article guid you want to retrieve in detail.
     * */
    public String article_guid;
}
