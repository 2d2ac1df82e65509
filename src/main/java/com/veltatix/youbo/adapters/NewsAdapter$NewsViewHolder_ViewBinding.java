/*
 * Connects each view field of a news row holder to the view with the matching id inside the
 * inflated row, and later releases those references. The constructor stores the holder and looks
 * up all eighteen fields in one pass. unbind clears the holder link first and then nulls every
 * field, so a second call fails fast instead of running twice. The lookups here must stay in step
 * with the holder's fields and with the ids in the row layout.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.EmojiControl;
import com.veltatix.youbo.views.ExpandableTextView;

public final class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private NewsAdapter.NewsViewHolder target;

  /**
   * Every lookup is required: if an id is absent from the row view or its view is not of the
   * requested class, Utils throws an exception whose message carries the quoted field description.
   * A layout change that drops or retypes one of these views therefore breaks when the row is
   * created, not later when it is bound.
   */
  public NewsAdapter$NewsViewHolder_ViewBinding(NewsAdapter.NewsViewHolder target, View source) {
    this.target = target;

    target.postDetailLayout = Utils.findRequiredViewAsType(source, R.id.post_detail_layout, "field 'postDetailLayout'", RelativeLayout.class);
    target.postDateLayout = Utils.findRequiredViewAsType(source, R.id.post_date_layout, "field 'postDateLayout'", RelativeLayout.class);
    target.postDayTV = Utils.findRequiredViewAsType(source, R.id.post_day, "field 'postDayTV'", TextView.class);
    target.postDateTV = Utils.findRequiredViewAsType(source, R.id.post_date, "field 'postDateTV'", TextView.class);
    target.postTimeTV = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTimeTV'", TextView.class);
    target.postLinkTV = Utils.findRequiredViewAsType(source, R.id.post_link, "field 'postLinkTV'", TextView.class);
    target.postTitleTV = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'postTitleTV'", EmojiTextView.class);
    target.postDetailsTV = Utils.findRequiredViewAsType(source, R.id.post_details, "field 'postDetailsTV'", ExpandableTextView.class);
    target.postSingleImgIV = Utils.findRequiredViewAsType(source, R.id.post_single_image, "field 'postSingleImgIV'", ImageView.class);
    target.postPlayImg = Utils.findRequiredViewAsType(source, R.id.post_play_image, "field 'postPlayImg'", ImageView.class);
    target.postLikeLayout = Utils.findRequiredViewAsType(source, R.id.post_like_layout, "field 'postLikeLayout'", LinearLayout.class);
    target.postTotalLikeTV = Utils.findRequiredViewAsType(source, R.id.post_total_like, "field 'postTotalLikeTV'", TextView.class);
    target.postHelpfulTV = Utils.findRequiredViewAsType(source, R.id.post_helpful_tv, "field 'postHelpfulTV'", TextView.class);
    target.postEmoji = Utils.findRequiredViewAsType(source, R.id.post_emoji, "field 'postEmoji'", EmojiControl.class);
    target.postCommentLayout = Utils.findRequiredViewAsType(source, R.id.post_comment_layout, "field 'postCommentLayout'", LinearLayout.class);
    target.postTotalCommentTV = Utils.findRequiredViewAsType(source, R.id.post_total_comment, "field 'postTotalCommentTV'", TextView.class);
    target.postCommentTV = Utils.findRequiredViewAsType(source, R.id.post_comment_tv, "field 'postCommentTV'", TextView.class);
    target.postShareTV = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'postShareTV'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reading the holder into a local lets the binding field be cleared before the views are; a
    // null here means unbind already ran, so a second call throws.
    NewsAdapter.NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row's views be collected even while the holder object
    // itself is still reachable.
    target.postDetailLayout = null;
    target.postDateLayout = null;
    target.postDayTV = null;
    target.postDateTV = null;
    target.postTimeTV = null;
    target.postLinkTV = null;
    target.postTitleTV = null;
    target.postDetailsTV = null;
    target.postSingleImgIV = null;
    target.postPlayImg = null;
    target.postLikeLayout = null;
    target.postTotalLikeTV = null;
    target.postHelpfulTV = null;
    target.postEmoji = null;
    target.postCommentLayout = null;
    target.postTotalCommentTV = null;
    target.postCommentTV = null;
    target.postShareTV = null;
  }
}
