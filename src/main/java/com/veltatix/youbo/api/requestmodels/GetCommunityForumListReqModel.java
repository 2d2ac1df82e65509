package com.veltatix.youbo.api.requestmodels;

/**
 * Paged forum query within a community. The defaults ask for normal-status forums and exclude
 * future-dated ones.
 */
public class GetCommunityForumListReqModel {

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
     * Search keyword.
     * */
    public String search_keyword = "";

    /*
    * Community id in order to filter the forum
    * */
    public String community_id = "";

    /*
    * if it is true, means will get the forum after now time..
    * */
    public Boolean include_future_forum = false;

    /*
    * 2 - deleted, 1 - normal
    * */
    public int status = 1;
}
