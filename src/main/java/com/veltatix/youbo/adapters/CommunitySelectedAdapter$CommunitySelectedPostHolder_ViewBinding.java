/*
 * Attaches the seventeen views of a post row to the post holder's fields by resource id, and
 * clears all of them on unbind. The lookups cover the author block, the title and body text, the
 * media preview (single image, slider, play overlay and link text) and the like, helpful, comment
 * and share controls. Every lookup is required, so a post layout missing any id throws during
 * holder construction. Unbind works once only, because it nulls the target before clearing the
 * fields and throws when the target is already null.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomSliderViewPager;
import com.veltatix.youbo.views.ExpandableTextView;

public class CommunitySelectedAdapter$CommunitySelectedPostHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound post holder until unbind; a null value marks the bindings as cleared.
   */
  private CommunitySelectedAdapter.CommunitySelectedPostHolder target;

  public CommunitySelectedAdapter$CommunitySelectedPostHolder_ViewBinding(
      CommunitySelectedAdapter.CommunitySelectedPostHolder target, View source) {
    this.target = target;

    // One of three areas, with the like and comment layouts, that the adapter wires to the same
    // post click listener.
    target.postDetailLayout = Utils.findRequiredViewAsType(source, R.id.post_detail_layout, "field 'postDetailLayout'", LinearLayout.class);
    target.communityProfileIV = Utils.findRequiredViewAsType(source, R.id.post_profile_img, "field 'communityProfileIV'", CircularImageView.class);
    target.communityNameTV = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'communityNameTV'", TextView.class);
    target.communityPostedDatetimeTV = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'communityPostedDatetimeTV'", TextView.class);
    // The adapter shows this for any first media that is not a link, filled with either a
    // thumbnail or an audio-wave drawable.
    target.communityPostSingleImgIV = Utils.findRequiredViewAsType(source, R.id.post_single_image, "field 'communityPostSingleImgIV'", ImageView.class);
    target.communityMultiImgSlider = Utils.findRequiredViewAsType(source, R.id.post_slider_image, "field 'communityMultiImgSlider'", CustomSliderViewPager.class);
    // Play overlay; the adapter shows it only when the first media has type 0 or 2.
    target.communityPostPlayImg = Utils.findRequiredViewAsType(source, R.id.post_play_image, "field 'communityPostPlayImg'", ImageView.class);
    // Shown instead of the image preview when the first media has type 3, with the media URL as
    // its text.
    target.communityPostLinkTV = Utils.findRequiredViewAsType(source, R.id.post_link, "field 'communityPostLinkTV'", TextView.class);
    // Bound as an EmojiTextView; the adapter hides it when the post title is null or empty.
    target.communityPostTitleTV = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'communityPostTitleTV'", EmojiTextView.class);
    // Bound as the custom ExpandableTextView; the adapter hides it when the post content is null
    // or empty.
    target.communityPostDetailsTV = Utils.findRequiredViewAsType(source, R.id.post_details, "field 'communityPostDetailsTV'", ExpandableTextView.class);
    target.postLikeLayout = Utils.findRequiredViewAsType(source, R.id.post_like_layout, "field 'postLikeLayout'", LinearLayout.class);
    target.communityPostTotalLikeTV = Utils.findRequiredViewAsType(source, R.id.post_total_like, "field 'communityPostTotalLikeTV'", TextView.class);
    // The adapter colors this text with the accent color when the user's reaction is non-zero, and
    // black otherwise.
    target.communityPostHelpfulTV = Utils.findRequiredViewAsType(source, R.id.post_helpful_tv, "field 'communityPostHelpfulTV'", TextView.class);
    target.postCommentLayout = Utils.findRequiredViewAsType(source, R.id.post_comment_layout, "field 'postCommentLayout'", LinearLayout.class);
    // Receives the post's comment_count as plain digits.
    target.communityPostTotalCommentTV = Utils.findRequiredViewAsType(source, R.id.post_total_comment, "field 'communityPostTotalCommentTV'", TextView.class);
    target.communityPostCommentTV = Utils.findRequiredViewAsType(source, R.id.post_comment_tv, "field 'communityPostCommentTV'", TextView.class);
    target.communityPostShareTV = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'communityPostShareTV'", TextView.class);
  }

  @Override
  public void unbind() {
    CommunitySelectedAdapter.CommunitySelectedPostHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind throw at the check above instead of
    // clearing another holder's fields.
    this.target = null;

    target.postDetailLayout = null;
    target.communityProfileIV = null;
    target.communityNameTV = null;
    target.communityPostedDatetimeTV = null;
    target.communityPostSingleImgIV = null;
    target.communityMultiImgSlider = null;
    target.communityPostPlayImg = null;
    target.communityPostLinkTV = null;
    target.communityPostTitleTV = null;
    target.communityPostDetailsTV = null;
    target.postLikeLayout = null;
    target.communityPostTotalLikeTV = null;
    target.communityPostHelpfulTV = null;
    target.postCommentLayout = null;
    target.communityPostTotalCommentTV = null;
    target.communityPostCommentTV = null;
    target.communityPostShareTV = null;
  }
}
