/*
 * Assigns a NewsFragment's swipe layout, post recycler and empty-state text view by id from its
 * layout. unbind clears those three fields, and a second call throws because target is already
 * null.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomRecyclerView;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        // Each lookup throws an error naming the field if the id is absent or the view has another
        // type.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.newsRecycler = Utils.findRequiredViewAsType(source, R.id.home_post_recycler, "field 'newsRecycler'", CustomRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.swipeRefresh = null;
        target.newsRecycler = null;
        target.emptyView = null;
    }
}
