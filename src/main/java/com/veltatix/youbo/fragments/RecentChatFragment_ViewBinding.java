/*
 * Binds RecentChatFragment's recycler and empty-view fields from the inflated layout and forwards
 * touches on the recycler to onListRecentTouched. unbind clears the fields and removes the touch
 * listener, and it can run once per binding.
 */
package com.veltatix.youbo.fragments;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomRecyclerView;

public class RecentChatFragment_ViewBinding implements Unbinder {
  private RecentChatFragment target;

  private View  view;

  @SuppressLint("ClickableViewAccessibility")
  public RecentChatFragment_ViewBinding(final RecentChatFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recent_chat_recycler, "field 'listRecent' and method 'onListRecentTouched'");
    target.listRecent = Utils.castView(view, R.id.recent_chat_recycler, "field 'listRecent'", CustomRecyclerView.class);
    // The recycler is kept so unbind can remove the touch listener later.
    this.view = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onListRecentTouched(v, event);
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyView'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentChatFragment target = this.target;
    // A second unbind throws, which marks the binding as spent once it has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listRecent = null;
    target.emptyView = null;

    // Removing the listener drops the recycler's reference to the anonymous listener, which holds
    // the fragment.
    view.setOnTouchListener(null);
    view = null;
  }
}
