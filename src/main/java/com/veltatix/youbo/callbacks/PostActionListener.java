/*
 * Callbacks from a post item: a menu tap passes the tapped View and the post, and a like change
 * passes the post, a like list and its position.
 */
package com.veltatix.youbo.callbacks;

import android.view.View;

import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.api.responsemodels.LikeGson;

import java.util.List;

public interface PostActionListener {

    void onPostMenuClick(View view, GetPostsGson post);

    void onPostLikeChanged(GetPostsGson post, List<LikeGson> likes, int position);
}
