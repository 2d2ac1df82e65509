/*
 * Serializable counts of subscribers, posts, visits and likes, held by the stats field of
 * GetCommunityDetailGson.
 */
package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

public class StatsGson implements Serializable {

    public int no_of_subscribers;

    public int no_of_posts;

    public int no_of_visits;

    public int no_of_likes;
}
