/*
 * Groups an article response with its title, URL and a page number starting at 1.
 */
package com.veltatix.youbo.model;

import com.veltatix.youbo.api.responsemodels.ArticleContentGson;

public class ArticleContentHolder {

    public ArticleContentGson article;
    public String title;
    public String url;
    public int page = 1;
}
