/*
 * Routes post updates to one of two repositories chosen by mode: 1 selects the home repository,
 * and any other value selects the community repository. setPosts calls incrementCommentCount and
 * appendPosts calls toggleReaction, which also takes the Application.
 */
package com.veltatix.youbo.viewmodels;

import androidx.lifecycle.AndroidViewModel;

import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.repository.CommunityRepository;
import com.veltatix.youbo.repository.HomeRepository;

public class ModeSwitchViewModel extends AndroidViewModel {

    /**
     * The shared repositories, as PostsViewModel and CommunityViewModel hold them.
     */
    private HomeRepository postsRepository = HomeRepository.getInstance();
    private CommunityRepository communityRepository = CommunityRepository.getInstance();
    /**
     * No assignment appears in this class, so the field keeps Java's default of 0 unless it is set
     * elsewhere.
     */
    private int mode;

    public void setPosts(GetPostsGson newPosts) {
         if(mode == 1)
             postsRepository.incrementCommentCount(newPosts);
         else
             communityRepository.incrementCommentCount(newPosts);
    }

    public void appendPosts(GetPostsGson newPosts) {
        if(mode == 1)
            postsRepository.toggleReaction(getApplication(), newPosts);
        else
            communityRepository.toggleReaction(getApplication(), newPosts);
    }

    protected ModeSwitchViewModel() {
        super(null);
    }
}
