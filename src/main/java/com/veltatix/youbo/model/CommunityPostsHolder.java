/*
 * Groups a community detail response, a page number and a posts response in public mutable fields.
 */
package com.veltatix.youbo.model;

import com.veltatix.youbo.api.responsemodels.GetCommunityDetailGson;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;

public class CommunityPostsHolder {

    public GetCommunityDetailGson community;
    public int page;
    public GetPostsGson posts;
}
