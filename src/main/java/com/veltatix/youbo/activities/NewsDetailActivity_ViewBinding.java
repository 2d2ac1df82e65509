/*
 * Connects NewsDetailActivity's fields and click handlers to its layout. Each field is found by id
 * through ButterKnife's Utils, which fails with the field's name when the view is missing or has
 * another type. Three views also get DebouncingOnClickListeners: the single image calls
 * onImageClicked, the like layout calls onHelpfulClicked and the comment layout calls
 * onCommentClicked. The binding keeps those three views so unbind can remove their listeners after
 * nulling every field.
 */
package com.veltatix.youbo.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji.widget.EmojiTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.EmojiControl;

public class NewsDetailActivity_ViewBinding implements Unbinder {
  private NewsDetailActivity target;

  /**
   * Views that carry a click listener, kept only so unbind can detach it.
   */
  private View postSingleImageView;

  private View postLikeLayoutView;

  private View postCommentLayoutView;

  /**
   * target is final because the anonymous listeners below call its methods.
   */
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.postTimeTV = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTimeTV'", TextView.class);
    target.postLinkTV = Utils.findRequiredViewAsType(source, R.id.post_link, "field 'postLinkTV'", TextView.class);
    target.postTitleTV = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'postTitleTV'", EmojiTextView.class);
    target.postDetailsTV = Utils.findRequiredViewAsType(source, R.id.post_details, "field 'postDetailsTV'", TextView.class);
    // Views with a click handler are first found as plain Views and then cast for the field, so
    // the same View can take the listener. The description names both the field and the method for
    // the error message.
    View view = Utils.findRequiredView(source, R.id.post_single_image, "field 'postSingleImgIV' and method 'onImageClicked'");
    target.postSingleImgIV = Utils.castView(view, R.id.post_single_image, "field 'postSingleImgIV'", ImageView.class);
    postSingleImageView = view;
    // ButterKnife's debouncing listener ignores further clicks until its re-enable task runs on
    // the main thread, so a fast double tap calls onImageClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClicked();
      }
    });
    target.postPlayImg = Utils.findRequiredViewAsType(source, R.id.post_play_image, "field 'postPlayImg'", ImageView.class);
    // Same pattern: a tap on the like layout calls onHelpfulClicked.
    view = Utils.findRequiredView(source, R.id.post_like_layout, "field 'postLikeLayout' and method 'onHelpfulClicked'");
    target.postLikeLayout = Utils.castView(view, R.id.post_like_layout, "field 'postLikeLayout'", LinearLayout.class);
    postLikeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpfulClicked();
      }
    });
    target.postTotalLikeTV = Utils.findRequiredViewAsType(source, R.id.post_total_like, "field 'postTotalLikeTV'", TextView.class);
    target.postHelpfulTV = Utils.findRequiredViewAsType(source, R.id.post_helpful_tv, "field 'postHelpfulTV'", TextView.class);
    target.postEmoji = Utils.findRequiredViewAsType(source, R.id.post_emoji, "field 'postEmoji'", EmojiControl.class);
    // Same pattern: a tap on the comment layout calls onCommentClicked.
    view = Utils.findRequiredView(source, R.id.post_comment_layout, "field 'postCommentLayout' and method 'onCommentClicked'");
    target.postCommentLayout = Utils.castView(view, R.id.post_comment_layout, "field 'postCommentLayout'", LinearLayout.class);
    postCommentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClicked();
      }
    });
    target.postTotalCommentTV = Utils.findRequiredViewAsType(source, R.id.post_total_comment, "field 'postTotalCommentTV'", TextView.class);
    target.postCommentTV = Utils.findRequiredViewAsType(source, R.id.post_comment_tv, "field 'postCommentTV'", TextView.class);
    target.postShareTV = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'postShareTV'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    // A second unbind throws. Otherwise all fields are nulled first, then each clickable view
    // loses its listener and its reference, so this binding no longer holds the activity or those
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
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

    postSingleImageView.setOnClickListener(null);
    postSingleImageView = null;
    postLikeLayoutView.setOnClickListener(null);
    postLikeLayoutView = null;
    postCommentLayoutView.setOnClickListener(null);
    postCommentLayoutView = null;
  }
}
