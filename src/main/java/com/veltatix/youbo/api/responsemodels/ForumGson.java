/*
 * Describes one forum topic: its ids, title, description and content, its creation, publish and
 * last-modified times, author display data, comment and like counts, attached media and a status
 * with a remark. It is Serializable, so its MediaGson and ForumLikeGson lists are serialized along
 * with it.
 */
package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;
import java.util.List;

public class ForumGson implements Serializable {

    public String forum_id;

    public String community_id;

    public String title;

    /*
     * The description of this forum
     * */
    public String description;

    public String content;

    public long created_date;

    public long dt_published;

    public long dt_last_modified;

    public String author_avatar_url;

    public String author_display_name;

    public boolean author_is_verified;

    public boolean author_is_vip;

    public String author_rank_image_url;

    public int author_ranking;

    public String author_ranking_value;

    public String author_username;

    public String author_verified_image_url;

    public String author_vip_image_url;

    public int comment_count;

    public int like_count;

    public int my_like;

    public long last_comment_date;

    public String community_url_photo;

    /**
     * media_type is stored apart from each MediaGson's own type, and nothing here ties the two
     * together.
     */
    public int media_type;
    public List<MediaGson> medias;

    public List<ForumLikeGson> likes;

    public int status;

    public String status_remark;


    /**
     * A non-static inner class with no fields, so each instance needs an enclosing ForumGson to be
     * created.
     */
    public class ForumLikeGson implements Serializable {

    }
}
