/*
 * Looks up each view of a sent-contact row by resource id and stores it in the matching field of a
 * ContactRightViewHolder, then clears those fields on unbind. All lookups happen at once in the
 * constructor. Unbind may run only once, and afterwards every view field it set is null.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

/**
 * @see ContactRightViewHolder
 */


public class ContactRightViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is non-null from construction until unbind, and its null state is how
   * a repeated unbind is detected.
   */
  private ContactRightViewHolder target;

  public ContactRightViewHolder_ViewBinding(ContactRightViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws IllegalStateException quoting the field text.
    // The AsType form also fails if the view is not of the given class, while this plain form
    // accepts any View.
    target.viewSender = Utils.findRequiredView(source, R.id.view_send_contact, "field 'viewSender'");
    target.viewRowItem = Utils.findRequiredViewAsType(source, R.id.row_chat_contact, "field 'viewRowItem'", LinearLayout.class);
    target.txtSendTime = Utils.findRequiredViewAsType(source, R.id.text_contact_send_time, "field 'txtSendTime'", TextView.class);
    target.txtSendName = Utils.findRequiredViewAsType(source, R.id.text_contact_send_name, "field 'txtSendName'", TextView.class);
    target.txtSendImg = Utils.findRequiredViewAsType(source, R.id.text_avator_send_image, "field 'txtSendImg'", TextView.class);
    target.imgSenderStatus = Utils.findRequiredViewAsType(source, R.id.image_contact_status, "field 'imgSenderStatus'", ImageView.class);
    target.starredSentImage = Utils.findRequiredViewAsType(source, R.id.ic_star_sent, "field 'starredSentImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactRightViewHolder target = this.target;
    // A second unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference stops the holder from keeping the row's views reachable.
    target.viewSender = null;
    target.viewRowItem = null;
    target.txtSendTime = null;
    target.txtSendName = null;
    target.txtSendImg = null;
    target.imgSenderStatus = null;
    target.starredSentImage = null;
  }
}
