/*
 * Carries a last-modified date and a search keyword for fetching home posts; both stay null unless
 * assigned.
 */
package com.veltatix.youbo.api.requestmodels;

import java.util.Date;

public class GetHomePostsReqModel {
    public Date dt_last_modified;
    public String search_keyword;
}
