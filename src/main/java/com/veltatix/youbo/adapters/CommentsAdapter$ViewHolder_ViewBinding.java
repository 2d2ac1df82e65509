/*
 * Fills CommentsAdapter.ViewHolder's fields with the comment row's nine views, looked up by id,
 * and unbind sets them all back to null. ButterKnife.bind in the holder's constructor creates this
 * class by name, so ids, field names and view types must match the recyclerview_comment_list
 * layout.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.ExpandableTextView;

public class CommentsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentsAdapter.ViewHolder target;

  public CommentsAdapter$ViewHolder_ViewBinding(CommentsAdapter.ViewHolder target, View source) {
    this.target = target;

    // CircularImageView and ExpandableTextView are this app's own view classes. The lookup throws
    // if the layout declares a different type for the id.
    target.imgUser = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'imgUser'", CircularImageView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
    target.verifiedImg = Utils.findRequiredViewAsType(source, R.id.verified_img, "field 'verifiedImg'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.imgRank = Utils.findRequiredViewAsType(source, R.id.img_rank, "field 'imgRank'", ImageView.class);
    target.txtRank = Utils.findRequiredViewAsType(source, R.id.txt_rank, "field 'txtRank'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.expandable_text, "field 'txtComment'", ExpandableTextView.class);
    target.postMore = Utils.findRequiredViewAsType(source, R.id.post_more, "field 'postMore'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentsAdapter.ViewHolder target = this.target;
    // unbind works once only; the nulled target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUser = null;
    target.vipImg = null;
    target.verifiedImg = null;
    target.txtName = null;
    target.imgRank = null;
    target.txtRank = null;
    target.txtTime = null;
    target.txtComment = null;
    target.postMore = null;
  }
}
