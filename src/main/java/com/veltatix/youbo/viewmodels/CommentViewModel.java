/*
 * Forwards comment-list requests to a CommentListViewModel taken from getInstance, passing the
 * Application where the repository method takes one. The names of the forwarding methods differ
 * from some of their targets: editComment calls toggleReaction and refreshForum calls
 * markForumCommented. Observers read the state LiveData of whichever repository the field holds at
 * call time.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.repository.CommentListViewModel;

public class CommentViewModel extends BaseViewModel {
    private CommentListViewModel repository = CommentListViewModel.getInstance();

    public CommentViewModel (Application application) {
        super(application);
    }

    public void editComment(CommentGson comment) {
        repository.toggleReaction(getApplication(), comment);
    }

    public void loadNextPage(String replyTo, String topicId) {
        repository.loadNextPage(getApplication(), replyTo, topicId);
    }

    public void refreshForum(String topicId) {
        repository.markForumCommented(topicId);
    }

    public void reset() {
        repository.clear();
    }

    public void loadFirstPage(String replyTo, String topicId) {
        repository.loadFirstPage(getApplication(), replyTo, topicId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After clearing, the field holds the object returned by recreate, not the one shared at
        // construction.
        repository = CommentListViewModel.recreate();
    }

    public LiveData<CommentListViewModel.CommentListState> getCommentsLiveData() {
        return repository.getState();
    }
}
