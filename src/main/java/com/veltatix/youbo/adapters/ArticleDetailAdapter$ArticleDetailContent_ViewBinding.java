/*
 * Fills ArticleDetailAdapter.ArticleDetailContent's fields with the content row's image and
 * description views, looked up by id. unbind sets both fields back to null. ButterKnife.bind in
 * the holder creates this class by name, so ids and field names must match the
 * recyclerview_article_detail_child layout.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class ArticleDetailAdapter$ArticleDetailContent_ViewBinding implements Unbinder {
  private ArticleDetailAdapter.ArticleDetailContent target;

  public ArticleDetailAdapter$ArticleDetailContent_ViewBinding(
      ArticleDetailAdapter.ArticleDetailContent target, View source) {
    this.target = target;

    target.articleContentImg = Utils.findRequiredViewAsType(source, R.id.article_detail_content_img, "field 'articleContentImg'", ImageView.class);
    target.articleContentDescription = Utils.findRequiredViewAsType(source, R.id.article_detail_content_description, "field 'articleContentDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailAdapter.ArticleDetailContent target = this.target;
    // Calling unbind twice throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleContentImg = null;
    target.articleContentDescription = null;
  }
}
