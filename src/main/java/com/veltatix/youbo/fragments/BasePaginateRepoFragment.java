/*
 * Drives an endless-scroll list from repository state. Subclasses pass each state they observe to
 * handleResult, which updates the adapter, the loading, page and end flags, and calls the optional
 * PaginateCallback hooks. Paginate reads isLoading and hasLoadedAllItems and calls onLoadMore,
 * which asks the subclass for the first or the next page depending on nextPage. Swipe-to-refresh
 * resets nextPage and reloads the first page. setup must run before any result or refresh arrives,
 * because the adapter, refresh layout and Paginate are used without null checks.
 */
package com.veltatix.youbo.fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.veltatix.youbo.adapters.BaseRecyclerAdapter;
import com.veltatix.youbo.chatutil.LogUtil;
import com.veltatix.youbo.repository.PagedListState;
import com.veltatix.youbo.viewmodels.BaseViewModel;

import java.util.ArrayList;

import com.paginate.Paginate;

public abstract class BasePaginateRepoFragment<TRepoResults extends PagedListState> extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, Paginate.Callbacks {

    private Paginate endController;
    private SwipeRefreshLayout refreshLayout;
    private BaseRecyclerAdapter adapter;

    protected abstract void loadFirstPage();
    protected abstract void loadNextPage();
    protected abstract BaseViewModel getViewModel();

    protected void setup(
            BaseRecyclerAdapter adapter,
            SwipeRefreshLayout refreshLayout,
            Paginate endController
    ) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        this.endController = endController;
    }

    /**
     * Minus one means no page has been loaded yet, so onLoadMore loads the first page instead of the
     * next.
     */
    private int nextPage = -1;
    /**
     * True while a null or status-0 result is pending; onLoadMore ignores scroll triggers
     * meanwhile, so the same page is not requested twice.
     */
    private boolean loading = false;

    /**
     * Copied from results of status 1 and 2, forced true by status 3, and left as it was by status
     * 4.
     */
    private boolean endReached = false;

    protected void handleResult(TRepoResults results, PaginateCallback<TRepoResults> callback) {
        // status 0: the repository is still loading
        if (results == null || results.status == 0) {
            LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loading");
            loading = true;
            if(callback != null)
                callback.onLoading(results);
            return;
        }
        LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded");
        loading = false;
        // Every finished status, errors included, stops the pull-to-refresh spinner.
        refreshLayout.setRefreshing(false);
        if (results.status == 1) {
            LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded with update");
            nextPage = results.pageIndex;
            endReached = results.endReached;
            // A page index of zero or below marks a first page: emptying the adapter makes the
            // count check below repopulate it whole instead of appending.
            if (nextPage <= 0) {
                adapter.setItems(new ArrayList());
                if(callback != null)
                    callback.onEmpty(results);
            }
            int localItemCount = adapter.getItemCount();
            if (localItemCount < 1) {
                LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded with update: full populate");
                adapter.setItems(results.items);
                adapter.notifyDataSetChanged();
            } else if (results.startIndex >= localItemCount) {
                LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded with update: partial populate");
                int numItems = results.items.size();
                int changedCount = numItems - results.startIndex;
                adapter.addItems(results.items.subList(results.startIndex, numItems));
                if (adapter.getItemCount() == results.items.size()) {
                    adapter.notifyItemRangeInserted(results.startIndex, changedCount);
                } else {
                    LogUtil.logInfo("d;;BasePaginateRepoFragment", "Item not tally, reset adapter data");
                    adapter.setItems(results.items);
                    adapter.notifyDataSetChanged();
                }            }
            if(callback != null)
                callback.onUpdated(results);
        } else if (results.status == 4) {
            LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded with selected updates");
            // Rebinds only the listed positions, passing the new item as the change payload; the
            // loop walks a copy of pendingIndexes.
            for(Integer index : new ArrayList<Integer>(results.pendingIndexes)) {
                adapter.setItem(results.items.get(index), index);
                adapter.notifyItemChanged(index, results.items.get(index));
            }
            if(callback != null)
                callback.onSelectedUpdated(results);
        } else if (results.status == 2) {
            LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded without update");
            nextPage = results.pageIndex;
            endReached = results.endReached;
            if(callback != null)
                callback.onUnchanged(results);
        } else if (results.status == 3) {
            LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded with error");
            // stop further page loads after an error
            endReached = true;
            if(callback != null)
                callback.onError(results);
        }
        // Checked after every finished status, so once the flag is true each later result again
        // disables Paginate and fires onEndReached.
        if (endReached) {
            LogUtil.logInfo("d;;BasePaginateRepoFragment", "Is end of page");
            endController.setHasMoreDataToLoad(false);
            if(callback != null)
                callback.onEndReached(results);

        }
        if (callback != null) {
            LogUtil.logInfo("d;;BasePaginateRepoFragment", "Loaded page: " + String.valueOf(getNextPage()));
            callback.onPageLoaded(results, getNextPage());
        }
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return endReached;
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        if (getViewModel() != null) {
            // The reset cursor makes a later onLoadMore request the first page too; endReached
            // keeps its value until a first-page result overwrites it.
            nextPage = -1;
            loadFirstPage();
        }
    }

    @Override
    public void onLoadMore() {
        // The guards drop calls while a load is pending, after the end, or when there is no view
        // model.
        if (!isLoading() && !hasLoadedAllItems() && getViewModel() != null) {
            if (getNextPage() >= 0) {
                loadNextPage();
            } else {
                loadFirstPage();
            }
        }
    }

    protected int getNextPage() {
        return nextPage;
    }

    /**
     * An inner class, so each instance is bound to a fragment. For a finished result, handleResult
     * calls the status hook, then onEndReached when at the end, then onPageLoaded; a loading
     * result gets only onLoading.
     */
    public class PaginateCallback<T extends TRepoResults> {
        public void onEndReached(T results) { }
        public void onPageLoaded(T results, int nextPage) { }
        public void onEmpty(T results) { }
        public void onUnchanged(T results) { }
        public void onError(T results) { throw null; }
        public void onSelectedUpdated(T results) { }
        public void onUpdated(T results) { }
        public void onLoading(T results) { }
    }
}
