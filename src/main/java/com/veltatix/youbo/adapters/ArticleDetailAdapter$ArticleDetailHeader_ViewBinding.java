/*
 * Fills ArticleDetailAdapter.ArticleDetailHeader's image and title fields from the header row's
 * views, looked up by id, and unbind sets them back to null. ButterKnife.bind in the holder
 * creates this class by name, so ids and field names must match the
 * recyclerview_article_detail_header layout.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class ArticleDetailAdapter$ArticleDetailHeader_ViewBinding implements Unbinder {
  private ArticleDetailAdapter.ArticleDetailHeader target;

  public ArticleDetailAdapter$ArticleDetailHeader_ViewBinding(
      ArticleDetailAdapter.ArticleDetailHeader target, View source) {
    this.target = target;

    target.articleHeaderImg = Utils.findRequiredViewAsType(source, R.id.article_detail_img, "field 'articleHeaderImg'", ImageView.class);
    target.articleHeaderTitle = Utils.findRequiredViewAsType(source, R.id.article_detail_title, "field 'articleHeaderTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleDetailAdapter.ArticleDetailHeader target = this.target;
    // A repeated unbind throws, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articleHeaderImg = null;
    target.articleHeaderTitle = null;
  }
}
