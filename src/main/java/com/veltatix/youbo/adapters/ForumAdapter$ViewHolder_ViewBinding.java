/*
 * Attaches the seven views of a forum row to the forum holder's fields by resource id, and nulls
 * them on unbind. Every lookup is required, so a layout without one of these ids throws while the
 * holder is created. Unbind can run once only: the target is cleared first, and a second call
 * throws.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class ForumAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings were already cleared.
   */
  private ForumAdapter.ViewHolder target;

  public ForumAdapter$ViewHolder_ViewBinding(ForumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.forumListLayout = Utils.findRequiredViewAsType(source, R.id.forum_list_layout, "field 'forumListLayout'", LinearLayout.class);
    // Play overlay, which the adapter shows only for media types 0 and 2.
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.videoImg, "field 'videoImg'", ImageView.class);
    // Preview image that the adapter fills from a URL, a thumbnail or a fixed drawable, depending
    // on media type.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txtComment'", TextView.class);
    target.txtShare = Utils.findRequiredViewAsType(source, R.id.txt_share, "field 'txtShare'", TextView.class);
    // The adapter fills this with the last comment time, or "-" when there is none.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ForumAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes a repeated unbind hit the check above.
    this.target = null;

    target.forumListLayout = null;
    target.videoImg = null;
    target.imgView = null;
    target.txtTitle = null;
    target.txtComment = null;
    target.txtShare = null;
    target.txtTime = null;
  }
}
