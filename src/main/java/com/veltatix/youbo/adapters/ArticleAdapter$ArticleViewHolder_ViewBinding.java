/*
 * Fills ArticleAdapter.ArticleViewHolder's fields with the article row's views. The constructor
 * looks up seven views by id and stores them in the holder, and unbind sets those fields back to
 * null. ButterKnife.bind in the holder's constructor creates this class by name, so every id and
 * field name here must match the holder and the recyclerview_article layout.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public final class ArticleAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleAdapter.ArticleViewHolder target;

  public ArticleAdapter$ArticleViewHolder_ViewBinding(ArticleAdapter.ArticleViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and
    // names the field in the error message.
    target.articlePostLayout = Utils.findRequiredViewAsType(source, R.id.article_list_layout, "field 'articlePostLayout'", LinearLayout.class);
    target.articleCaptionMediaImg = Utils.findRequiredViewAsType(source, R.id.article_title_media_img, "field 'articleCaptionMediaImg'", ImageView.class);
    target.articleTitleTV = Utils.findRequiredViewAsType(source, R.id.article_title_txt, "field 'articleTitleTV'", TextView.class);
    target.articleAuthorTV = Utils.findRequiredViewAsType(source, R.id.article_author_txt, "field 'articleAuthorTV'", TextView.class);
    target.articleTimeTV = Utils.findRequiredViewAsType(source, R.id.article_time_txt, "field 'articleTimeTV'", TextView.class);
    target.articleImgView = Utils.findRequiredViewAsType(source, R.id.article_img, "field 'articleImgView'", ImageView.class);
    target.articleImgMedia = Utils.findRequiredViewAsType(source, R.id.article_img_media, "field 'articleImgMedia'", ImageView.class);
  }

  @Override
  public void unbind() {
    ArticleAdapter.ArticleViewHolder target = this.target;
    // A second unbind fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.articlePostLayout = null;
    target.articleCaptionMediaImg = null;
    target.articleTitleTV = null;
    target.articleAuthorTV = null;
    target.articleTimeTV = null;
    target.articleImgView = null;
    target.articleImgMedia = null;
  }
}
