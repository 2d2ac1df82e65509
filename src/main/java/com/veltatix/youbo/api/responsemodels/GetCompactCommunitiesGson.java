package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

/**
 * Lightweight community entry used in search and list results.
 */
public class GetCompactCommunitiesGson implements Serializable {

    /**
     * The Community's unique identifier - GUID.
     * */
    public String community_id;

    /**
     * The Community's title.
     * */
    public String title;

    /**
     * The Community's description.
     * */
    public String description;

    /**
     * The url to the channel profile photo.
     * */
    public String url_photo;

    /**
     * Number of subscribers in a channel.
     * */
    public int no_of_subscribers;
}
