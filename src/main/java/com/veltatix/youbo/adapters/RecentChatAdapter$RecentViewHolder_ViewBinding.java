/*
 * Binds the fields of a RecentChatAdapter.RecentViewHolder to views found by id under a row view,
 * and clears them on unbind. The constructor looks up eleven views, each of which is required and
 * must be of the stated type. unbind nulls those same fields and can run only once per binding
 * object.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomTextView;

public class RecentChatAdapter$RecentViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the holder; it is null once unbound.
   */
  private RecentChatAdapter.RecentViewHolder target;

  public RecentChatAdapter$RecentViewHolder_ViewBinding(RecentChatAdapter.RecentViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.groupNameTextView = Utils.findRequiredViewAsType(source, R.id.text_group_person, "field 'groupNameTextView'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.text_recentchat_time, "field 'timeTextView'", TextView.class);
    target.unSeenCountTextView = Utils.findRequiredViewAsType(source, R.id.text_unseen_count, "field 'unSeenCountTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.text_recent_chatmsg, "field 'messageTextView'", CustomTextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_chat_person, "field 'nameTextView'", CustomTextView.class);
    target.rosterImageView = Utils.findRequiredViewAsType(source, R.id.image_contact, "field 'rosterImageView'", CircularImageView.class);
    target.messageStatusImageView = Utils.findRequiredViewAsType(source, R.id.image_recent_chat_status, "field 'messageStatusImageView'", ImageView.class);
    target.messageTypeImageView = Utils.findRequiredViewAsType(source, R.id.image_recent_chat_type, "field 'messageTypeImageView'", ImageView.class);
    target.viewItem = Utils.findRequiredViewAsType(source, R.id.recent_item, "field 'viewItem'", RelativeLayout.class);
    target.recallImage = Utils.findRequiredViewAsType(source, R.id.image_recall, "field 'recallImage'", ImageView.class);
    target.muteImage = Utils.findRequiredViewAsType(source, R.id.image_mute, "field 'muteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecentChatAdapter.RecentViewHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any repeat call fails the check above.
    this.target = null;

    // Dropping every view reference lets the row's views be released with it.
    target.groupNameTextView = null;
    target.timeTextView = null;
    target.unSeenCountTextView = null;
    target.messageTextView = null;
    target.nameTextView = null;
    target.rosterImageView = null;
    target.messageStatusImageView = null;
    target.messageTypeImageView = null;
    target.viewItem = null;
    target.recallImage = null;
    target.muteImage = null;
  }
}
