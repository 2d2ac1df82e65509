package com.veltatix.youbo.api.requestmodels;

/**
 * Paged community search. The string fields default to empty, not null.
 */
public class GetCompactCommunitiesReqModel {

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
     * Keyword to filter for the Channel name and/or descriptions.
     * */
    public String search_keyword = "";
}
