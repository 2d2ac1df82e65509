/*
 * Shows comments in a RecyclerView. Each row gets the author's avatar, name, rank text and
 * optional VIP, verified and rank badges, a relative time, and the comment text. Long text gets a
 * "see more" / "see less" toggle once its laid-out line count is known. Comments with status 0
 * show a deleted-message placeholder instead. Tapping the avatar passes the comment to the
 * registered OnCommentClickListener.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.ExpandableTextView;

public class CommentsAdapter extends BaseRecyclerAdapter<CommentGson, CommentsAdapter.ViewHolder> {
    private Context context;
    private OnCommentClickListener listener;

    public CommentsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.recyclerview_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentGson object = getItems().get(position);

        holder.vipImg.setVisibility(object.author_is_vip ? View.VISIBLE :View.GONE);
        holder.verifiedImg.setVisibility(object.author_is_verified ? View.VISIBLE : View.GONE);

        // A badge shows only when its image URL is non-empty, and it loads over a transparent
        // placeholder; an empty URL hides it.
        if (!TextUtils.isEmpty(object.author_vip_image_url)) {
            holder.vipImg.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(context, object.author_vip_image_url, holder.vipImg, R.color.transparent);
        } else {
            holder.vipImg.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(object.author_verified_image_url)) {
            holder.verifiedImg.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(context, object.author_verified_image_url, holder.verifiedImg, R.color.transparent);
        } else {
            holder.verifiedImg.setVisibility(View.GONE);
        }

        // author_rank_image_url
        if (!TextUtils.isEmpty(object.author_rank_image_url)) {
            holder.imgRank.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithPlaceholder(context, object.author_rank_image_url, holder.imgRank, R.color.transparent);
        } else {
            holder.imgRank.setVisibility(View.GONE);
        }

        ImageLoader.loadProfileImage(context, object.author_avatar_url, holder.imgUser);
        holder.txtName.setText(object.author_display_name);

        // The numeric rank is turned into a string and inserted into the text_rank format.
        holder.txtRank.setText(context.getString(R.string.text_rank,String.valueOf(object.author_ranking)));
        // The time is relative to DateFormatter.currentTimeMillis() at bind time, so it only
        // changes when the row is bound again.
        holder.txtTime.setText(DateFormatter.formatRelativeTime(context, object.created_date, DateFormatter.currentTimeMillis()));
        // A recycled row may still be expanded from a previous comment; start every row collapsed.
        if (holder.txtComment.isExpanded()) {
            holder.txtComment.collapse();
        }
        // The label is reset to match the collapsed state set just above.
        holder.postMore.setText(R.string.title_see_more);

        // Status 0 marks a deleted comment. Its placeholder text uses the light italic font, and
        // the toggle stays hidden.
        if (object.status == 0) {
            holder.txtComment.setText(getContext().getString(R.string.text_message_deleted));
            holder.txtComment.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_light_italic));
            holder.postMore.setVisibility(View.GONE);
        } else {
            holder.txtComment.setText(object.content);
            // The regular font is set back, because a recycled row may have shown a deleted
            // comment in italics.
            holder.txtComment.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto));
            // Posted so that the line count and layout are read after the new text has been laid
            // out; before that, getLayout may be null or reflect old text.
            holder.txtComment.post(() -> {
                int line = holder.txtComment.getLineCount();
                // With fewer than 5 lines everything fits, so the toggle is hidden.
                if (line >= 5) {
                    // Index 4 is the fifth line; a non-zero count means text was cut off on it.
                    int ellipsisCount = holder.txtComment.getLayout().getEllipsisCount(4);
                    // Exactly 5 lines with nothing cut off fit, so the toggle hides. Five lines
                    // with 12 ellipsized characters, or any 6 or more lines, show it.
                    if (line == 5 && ellipsisCount < 1) {
                        holder.postMore.setVisibility(View.GONE);
                    } else {
                        holder.postMore.setVisibility(View.VISIBLE);
                        // Each tap flips between expanded and collapsed and swaps the label to
                        // match.
                        holder.postMore.setOnClickListener(view -> {
                            if(holder.txtComment.isExpanded()) {
                                holder.txtComment.collapse();
                                holder.postMore.setText(R.string.title_see_more);
                            } else {
                                holder.txtComment.expand();
                                holder.postMore.setText(R.string.title_see_less);
                            }
                        });
                    }
                } else {
                    holder.postMore.setVisibility(View.GONE);
                }

                holder.txtComment.forceLayout();
            });
        }


        // Passes the tapped avatar view and this row's comment to the listener.
        holder.imgUser.setOnClickListener(view -> listener.onUserClick(view, object));
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CircularImageView imgUser;
        ImageView vipImg;
        ImageView verifiedImg;
        TextView txtName;
        ImageView imgRank;
        TextView txtRank;
        TextView txtTime;
        ExpandableTextView txtComment;
        TextView postMore;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the avatar view that was tapped and the comment of its row.
     */
    public interface OnCommentClickListener {
        void onUserClick(View view, CommentGson gson);
    }

}
