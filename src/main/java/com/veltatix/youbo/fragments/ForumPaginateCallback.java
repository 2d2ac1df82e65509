package com.veltatix.youbo.fragments;

import com.veltatix.youbo.repository.ForumListViewModel;
import com.veltatix.youbo.views.AlertHelper;

/**
 * Forum list hooks: at the end it shows the no-data view when the list is empty, and an error
 * result shows its message in an alert.
 */
class ForumPaginateCallback extends BasePaginateRepoFragment<ForumListViewModel.ForumListState>.PaginateCallback<ForumListViewModel.ForumListState> {
    final ForumFragment fragment;
    ForumPaginateCallback(ForumFragment f) {
        // The base callback is an inner class, so it needs this enclosing fragment instance.
        f.super();
        this.fragment = f;
    }

    @Override
    public void onEndReached(ForumListViewModel.ForumListState results) {
        // An adapter that is missing counts as empty.
        ForumFragment.showNoData(fragment,
                fragment.adapter == null || fragment.adapter.getItemCount() < 1);
    }

    @Override
    public void onError(ForumListViewModel.ForumListState results) {
        AlertHelper.show(fragment.getActivity(), results.message);
    }
}
