package com.weldania.models;

import d.e.c.x.c_2;

import java.util.List;

/**
 * One page of call logs; "from" and "to" are ints here, unlike the user strings in
 * CallLogDataItem.
 */
public class CallLogsResponse {

    @c_2("current_page")
    private int currentPage;

    @c_2("data")
    private List<CallLogDataItem> data;

    @c_2("from")
    private int from;

    @c_2("last_page")
    private int lastPage;

    @c_2("next_page_url")
    private String nextPageUrl;

    @c_2("per_page")
    private int perPage;

    /**
     * Typed Object, so whatever JSON value arrives, including null, is kept without a fixed type.
     */
    @c_2("prev_page_url")
    private Object prevPageUrl;

    @c_2("to")
    private int to;

    @c_2("total")
    private int total;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<CallLogDataItem> getData() {
        return data;
    }

    public int getFrom() {
        return from;
    }

    public int getLastPage() {
        return lastPage;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public int getPerPage() {
        return perPage;
    }

    public Object getPrevPageUrl() {
        return prevPageUrl;
    }

    public int getTo() {
        return to;
    }

    public int getTotal() {
        return total;
    }
}
