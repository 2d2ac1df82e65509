/*
 * Wires a GroupInfoViewHolder's four view fields to the children of its row view by id, and unbind
 * sets them back to null. The constructor fills the fields. Unbind works only once, because it
 * drops the target and a second call throws.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;

public final class GroupInfoAdapter$GroupInfoViewHolder_ViewBinding implements Unbinder {
  private GroupInfoAdapter.GroupInfoViewHolder target;

  public GroupInfoAdapter$GroupInfoViewHolder_ViewBinding(GroupInfoAdapter.GroupInfoViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view found is
    // not of the given class.
    target.memberProfileImg = Utils.findRequiredViewAsType(source, R.id.member_profile_img, "field 'memberProfileImg'", CircularImageView.class);
    target.memberNameTV = Utils.findRequiredViewAsType(source, R.id.member_name_tv, "field 'memberNameTV'", TextView.class);
    target.memberRoleTV = Utils.findRequiredViewAsType(source, R.id.member_role_tv, "field 'memberRoleTV'", TextView.class);
    target.optionMenu = Utils.findRequiredViewAsType(source, R.id.more_option_menu, "field 'optionMenu'", ImageButton.class);
  }

  @Override
  public void unbind() {
    GroupInfoAdapter.GroupInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeat unbind fails fast.
    this.target = null;

    target.memberProfileImg = null;
    target.memberNameTV = null;
    target.memberRoleTV = null;
    target.optionMenu = null;
  }
}
