package com.veltatix.youbo.api.requestmodels;

/**
 * Paged contacts query; the page size field here is named page_count, not page_size.
 */
public class GetContactsReqModel {

    /*
    * Zero-indexed page index
    * */
    public int page_index;

    /**
     * Size of the page.
     * */
    public int page_count;
}
