/*
 * One piece of article content with its sequence number, text details and media type.
 */
package com.veltatix.youbo.api.responsemodels;

public class ArticleContentGson {

    public int sequence;

    public String details;

    public int media_type;
}
