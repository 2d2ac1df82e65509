/*
 * Pairs a forum response with one comment response in public fields.
 */
package com.veltatix.youbo.model;

import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.api.responsemodels.ForumGson;

public class ForumCommentHolder {

    public ForumGson forum;
    public CommentGson comment;
}
