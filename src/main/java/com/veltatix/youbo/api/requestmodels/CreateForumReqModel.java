package com.veltatix.youbo.api.requestmodels;

import com.veltatix.youbo.api.responsemodels.MediaGson;

import java.util.List;

/**
 * Request body for creating a forum. forum_id is present as well, so the same shape can carry an
 * existing forum.
 */
public class CreateForumReqModel {

    /*
    * Chanenl ID
    * */
    public String community_id;

    /*
    * Forum Title
    * */
    public String title;

    /*
    * Forum descirption
    * */
    public String description;

    /*
    * Forum publish date
    * */
    public long dt_published;

    /*
    * Forum content
    * */
    public String content;

    /*
    * Type of Media of the forum topic image
    * */
    public int media_type;

    /**
     * Media attached to the forum, using the same MediaGson type that responses return.
     */
    public List<MediaGson> medias;

    public String forum_id;
}
