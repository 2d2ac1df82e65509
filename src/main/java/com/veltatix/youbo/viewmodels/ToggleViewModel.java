/*
 * Forwards id actions to a CommentRepository: follow calls refresh, unfollow calls loadMore, and
 * getSubscriptions returns its state LiveData.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltatix.youbo.repository.CommentRepository;

public class ToggleViewModel extends BaseViewModel {
    public ToggleViewModel(Application application) {
        super(application);
    }

    /**
     * The field initializer runs before the constructor body, although it is written after the
     * constructor.
     */
    private CommentRepository repository = CommentRepository.getInstance();

    @Override
    protected void onCleared() {
        super.onCleared();
        repository = CommentRepository.resetInstance();
    }

    public void follow(String id) {
        repository.refresh(getApplication(), id);
    }

    public void unfollow(String id) {
        repository.loadMore(getApplication(), id);
    }

    public LiveData<CommentRepository.CommentState> getSubscriptions() {
        return repository.getState();
    }
}
