/*
 * Describes one comment with its author display data, target and parent ids, reaction counts and
 * status. Replies nest through child_comment_list of the same type, so a single object can hold a
 * tree of comments. Because the class is Serializable, serializing one comment also serializes
 * every nested reply.
 */
package com.veltatix.youbo.api.responsemodels;

import java.io.Serializable;
import java.util.List;

public class CommentGson implements Serializable {

    public String comment_id;

    public String content;

    public String member_id;

    public String author_username;

    public String author_email;

    public String author_avatar_url;

    public String target_host_id;

    /**
     * Identifier of the parent comment. Empty if comment is not a reply.
     * */
    public String parent_comment_id;

    public int comment_layer;

    /**
     * has_child_comment and total_child_comment are stored separately from child_comment_list, and
     * nothing here keeps the three consistent.
     */
    public boolean has_child_comment;

    public int total_child_comment;

    public long created_date;

    /**
     * Status code
     * 1 = Normal
     * 2 = Deleted
     * */
    public int status;

    public int total_reaction;

    public int my_reaction;

    public String author_display_name;

    public boolean author_is_vip;

    public String author_vip_image_url;

    public boolean author_is_verified;

    public String author_verified_image_url;

    public String author_rank_image_url;

    public int author_ranking;

    public String author_ranking_value;

    public List<CommentGson> child_comment_list;
}
