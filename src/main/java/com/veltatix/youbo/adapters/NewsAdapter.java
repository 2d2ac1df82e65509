/*
 * Fills the rows of a news feed list from post objects held by the base adapter. Each bind
 * compares the post's publish time with the item above to decide whether a date header starts the
 * row. It picks the media preview from the first media entry's type, and sets the emoji control's
 * visibility and the comment block's margin from a rank level. Taps on several row areas and emoji
 * picks go to a listener set from outside; with no listener they are ignored. Calling setRankLevel
 * with a new value rebinds every row so the rank-dependent parts update.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.api.responsemodels.LikeGson;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.callbacks.PostActionListener;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.views.EmojiControl;
import com.veltatix.youbo.views.ExpandableTextView;
import com.weldania.media2.PrefsManager;

import java.util.List;

public class NewsAdapter extends BaseRecyclerAdapter<GetPostsGson, NewsAdapter.NewsViewHolder> {

    /**
     * Receives menu taps and reaction changes; may be null, in which case row taps and emoji picks
     * do nothing.
     */
    private PostActionListener clickListener;
    /**
     * Cached rank level; below 2 the emoji control is hidden. It starts from the stored preference
     * and changes only through setRankLevel.
     */
    private int rankLevel;

    public NewsAdapter(Context context) {
        super(context);
        // The preference is read once here, so a later change to it shows only after setRankLevel
        // is called or a new adapter is built.
        rankLevel = PrefsManager.INSTANCE.getInt("user_overview_rank_level");
    }

    @Override
    public void onViewRecycled(@NonNull NewsAdapter.NewsViewHolder holder) {
        super.onViewRecycled(holder);
        // Runs when a row leaves the screen, handing its image view to the image loader before the
        // holder is reused for another post.
        ImageLoader.loadImage(getContext(), holder.postSingleImgIV);
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        GetPostsGson post = getItems().get(position);

        // For the first item previousTS stays 0, so the comparison is against the epoch and a
        // recent post always gets a header.
        long previousTS = 0;
        long timestamp = post.dt_published.getTime();

        // Position 0 gives -1 and skips the lookup; other positions read the item just above.
        // Headers mark only changes between neighbours, so same-day posts that are not adjacent
        // each get a header. For example, posts at 09:00 and 14:00 of one day at positions 3 and
        // 4: position 4 matches position 3 and hides its header.
        int idx = position - 1;
        if (idx != -1) {
            previousTS = getItems().get(idx).dt_published.getTime();
        }

        // The date header is only shown for the first post of each day
        if (DateFormatter.isSameDay(timestamp, previousTS)) {
            holder.postDateLayout.setVisibility(View.GONE);
        } else {
            holder.postDateLayout.setVisibility(View.VISIBLE);
            holder.postDateTV.setText(DateFormatter.formatDateMonthDay(getContext(), post.dt_published.getTime()));

            // Starting from an empty label means a reused holder never keeps the day text of a
            // previous post.
            String day = "";
            if (DateFormatter.isToday(post.dt_published.getTime())) {
                day = getContext().getString(R.string.title_today);
                holder.postDayTV.setVisibility(View.VISIBLE);
            } else if (DateFormatter.isTomorrow(post.dt_published.getTime())) {
                day = getContext().getString(R.string.title_yesterday);
                holder.postDayTV.setVisibility(View.VISIBLE);
            } else {
                holder.postDayTV.setVisibility(View.GONE);
            }

            // The text is set even when the day view is hidden, clearing any label left from an
            // earlier binding.
            holder.postDayTV.setText(day);
        }

        // The time is shown on every row, whether or not the date header is visible.
        holder.postTimeTV.setText(DateFormatter.formatTime(post.dt_published.getTime()));

        // TextUtils.isEmpty treats null and "" alike, so both hide the view. Setting visibility in
        // both branches keeps a recycled row from showing the previous post's title or details.
        if (!TextUtils.isEmpty(post.title)) {
            holder.postTitleTV.setVisibility(View.VISIBLE);
            holder.postTitleTV.setText(post.title);
        } else {
            holder.postTitleTV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.content)) {
            holder.postDetailsTV.setVisibility(View.VISIBLE);
            holder.postDetailsTV.setText(post.content);
        } else {
            holder.postDetailsTV.setVisibility(View.GONE);
        }

        holder.postTotalLikeTV.setText(String.valueOf(post.total_reaction));

        // Holds a resolved colour value, not a resource id: accent when the user has reacted to
        // the post (my_reaction non-zero), black otherwise.
        int resId;
        if (post.my_reaction != 0) {
            resId = getContext().getResources().getColor(R.color.colorAccent);
        } else {
            resId = getContext().getResources().getColor(R.color.color_black);
        }
        holder.postHelpfulTV.setTextColor(resId);

        // Media types: 0 audio, 2 video, 3 link, anything else an image
        List<MediaGson> medias = post.medias;
        // Only the first media entry is previewed; a null or empty list hides the image, the play
        // icon and the link.
        if (medias != null && medias.size() > 0) {
            // A link entry shows its URL as text and hides both image views.
            if (medias.get(0).type == 3) {
                holder.postSingleImgIV.setVisibility(View.GONE);
                holder.postPlayImg.setVisibility(View.GONE);
                holder.postLinkTV.setVisibility(View.VISIBLE);
                holder.postLinkTV.setText(medias.get(0).url);
            } else {
                holder.postSingleImgIV.setVisibility(View.VISIBLE);
                holder.postLinkTV.setVisibility(View.GONE);
                // Audio shows a fixed drawable, video its thumbnail URL, and any other type loads
                // the entry's own URL as an image.
                if (medias.get(0).type == 0) {
                    ImageLoader.loadImageResource(getContext(), R.drawable.audio_wave_img, holder.postSingleImgIV);
                } else if (medias.get(0).type == 2) {
                    ImageLoader.loadImageUrl(getContext(), medias.get(0).thumbnail_url, holder.postSingleImgIV);
                } else {
                    ImageLoader.loadImageUrl(getContext(), medias.get(0).url, holder.postSingleImgIV);
                }

                // The play overlay appears only on the two playable types, audio (0) and video
                // (2).
                if (medias.get(0).type == 0 || medias.get(0).type == 2) {
                    holder.postPlayImg.setVisibility(View.VISIBLE);
                } else {
                    holder.postPlayImg.setVisibility(View.GONE);
                }
            }

        } else {
            holder.postSingleImgIV.setVisibility(View.GONE);
            holder.postPlayImg.setVisibility(View.GONE);
            holder.postLinkTV.setVisibility(View.GONE);
        }


        holder.postTotalCommentTV.setText(String.valueOf(post.comment_count));

        // One listener serves the four tap targets set at the end of this method. It captures this
        // row's post, so a tap always reports the post bound most recently. clickListener is read
        // at tap time, not when the row is bound.
        View.OnClickListener click = view -> {
            if (clickListener != null) {
                clickListener.onPostMenuClick(view, post);
            }
        };


        // Emoji reactions are only available from rank level 2 on
        RelativeLayout.LayoutParams commentLayoutParams = (RelativeLayout.LayoutParams) holder.postCommentLayout.getLayoutParams();
        // With emoji hidden, the comment block sits at the left edge; otherwise it is pushed right
        // by 75 dp, converted to pixels, leaving room for the emoji control.
        if (rankLevel < 2) {
            commentLayoutParams.setMargins(0, 0, 0, 0);
        } else {
            int margin = UiHelper.dpToPx(getContext(), 75);
            commentLayoutParams.setMargins(margin, 0, 0, 0);
        }
        // The params are set again so the changed margin is applied at the next layout pass.
        holder.postCommentLayout.setLayoutParams(commentLayoutParams);

        holder.postEmoji.setVisibility(rankLevel < 2 ? View.GONE : View.VISIBLE);

        holder.postEmoji.setTotalEmoji(post.total_emoji);
        holder.postEmoji.setSelectedEmoji(post.my_emoji);
        // A new listener replaces the holder's previous one on every bind, so selections always
        // refer to the post shown now.
        holder.postEmoji.setListener(new EmojiControl.EmojiSelectionListener() {
            @Override
            public void onExpanded() {

            }

            @Override
            public void onEmojiSelected(List<LikeGson> likes, int myEmoji) {
                // Picking the emoji the post already has is ignored, so re-selecting the current
                // reaction sends no change.
                if (clickListener != null && post.my_emoji != myEmoji) {
                    clickListener.onPostLikeChanged(post, likes, myEmoji);
                }
            }
        });
        holder.postEmoji.resetMiniEmoji();
        holder.postEmoji.updateTotal();

        // The same handler on all four areas means a tap on any of them opens the post menu for
        // this post.
        holder.postDetailLayout.setOnClickListener(click);
        holder.postDetailsTV.setOnClickListener(click);
        holder.postLikeLayout.setOnClickListener(click);
        holder.postCommentLayout.setOnClickListener(click);
    }

    /**
     * Safe to call before or after rows are bound, because the row handlers look up this field
     * only when tapped.
     */
    public void setClickListener(PostActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed so the
        // row's layout params are resolved against it.
        return new NewsViewHolder(this.getInflater().inflate(R.layout.recyclerview_news, parent, false));
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the matching binding
     * class; renaming one here requires the same change there.
     */
    static final class NewsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout postDetailLayout;
        RelativeLayout postDateLayout;
        TextView postDayTV;
        TextView postDateTV;
        TextView postTimeTV;
        TextView postLinkTV;
        EmojiTextView postTitleTV;
        ExpandableTextView postDetailsTV;
        ImageView postSingleImgIV;
        ImageView postPlayImg;
        LinearLayout postLikeLayout;
        TextView postTotalLikeTV;
        TextView postHelpfulTV;
        EmojiControl postEmoji;
        LinearLayout postCommentLayout;
        TextView postTotalCommentTV;
        TextView postCommentTV;
        TextView postShareTV;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setRankLevel(int level) {
        // An unchanged level returns early, avoiding a full rebind of every row.
        if(rankLevel == level) {
            return;
        }

        rankLevel = level;
        // Every row's emoji visibility and comment margin depend on the level, so all rows are
        // rebound.
        this.notifyDataSetChanged();
    }
}
