package com.veltatix.youbo.api.requestmodels;

/**
 * Paged comment query. Empty strings are the defaults, so an unset filter goes out as "" rather
 * than null.
 */
public class GetCommentsReqModel {

    /**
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
     * The identifier of the comment target i.e. post or post.
     * */
    public String target_host_id = "";

    /**
     * The comment identifier of the parent comment. (Aka, parent – child relationship)
     * */
    public String parent_comment_id = "";
}
