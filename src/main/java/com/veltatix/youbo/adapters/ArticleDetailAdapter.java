/*
 * Shows one article's detail page in a RecyclerView. Each ArticleContentHolder's page value is its
 * view type. Type 0 renders a header with a title and an image; other types render a content row
 * holding either text or an image. setItems replaces the list that getItemViewType,
 * onCreateViewHolder and onBindViewHolder all index into.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.ArticleContentGson;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.model.ArticleContentHolder;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ArticleContentHolder> items;
    private LayoutInflater inflater;

    public ArticleDetailAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Copies the given list into a new one, so later changes to the caller's list do not reach the
     * adapter, and null gives an empty list. No notify call is made, so the caller has to refresh
     * the RecyclerView afterwards.
     */
    public void setItems(List<ArticleContentHolder> data) {
        this.items = new ArrayList<>();
        if (data != null) {
            this.items.addAll(data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's page value doubles as the view type: a header item has page 0 and a content
        // item has page 1.
        return this.items.get(position).page;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the header layout, and every other value gets the content layout.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.recyclerview_article_detail_header, parent, false);
            return new ArticleDetailHeader(view);
        } else {
            View view= inflater.inflate(R.layout.recyclerview_article_detail_child, parent, false);
            return new ArticleDetailContent(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticleContentHolder object = this.items.get(position);
        // Only types 0 and 1 are filled here.
        if (holder.getItemViewType() == 0) {
            ArticleDetailHeader header = (ArticleDetailHeader) holder;
            header.articleHeaderTitle.setText(object.url);
            ImageLoader.loadCachedImage(this.context, object.title, header.articleHeaderImg);
        } else if (holder.getItemViewType() == 1) {
            ArticleContentGson articleContent = object.article;
            ArticleDetailContent content = (ArticleDetailContent) holder;
            // Both visibilities are set on every bind, because a recycled content row may have
            // shown the other kind before. media_type 1 loads details as an image URL; any other
            // value shows details as text.
            if (articleContent.media_type != 1) {
                content.articleContentDescription.setVisibility(View.VISIBLE);
                content.articleContentImg.setVisibility(View.GONE);
                content.articleContentDescription.setText(articleContent.details);
            } else {
                content.articleContentImg.setVisibility(View.VISIBLE);
                content.articleContentDescription.setVisibility(View.GONE);
                ImageLoader.loadCachedImage(this.context, articleContent.details, content.articleContentImg);
            }
        }
    }

    /**
     * Inner holder whose fields ButterKnife fills through the matching _ViewBinding class.
     */
    public class ArticleDetailHeader extends RecyclerView.ViewHolder {
        ImageView articleHeaderImg;
        TextView articleHeaderTitle;

        public ArticleDetailHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ArticleDetailContent extends RecyclerView.ViewHolder {
        ImageView articleContentImg;
        TextView articleContentDescription;

        public ArticleDetailContent(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
