/*
 * Looks up each view field of ArticleDetailActivity in the given layout root and wires two click
 * handlers: the report view calls onReportClicked and the like layout calls onHelpfulClicked, both
 * through a debouncing listener. The view handles kept here exist so unbind can detach those
 * listeners. unbind clears every field it set on the activity and can run only once.
 */
package com.veltatix.youbo.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.EmojiControl;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ArticleDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener from the report view.
   */
  private View viewPostReport;

  /**
   * Kept only so unbind can remove the click listener from the like layout.
   */
  private View viewPostLikeLayout;

  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.articleRecycler = Utils.findRequiredViewAsType(source, R.id.article_detail_recycler, "field 'articleRecycler'", RecyclerView.class);
    target.postTotalLike = Utils.findRequiredViewAsType(source, R.id.post_total_like, "field 'postTotalLike'", TextView.class);
    target.postHelpfulTV = Utils.findRequiredViewAsType(source, R.id.post_helpful_tv, "field 'postHelpfulTV'", TextView.class);
    target.postEmoji = Utils.findRequiredViewAsType(source, R.id.post_emoji, "field 'postEmoji'", EmojiControl.class);
    target.postTotalComment = Utils.findRequiredViewAsType(source, R.id.post_total_comment, "field 'postTotalComment'", TextView.class);
    target.postCommentTV = Utils.findRequiredViewAsType(source, R.id.post_comment_tv, "field 'postCommentTV'", TextView.class);
    target.postShare = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'postShare'", TextView.class);
    // The report view is needed both as a field and as a click target, so it is found once, then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.post_report, "field 'postReport' and method 'onReportClicked'");
    target.postReport = Utils.castView(view, R.id.post_report, "field 'postReport'", TextView.class);
    viewPostReport = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // opens one report dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClicked();
      }
    });
    target.postCommentLayout = Utils.findRequiredViewAsType(source, R.id.post_comment_layout, "field 'postCommentLayout'", LinearLayout.class);
    // The like layout has no field on the activity; it is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.post_like_layout, "method 'onHelpfulClicked'");
    viewPostLikeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpfulClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second call throws IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.articleRecycler = null;
    target.postTotalLike = null;
    target.postHelpfulTV = null;
    target.postEmoji = null;
    target.postTotalComment = null;
    target.postCommentTV = null;
    target.postShare = null;
    target.postReport = null;
    target.postCommentLayout = null;

    // Removing the listeners keeps the views from holding references to the activity after
    // unbinding.
    viewPostReport.setOnClickListener(null);
    viewPostReport = null;
    viewPostLikeLayout.setOnClickListener(null);
    viewPostLikeLayout = null;
  }
}
