/*
 * Fills HomeFragment's refresh layout, recycler and empty text view by id from the layout, and
 * nulls them again on unbind.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.homeRecycler = Utils.findRequiredViewAsType(source, R.id.home_post_recycler, "field 'homeRecycler'", CustomRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Unbinding twice throws, because target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
        target.homeRecycler = null;
        target.emptyView = null;
    }
}
