package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Post as returned by the server, covering both normal and shared posts, told apart by post_type.
 */
public class GetPostsGson implements Serializable {
    /**
     * Values for post_type.
     */
    public static final int POST_TYPE_NORMAL = 0;
    public static final int POST_TYPE_SHARED = 1;

    public String post_id;

    public String community_id;

    public String language_id;

    public String title;

    public String description;

    public String content;

    public Date dt_published;

    public Date dt_last_modified;

    /**
     * True to enable commenting.
     * */
    public boolean is_comments_enabled;

    /**
     * Indicates if the comments content for this post should be hidden from the user, False if the content should be displayed to the user.
     * */
    public boolean is_comments_hidden;

    /**
     * Indicates if the post has been deleted. True if the post is deleted, False otherwise.
     * */
    public boolean is_deleted;

    /**
     * Note: Sharing is only one level deep and doesn't not allow sharing of a shared post.
     *
     * POST_TYPE_NORMAL
     * POST_TYPE_SHARED
     * */
    public int post_type;

    /**
     * The author specified by the qualified username.
     * */
    public String author_username;

    /**
     * The author specified by the display username.
     * */
    public String author_display_name;

    /**
     * The url link to the author avatar image.
     * */
    public String author_avatar_url;

    /**
     * Shared owner post. */
    public String shared_author_username;

    /**
     * Shared owner post. */
    public String shared_author_display_name;

    /**
     * Shared owner post - link to the avatar image.
     * */
    public String shared_author_avatar_url;

    /**
     * The original published date of the post that is shared. Empty if it is-a normal post type.
     * */
    public Date dt_shared_published;

    /**
     * If it is-a shared post, this represents how the user shared/posted the content.
     * 0 = original
     * 1 = share to own timeline
     * 2 = share to other channel
     * */
    public int share_type;

    /**
     * Counts and the current user's reaction and emoji state for the post.
     */
    public int comment_count;

    public int my_reaction;

    public int total_reaction;

    public int media_type;

    public List<MediaGson> medias;

    public List<LocationGson> locations;

    public List<LikeGson> likes;

    public int total_emoji;

    public int my_emoji;

    /**
     * No-arg constructor for deserialization.
     */
    public GetPostsGson() {

    }

    /**
     * Parameter order differs from the field order: dt_shared_published comes before
     * shared_author_avatar_url. total_emoji and my_emoji are not set here and stay 0.
     */
    public GetPostsGson(String post_id,
                        String community_id,
                        String language_id,
                        String title,
                        String description,
                        String content,
                        Date dt_published,
                        Date dt_last_modified,
                        boolean is_comments_enabled,
                        boolean is_comments_hidden,
                        boolean is_deleted,
                        int post_type,
                        String author_username,
                        String author_display_name,
                        String author_avatar_url,
                        String shared_author_username,
                        String shared_author_display_name,
                        Date dt_shared_published,
                        String shared_author_avatar_url,
                        int share_type,
                        int comment_count,
                        int my_reaction,
                        List<MediaGson> medias,
                        List<LocationGson> locations,
                        List<LikeGson> likes,
                        int media_type,
                        int total_reaction) {

        this.post_id = post_id;
        this.community_id = community_id;
        this.language_id = language_id;
        this.title = title;
        this.description = description;
        this.content = content;
        this.dt_published = dt_published;
        this.dt_last_modified = dt_last_modified;
        this.is_comments_enabled = is_comments_enabled;
        this.is_comments_hidden = is_comments_hidden;
        this.is_deleted = is_deleted;
        this.post_type = post_type;
        this.author_username = author_username;
        this.author_display_name = author_display_name;
        this.author_avatar_url = author_avatar_url;
        this.shared_author_username = shared_author_username;
        this.shared_author_display_name = shared_author_display_name;
        this.shared_author_avatar_url = shared_author_avatar_url;
        this.dt_shared_published = dt_shared_published;
        this.share_type = share_type;
        this.comment_count = comment_count;
        this.my_reaction = my_reaction;
        this.medias = medias;
        this.locations = locations;
        this.likes = likes;
        this.media_type = media_type;
        this.total_reaction = total_reaction;
    }

    /**
     * A post has a channel only when community_id differs from the all-zero GUID. A null
     * community_id also counts as having a channel, because the comparison is made on the literal.
     */
    public boolean hasChannelId() {
        return !("00000000-0000-0000-0000-000000000000").equals(community_id);
    }
}
