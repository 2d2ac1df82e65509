/*
 * Attaches the six views of the selected-community header to the header holder's fields: cover and
 * profile images, subscribe, check-in and forum buttons, and the no-post notice. It clears them
 * again on unbind. Every lookup is required, so a header layout missing any of these ids fails at
 * construction. Unbind is single-use: it nulls the target first and throws if it is called again.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;

public class CommunitySelectedAdapter$CommunitySelectedHeaderHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; null means the bindings are already
   * cleared.
   */
  private CommunitySelectedAdapter.CommunitySelectedHeaderHolder target;

  public CommunitySelectedAdapter$CommunitySelectedHeaderHolder_ViewBinding(
      CommunitySelectedAdapter.CommunitySelectedHeaderHolder target, View source) {
    this.target = target;

    target.communitySelectedCoverImg = Utils.findRequiredViewAsType(source, R.id.community_selected_cover_img, "field 'communitySelectedCoverImg'", ImageView.class);
    target.communitySelectedProfileImg = Utils.findRequiredViewAsType(source, R.id.community_selected_profile_img, "field 'communitySelectedProfileImg'", CircularImageView.class);
    // The adapter gives the subscribe, check-in and forum buttons one shared click listener, which
    // forwards the tapped view.
    target.communitySubscribeBtn = Utils.findRequiredViewAsType(source, R.id.community_subscribe_btn, "field 'communitySubscribeBtn'", Button.class);
    target.communitySelectedCheckInBtn = Utils.findRequiredViewAsType(source, R.id.community_selected_checkIn_btn, "field 'communitySelectedCheckInBtn'", Button.class);
    target.communitySelectedForumBtn = Utils.findRequiredViewAsType(source, R.id.community_selected_forum_btn, "field 'communitySelectedForumBtn'", Button.class);
    // The adapter shows this notice only when the list holds no more than the header row.
    target.noPostTV = Utils.findRequiredViewAsType(source, R.id.no_post_tv, "field 'noPostTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunitySelectedAdapter.CommunitySelectedHeaderHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields of a holder that no longer
    // belongs to this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.communitySelectedCoverImg = null;
    target.communitySelectedProfileImg = null;
    target.communitySubscribeBtn = null;
    target.communitySelectedCheckInBtn = null;
    target.communitySelectedForumBtn = null;
    target.noPostTV = null;
  }
}
