package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;

/**
 * A place attached to a post (GetPostsGson.locations); posts are passed in Intents, so it is Serializable.
 */
public class LocationGson implements Serializable {
}
