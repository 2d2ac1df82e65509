package com.veltatix.youbo.api.responsemodels;

/**
 * Community detail with the current user's permissions and subscription state.
 */
public class GetCommunityDetailGson {

    public boolean is_subscribed;

    public String community_id;

    public String title;

    public String description;

    public String url_photo;

    public boolean is_check_in;

    public String url_cover;

    public StatsGson stats;

    public CategoryGson category;

    /**
     * If the user is the owner of the channel, they are allowed to edit and delete the channel.
     * */
    public boolean can_edit;
    /**
     * Whether the current user may delete the community.
     */
    public boolean can_delete;

    public boolean can_create;
    public boolean can_subscribe;

    /**
     * Indicates if search result should display this channel.
     * */
    public boolean is_show_on_search;

    /*
     * True: post comment enabled
     * False: post comment disabled
     * */
    public boolean is_allow_comment_on_post;
}
