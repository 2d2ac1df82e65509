package com.veltatix.youbo.api.responsemodels;

/**
 * Summary row in an article list.
 */
public class GetArticleListGson {

    /**
     * The article GUID.
     * */
    public String article_guid;

    public String icon_url;

    public long created_date;

    /**
     * The author nickname.
     * */
    public String nickname;

    /**
     * The article title.
     * */
    public String title;

    /**
     * Flag to indicate the login user has permission to delete an article or not.
     * True to the login user have rights to deleted the article, vice versa.
     * */
    public boolean can_delete;
}
