package com.veltatix.youbo.api.requestmodels;

/**
 * Request body for a new comment; parent_comment_id makes it a reply.
 */
public class PutCommentReqModel {

    /*
    * Post Id that will be commented on
    * */
    public String target_host_id;

    /*
    * Passing the comment identifier to indicate the new comment is a replied on this comment.
    * */
    public String parent_comment_id;

    /*
    * Comment content
    * */
    public String content;

}
