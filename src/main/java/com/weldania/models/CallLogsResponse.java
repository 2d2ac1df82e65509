/*
 * Gson model for one page of call logs: data holds the entries, and the other fields give the page
 * number, the range, the page size, the total and the neighbouring page links. Like
 * CallLogDataItem, it has getters only.
 */
package com.weldania.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallLogsResponse {

    /**
     * The page counters are primitive ints, so any missing key reads as 0.
     */
    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("data")
    private List<CallLogDataItem> data;

    @SerializedName("from")
    private int from;

    @SerializedName("last_page")
    private int lastPage;

    @SerializedName("next_page_url")
    private String nextPageUrl;

    @SerializedName("per_page")
    private int perPage;

    /**
     * Typed as Object, so Gson fills it with whatever JSON value arrives, and callers must check
     * its runtime type before use.
     */
    @SerializedName("prev_page_url")
    private Object prevPageUrl;

    @SerializedName("to")
    private int to;

    @SerializedName("total")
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
