/*
 * Connects NotificationFragment's recycler and empty-message fields to views in its inflated
 * layout, looked up by id and cast to the declared types, and clears both on unbind.
 */
package com.veltatix.youbo.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment fragment;

  public NotificationFragment_ViewBinding(NotificationFragment fragment, View source) {
    this.fragment = fragment;

    // Required lookups fail at bind time if the layout lacks the id or the view has another type,
    // so later code can use the fields without null checks.
    fragment.notificationRecycler = Utils.findRequiredViewAsType(source, R.id.notification_recycler, "field 'notificationRecycler'", CustomRecyclerView.class);
    fragment.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationFragment target = fragment;
    // The null check makes a second unbind throw IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    target.notificationRecycler = null;
    target.emptyView = null;
  }
}
