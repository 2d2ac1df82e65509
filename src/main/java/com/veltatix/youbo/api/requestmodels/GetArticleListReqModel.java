package com.veltatix.youbo.api.requestmodels;

/**
 * Paged article query. The string fields default to empty rather than null, so they are still sent
 * as values.
 */
public class GetArticleListReqModel {

    /*
    * Zero-indexed page index
    * */
    public int page_index;

    /**
     * Size of the page.
     * */
    public int page_size;

    /**
     * Order of the search results.
     * Possible value includes ASC and DESC.
     * */
    public String order_dir = "";

    /**
     * Key filter to search for the column key to be sorted.
     * */
    public String sort_column = "";

    /**
     * Keyword to search for article title.
     * */
    public String search_keyword = "";
}
