/*
 * Butter Knife binding that finds the refresh layout and recycler in the inflated view and writes
 * them into CommunitySelectedFragment's fields, failing with a message naming the field if an id
 * is missing or has the wrong type. unbind() nulls both fields, and a second call throws.
 */
package com.veltatix.youbo.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class CommunitySelectedFragment_ViewBinding implements Unbinder {
    private CommunitySelectedFragment target;

    public CommunitySelectedFragment_ViewBinding(CommunitySelectedFragment target, View source) {
        this.target = target;

        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.communitySelectedRecycler = Utils.findRequiredViewAsType(source, R.id.community_selected_recycler, "field 'communitySelectedRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CommunitySelectedFragment target = this.target;
        // Clearing target first makes unbind usable once only, which shows a repeated unbind as an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
        target.communitySelectedRecycler = null;
    }
}
