/*
 * Adds a reload hook on top of the paginated repository fragment, forwarding to its onRefresh.
 */
package com.veltatix.youbo.fragments;

import com.veltatix.youbo.repository.PagedListState;

/**
 * Paged repository list whose rows the user adds to from the same screen (comments), so it can
 * reload from the first page after a successful post.
 */
public abstract class BaseListFragment<T extends PagedListState> extends BasePaginateRepoFragment<T> {

    protected void reloadComments() {
        onRefresh();
    }
}
