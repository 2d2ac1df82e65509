/*
 * Shows a list of articles in a RecyclerView. Each row has a title, the author's nickname, a
 * formatted creation time and an icon image. Items come from BaseRecyclerAdapter's getItems.
 * Tapping a row hands that article's guid to the registered OnArticleClickListener.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetArticleListGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;

public class ArticleAdapter extends BaseRecyclerAdapter<GetArticleListGson, ArticleAdapter.ArticleViewHolder>{
    private OnArticleClickListener clickListener;

    public ArticleAdapter(Context context) {
        super(context);
    }

    public void setOnArticleClickListener(OnArticleClickListener listener) {
        clickListener = listener;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false leaves adding the row to the RecyclerView.
        return new ArticleViewHolder(getInflater().inflate(R.layout.recyclerview_article, parent, false));
    }

    @Override
    public void onViewRecycled(ArticleViewHolder holder) {
        super.onViewRecycled(holder);
        // When a row is recycled, its image view goes back through ImageLoader before the row is
        // reused.
        ImageLoader.loadImage(getContext(), holder.articleImgView);
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        GetArticleListGson article = getItems().get(position);
        holder.articleTitleTV.setText(article.title);
        holder.articleAuthorTV.setText(article.nickname);
        holder.articleTimeTV.setText(DateFormatter.formatDateTimePeriod(getContext(), article.created_date));

        ImageLoader.loadImageUrl(getContext(), article.icon_url, holder.articleImgView);

        // A new listener is set on every bind, so a recycled row reports the article it now shows.
        // clickListener is read at tap time, so a listener set after binding still gets clicks,
        // and with none set the tap does nothing.
        holder.articlePostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onArticleClick(article.article_guid);
                }
            }
        });
    }

    static final class ArticleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout articlePostLayout;
        ImageView articleCaptionMediaImg;
        TextView articleTitleTV;
        TextView articleAuthorTV;
        TextView articleTimeTV;
        ImageView articleImgView;
        ImageView articleImgMedia;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the guid of the tapped article.
     */
    public interface OnArticleClickListener {
        void onArticleClick(String articleGuid);
    }

}
