/*
 * Exposes the home feed state and forwards post actions to HomeRepository. refreshPost calls
 * incrementCommentCount, toggleHelpful calls toggleReaction, and setEmoji passes the post and its
 * position. Unlike its sibling view models, it extends AndroidViewModel directly and keeps its
 * repository when it is cleared.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.repository.HomeRepository;

public class PostFeedViewModel extends AndroidViewModel {

    private HomeRepository repository = HomeRepository.getInstance();

    public PostFeedViewModel(Application application) {
        super(application);
    }

    public void refreshPost(GetPostsGson newPosts) {
        repository.incrementCommentCount(newPosts);
    }

    public void setEmoji(GetPostsGson option, int position) {
        repository.setEmoji(getApplication(), option, position);
    }

    public void toggleHelpful(GetPostsGson newPosts) {
        repository.toggleReaction(getApplication(), newPosts);
    }

    public LiveData<HomeRepository.HomeState> getHomeState() {
        return repository.getState();
    }
}
