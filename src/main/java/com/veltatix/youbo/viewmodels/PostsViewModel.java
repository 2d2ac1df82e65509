package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.repository.HomeRepository;

/**
 * Uses the same shared home repository as PostFeedViewModel until either one resets it, unless
 * given one of its own.
 */
public class PostsViewModel extends BaseViewModel {
    private HomeRepository repository = HomeRepository.getInstance();

    public PostsViewModel(Application application) {
        super(application);
    }

    /**
     * Gives this view model a list of its own (the Home page's), so a News search does not change it.
     */
    public void useOwnRepository() {
        repository = new HomeRepository();
    }

    public void setPosts(GetPostsGson newPosts) {
        repository.incrementCommentCount(newPosts);
    }

    public void setPostAt(GetPostsGson option, int position) {
        // Passes the post and position to setEmoji.
        repository.setEmoji(getApplication(), option, position);
    }

    public void like(String topicId) {
        repository.refresh(getApplication(), topicId);
    }

    public void appendPosts(GetPostsGson newPosts) {
        repository.toggleReaction(getApplication(), newPosts);
    }

    public void unlike(String topicId) {
        repository.loadMore(getApplication(), topicId);
    }

    public void clear() {
        // Calls reload, not a clear method, on the repository.
        repository.reload();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Resetting here also affects other holders of the old shared instance, such as
        // PostFeedViewModel.
        repository = HomeRepository.resetInstance();
    }

    public LiveData<HomeRepository.HomeState> getPosts() {
        return repository.getState();
    }
}
