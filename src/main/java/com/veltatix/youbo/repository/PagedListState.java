/*
 * Shared paging fields for the list view models: loaded items, last page index (-1 before any),
 * new page start, end flag.
 */
package com.veltatix.youbo.repository;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedListState<TDataModel> extends RequestState  {
    public List<TDataModel> items = new ArrayList<>();
    public int pageIndex = -1;
    public int startIndex = -1;
    public List<Integer> pendingIndexes = new ArrayList<>();
    public boolean endReached = false;
    public long lastUpdated = 0;
}
