/*
 * Looks up the five views of a notification row by id and stores them in the row holder, then
 * clears them on unbind. A lookup throws if its id is missing or its view has another type. unbind
 * nulls the holder link first, so a second call throws instead of repeating.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.ExpandableTextView;

public final class NotificationAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is what makes a repeated unbind throw.
   */
  private NotificationAdapter.NotificationViewHolder target;

  public NotificationAdapter$NotificationViewHolder_ViewBinding(NotificationAdapter.NotificationViewHolder target,
      View source) {
    this.target = target;

    target.notificationLayout = Utils.findRequiredViewAsType(source, R.id.notification_layout, "field 'notificationLayout'", LinearLayout.class);
    target.notificationImg = Utils.findRequiredViewAsType(source, R.id.notification_img, "field 'notificationImg'", CircularImageView.class);
    target.notificationTitle = Utils.findRequiredViewAsType(source, R.id.notification_title_tv, "field 'notificationTitle'", TextView.class);
    target.notificationDescription = Utils.findRequiredViewAsType(source, R.id.notification_description_tv, "field 'notificationDescription'", ExpandableTextView.class);
    target.notificationSeeMore = Utils.findRequiredViewAsType(source, R.id.notification_more, "field 'notificationSeeMore'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationAdapter.NotificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationLayout = null;
    target.notificationImg = null;
    target.notificationTitle = null;
    target.notificationDescription = null;
    target.notificationSeeMore = null;
  }
}
