package com.veltatix.youbo.api.responsemodels;

import java.util.List;

/**
 * Full article detail; contents holds blocks ordered by sequence.
 */
public class GetArticleDetailGson {

    public String article_guid;

    public long created_date;

    public String icon_url;

    public String nickname;

    public String title;

    public int total_reaction;

    public int my_reaction;

    public int total_emoji;

    public int my_emoji;

    /**
     * Flag to indicate the login user has permission to delete an article or not.
     * True to the login user have rights to deleted the article, vice versa.
     * */
    public boolean can_delete;

    /**
     * Content blocks, each with its own sequence and media type.
     */
    public List<ArticleContentGson> contents;

}
