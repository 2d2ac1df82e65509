/*
 * Butter Knife binding that finds the fragment's swipe layout, recycler and empty-state text in
 * the given root view and stores them in its fields; unbind clears them again.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomRecyclerView;

public class ArticleFragment_ViewBinding implements Unbinder {
    private ArticleFragment target;

    public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is missing or the view
        // has another type.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.articleRecycler = Utils.findRequiredViewAsType(source, R.id.home_post_recycler, "field 'articleRecycler'", CustomRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        ArticleFragment target = this.target;
        // The target is cleared first, so a second unbind throws instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
        target.articleRecycler = null;
        target.emptyView = null;
    }
}
