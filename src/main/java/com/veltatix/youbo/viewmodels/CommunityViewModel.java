/*
 * Maps community screen actions onto CommunityRepository calls, adding the Application where the
 * repository takes one. The mapping is by position, not by name. setCommunityDetail calls checkIn,
 * setPosts calls incrementCommentCount, follow calls refresh, and updateCommunityDetail calls
 * toggleSubscription. appendPosts calls toggleReaction and unfollow calls loadMore. getState
 * exposes the state LiveData of the current repository.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltatix.youbo.api.responsemodels.GetCommunityDetailGson;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.repository.CommunityRepository;

public class CommunityViewModel extends BaseViewModel {
    private CommunityRepository repository = CommunityRepository.getInstance();

    public CommunityViewModel(Application application) {
        super(application);
    }

    public void setCommunityDetail(GetCommunityDetailGson community) {
        repository.checkIn(getApplication(), community);
    }

    public void setPosts(GetPostsGson posts) {
        repository.incrementCommentCount(posts);
    }

    public void follow(String communityId) {
        repository.refresh(getApplication(), communityId);
    }

    public void updateCommunityDetail(GetCommunityDetailGson community) {
        repository.toggleSubscription(getApplication(), community);
    }

    public void appendPosts(GetPostsGson posts) {
        repository.toggleReaction(getApplication(), posts);
    }

    public void unfollow(String communityId) {
        repository.loadMore(getApplication(), communityId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Replaces the field with the instance returned by resetInstance; an observer attached
        // earlier keeps the previous repository's LiveData.
        repository = CommunityRepository.resetInstance();
    }

    public LiveData<CommunityRepository.CommunityState> getState() {
        return repository.getState();
    }
}
