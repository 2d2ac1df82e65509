/*
 * Attaches the four views of a community list row to the holder's fields by resource id, and
 * detaches them again on unbind. Each lookup is required, so a row layout that lacks any of these
 * ids fails while the holder is being built. The unbind call can run only once: it nulls the
 * target first, and a second call finds it null and throws.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;

public final class CommunityListAdapter$CommunityListViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; null is what marks the bindings as
   * cleared.
   */
  private CommunityListAdapter.CommunityListViewHolder target;

  public CommunityListAdapter$CommunityListViewHolder_ViewBinding(
      CommunityListAdapter.CommunityListViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the view cannot be found.
    target.communitylistLayout = Utils.findRequiredViewAsType(source, R.id.community_list_layout, "field 'communitylistLayout'", LinearLayout.class);
    target.communityListProfileIV = Utils.findRequiredViewAsType(source, R.id.community_profile_img, "field 'communityListProfileIV'", CircularImageView.class);
    target.communityListNameTV = Utils.findRequiredViewAsType(source, R.id.community_name_tv, "field 'communityListNameTV'", TextView.class);
    target.communityListDetailsTV = Utils.findRequiredViewAsType(source, R.id.community_details_tv, "field 'communityListDetailsTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunityListAdapter.CommunityListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a repeated unbind fails at the check above
    // rather than clearing twice.
    this.target = null;

    target.communitylistLayout = null;
    target.communityListProfileIV = null;
    target.communityListNameTV = null;
    target.communityListDetailsTV = null;
  }
}
