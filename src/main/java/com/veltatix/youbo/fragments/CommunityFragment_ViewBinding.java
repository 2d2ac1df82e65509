/*
 * Butter Knife binding for the community list: the constructor finds the swipe layout, recycler
 * and empty-state view under the source root and writes them into the fragment, and unbind nulls
 * them.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomRecyclerView;

public class CommunityFragment_ViewBinding implements Unbinder {
    private CommunityFragment target;

    public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class raises an exception that names the field being
        // bound.
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.communityRecycler = Utils.findRequiredViewAsType(source, R.id.community_recycler, "field 'communityRecycler'", CustomRecyclerView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        CommunityFragment target = this.target;
        // Calling unbind twice throws, since the first call already dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefresh = null;
        target.communityRecycler = null;
        target.emptyView = null;
    }
}
