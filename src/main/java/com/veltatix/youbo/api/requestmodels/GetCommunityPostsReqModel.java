package com.veltatix.youbo.api.requestmodels;

import java.util.Date;

/**
 * Request body for a community's posts newer than dt_last_modified.
 */
public class GetCommunityPostsReqModel {

    /**
     * To pass in the channel ID.
     */
    public String community_id;

    /**
     * The date when the API should present the posts that are later than this date.
     * The non-UTC format will be supported.
     */
    public Date dt_last_modified;
}
