/*
 * Forwards topic ids to a CommunityListViewModel: add loads the first page, remove loads the next
 * page, and clear clears the list. getItems returns that repository's state LiveData.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltatix.youbo.repository.CommunityListViewModel;

public class IdActionViewModel extends BaseViewModel {

    private CommunityListViewModel repository = CommunityListViewModel.getInstance();

    public IdActionViewModel(Application application) {
        super(application);
    }

    public void add(String topicId) {
        repository.loadFirstPage(getApplication(), topicId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The field then holds whatever recreate returns.
        repository = CommunityListViewModel.recreate();
    }

    public void remove(String topicId) {
        repository.loadNextPage(getApplication(), topicId);
    }

    public void clear() {
        repository.clear();
    }

    public LiveData<CommunityListViewModel.CommunityListState> getItems() {
        return repository.getState();
    }
}
