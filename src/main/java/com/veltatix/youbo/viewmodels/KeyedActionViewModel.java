/*
 * Forwards a key to an ArticleListViewModel: add loads the first page, remove loads the next page,
 * and reload clears the list. getResults returns the state LiveData.
 */
package com.veltatix.youbo.viewmodels;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.veltatix.youbo.repository.ArticleListViewModel;

public class KeyedActionViewModel extends BaseViewModel {

    private ArticleListViewModel repository = ArticleListViewModel.getInstance();

    public KeyedActionViewModel(Application application) {
        super(application);
    }

    public void add(String key) {
        repository.loadFirstPage(getApplication(), key);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The field then holds whatever recreate returns.
        repository = ArticleListViewModel.recreate();
    }

    public void remove(String key) {
        repository.loadNextPage(getApplication(), key);
    }

    public void reload() {
        repository.clear();
    }

    public LiveData<ArticleListViewModel.ArticleListState> getResults() {
        return repository.getState();
    }
}
