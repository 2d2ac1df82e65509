package com.veltatix.youbo.api.requestmodels;

/**
 * Request body for deleting a single article, identified by its guid.
 */
public class DeleteArticleReqModel {

    /*
    * The article guid you want to delete
    * */
    public String article_guid;
}
