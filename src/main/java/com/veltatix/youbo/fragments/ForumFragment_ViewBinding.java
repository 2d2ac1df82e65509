/*
 * Butter Knife binding that finds the list, refresh layout, empty-state container and its text in
 * the inflated view and writes them into ForumFragment's fields. A missing id or wrong type fails
 * with a message naming the field. unbind() nulls all four fields and the stored target, so a
 * second call throws IllegalStateException.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class ForumFragment_ViewBinding implements Unbinder {
    private ForumFragment target;

    public ForumFragment_ViewBinding(ForumFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        // The empty-state container is bound as a plain View because the fragment only changes its
        // visibility.
        target.mNoData = Utils.findRequiredView(source, R.id.no_data, "field 'mNoData'");
        target.mNoDataTxt = Utils.findRequiredViewAsType(source, R.id.no_data_txt, "field 'mNoDataTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        ForumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.swipeRefresh = null;
        target.mNoData = null;
        target.mNoDataTxt = null;
    }
}
