/*
 * Connects each of the nineteen view fields of a HomePostViewHolder to the matching child of a
 * home-post row by id, and unbind sets all nineteen back to null. The constructor must run before
 * the holder's fields are used. Unbind can succeed only once, since it clears the stored target
 * and a second call throws.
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
import com.veltatix.youbo.views.EmojiControl;
import com.veltatix.youbo.views.ExpandableTextView;

public final class HomePostAdapter$HomePostViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as cleared.
   */
  private HomePostAdapter.HomePostViewHolder target;

  public HomePostAdapter$HomePostViewHolder_ViewBinding(HomePostAdapter.HomePostViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is not found under source
    // or the view is not an instance of the given class. The row layout must therefore hold all
    // nineteen ids with matching view types.
    target.postDetailLayout = Utils.findRequiredViewAsType(source, R.id.post_detail_layout, "field 'postDetailLayout'", LinearLayout.class);
    target.communityProfileIV = Utils.findRequiredViewAsType(source, R.id.post_profile_img, "field 'communityProfileIV'", CircularImageView.class);
    target.communityNameTV = Utils.findRequiredViewAsType(source, R.id.post_name, "field 'communityNameTV'", TextView.class);
    target.postedDatetimeTV = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postedDatetimeTV'", TextView.class);
    target.postSingleImgIV = Utils.findRequiredViewAsType(source, R.id.post_single_image, "field 'postSingleImgIV'", ImageView.class);
    target.multiImgSlider = Utils.findRequiredViewAsType(source, R.id.post_slider_image, "field 'multiImgSlider'", CustomSliderViewPager.class);
    target.postPlayImg = Utils.findRequiredViewAsType(source, R.id.post_play_image, "field 'postPlayImg'", ImageView.class);
    target.postLinkTV = Utils.findRequiredViewAsType(source, R.id.post_link, "field 'postLinkTV'", TextView.class);
    // The type check is against EmojiTextView here, and against the custom view classes used
    // below, so a plain TextView under these ids would fail the lookup.
    target.postTitleTV = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'postTitleTV'", EmojiTextView.class);
    target.postDetailsTV = Utils.findRequiredViewAsType(source, R.id.post_details, "field 'postDetailsTV'", ExpandableTextView.class);
    target.postLikeLayout = Utils.findRequiredViewAsType(source, R.id.post_like_layout, "field 'postLikeLayout'", LinearLayout.class);
    target.postTotalLikeTV = Utils.findRequiredViewAsType(source, R.id.post_total_like, "field 'postTotalLikeTV'", TextView.class);
    target.postHelpfulTV = Utils.findRequiredViewAsType(source, R.id.post_helpful_tv, "field 'postHelpfulTV'", TextView.class);
    target.postTotalEmotionTV = Utils.findRequiredViewAsType(source, R.id.post_total_emotion, "field 'postTotalEmotionTV'", TextView.class);
    target.postEmoji = Utils.findRequiredViewAsType(source, R.id.post_emoji, "field 'postEmoji'", EmojiControl.class);
    target.postCommentLayout = Utils.findRequiredViewAsType(source, R.id.post_comment_layout, "field 'postCommentLayout'", LinearLayout.class);
    target.postTotalCommentTV = Utils.findRequiredViewAsType(source, R.id.post_total_comment, "field 'postTotalCommentTV'", TextView.class);
    target.postCommentTV = Utils.findRequiredViewAsType(source, R.id.post_comment_tv, "field 'postCommentTV'", TextView.class);
    target.postShareTV = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'postShareTV'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the field can be nulled before the holder's fields are cleared.
    HomePostAdapter.HomePostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set; a field added there and not cleared here keeps
    // pointing at its view after unbind.
    target.postDetailLayout = null;
    target.communityProfileIV = null;
    target.communityNameTV = null;
    target.postedDatetimeTV = null;
    target.postSingleImgIV = null;
    target.multiImgSlider = null;
    target.postPlayImg = null;
    target.postLinkTV = null;
    target.postTitleTV = null;
    target.postDetailsTV = null;
    target.postLikeLayout = null;
    target.postTotalLikeTV = null;
    target.postHelpfulTV = null;
    target.postTotalEmotionTV = null;
    target.postEmoji = null;
    target.postCommentLayout = null;
    target.postTotalCommentTV = null;
    target.postCommentTV = null;
    target.postShareTV = null;
  }
}
