/*
 * Forwards a pair of keys to a ForumListViewModel for first-page and next-page loads, clears it on
 * request, and exposes its state LiveData through getItems.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltatix.youbo.repository.ForumListViewModel;

public class PairActionViewModel extends BaseViewModel {

    private ForumListViewModel repository = ForumListViewModel.getInstance();

    public PairActionViewModel(Application application) {
        super(application);
    }

    public void loadFirstPage(String keyA, String keyB) {
        repository.loadFirstPage(getApplication(), keyA, keyB);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The field then holds whatever recreate returns.
        repository = ForumListViewModel.recreate();
    }

    public void loadNextPage(String keyA, String keyB) {
        repository.loadNextPage(getApplication(), keyA, keyB);
    }

    public void clear() {
        repository.clear();
    }

    public LiveData<ForumListViewModel.ForumListState> getItems() {
        return repository.getState();
    }
}
