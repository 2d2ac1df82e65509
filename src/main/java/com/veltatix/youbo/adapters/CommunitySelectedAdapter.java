/*
 * Shows one community as a single list: a header row followed by its post rows. Each item's page
 * value serves directly as its view type. Type 0 creates and binds a header from the item's
 * community. Any other value creates a post holder, but only type 1 is bound, and a post row takes
 * its community from item 0. Header buttons and post areas forward taps to an optional listener:
 * the header sends its community, and a post sends the item at the holder's current position.
 * Recycled holders pass their image views back to the image loader.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetCommunityDetailGson;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.model.CommunityPostsHolder;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomSliderViewPager;
import com.veltatix.youbo.views.ExpandableTextView;

import java.util.List;

public class CommunitySelectedAdapter extends BaseRecyclerAdapter<CommunityPostsHolder, RecyclerView.ViewHolder> {
    /**
     * Read at tap time by both click lambdas; while it is null, every tap is ignored.
     */
    private OnCommunityActionListener listener;

    public interface OnCommunityActionListener {
        void onHeaderAction(View v, GetCommunityDetailGson gson);

        void onPostAction(View v, CommunityPostsHolder gson);
    }

    public CommunitySelectedAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // An item with page 0 is the header, and page 1 is a post.
        return getItems().get(position).page;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Only 0 selects the header layout; every other view type, not just 1, gets a post holder.
        if (viewType == 0) {
            layout = R.layout.recyclerview_community_selected_header;
            return new CommunitySelectedHeaderHolder(getInflater().inflate(layout, parent, false));
        } else {
            layout = R.layout.recyclerview_home_post;
            return new CommunitySelectedPostHolder(getInflater().inflate(layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommunityPostsHolder postsHolder = getItems().get(position);
        // Switching on the holder's type matches the page of the item at this position; a type
        // other than 0 or 1 leaves the row unbound.
        switch (holder.getItemViewType()) {
            case 1:
                // Posts are given item 0's community, so the header item must be first. For a post
                // at position 3, get(0).community is the header's community.
                bindPost((CommunitySelectedPostHolder) holder, postsHolder.posts, getItems().get(0).community);
                break;

            case 0:
                bindHeader((CommunitySelectedHeaderHolder) holder, postsHolder.community);
                break;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // The two checks are separate ifs, but at most one can match, because the two holder types
        // are distinct classes.
        if (viewHolder instanceof CommunitySelectedHeaderHolder) {
            ImageLoader.loadImage(getContext(), ((CommunitySelectedHeaderHolder) viewHolder).communitySelectedProfileImg);
            ImageLoader.loadImage(getContext(), ((CommunitySelectedHeaderHolder) viewHolder).communitySelectedCoverImg);
        }
        if (viewHolder instanceof CommunitySelectedPostHolder) {
            ImageLoader.loadImage(getContext(), ((CommunitySelectedPostHolder) viewHolder).communityProfileIV);
            ImageLoader.loadImage(getContext(), ((CommunitySelectedPostHolder) viewHolder).communityPostSingleImgIV);
        }
    }

    /**
     * Both branches of each state check set every property they touch, so a recycled header never
     * keeps the previous community's button state.
     */
    private void bindHeader(CommunitySelectedHeaderHolder holder, final GetCommunityDetailGson gson) {
        ImageLoader.loadImageDrawable(getContext(), gson.url_cover, holder.communitySelectedCoverImg);
        ImageLoader.loadProfileImage(getContext(), gson.url_photo, holder.communitySelectedProfileImg);
        // Checked-in state disables the button, swaps its text and dims it to half opacity;
        // otherwise the button is fully enabled and opaque.
        if (gson.is_check_in) {
            holder.communitySelectedCheckInBtn.setEnabled(false);
            holder.communitySelectedCheckInBtn.setText(R.string.title_checked_in);
            holder.communitySelectedCheckInBtn.setAlpha(0.5f);
        } else {
            holder.communitySelectedCheckInBtn.setEnabled(true);
            holder.communitySelectedCheckInBtn.setText(R.string.title_check_in);
            holder.communitySelectedCheckInBtn.setAlpha(1.0f);
        }

        // Visibility of the check-in button follows only subscription: a subscribed community
        // shows it, enabled or disabled by is_check_in, and an unsubscribed one hides it whatever
        // is_check_in is.
        if (gson.is_subscribed) {
            holder.communitySubscribeBtn.setText(R.string.title_subscribed);
            holder.communitySubscribeBtn.setAlpha(0.8f);
            holder.communitySubscribeBtn.setTypeface(null, Typeface.BOLD_ITALIC);
            holder.communitySelectedCheckInBtn.setVisibility(View.VISIBLE);
        } else {
            holder.communitySubscribeBtn.setText(R.string.title_subscribe);
            holder.communitySubscribeBtn.setAlpha(1.0f);
            holder.communitySubscribeBtn.setTypeface(null, Typeface.BOLD);
            holder.communitySelectedCheckInBtn.setVisibility(View.GONE);
        }

        // One listener serves all three buttons and passes the tapped view, so the receiver tells
        // them apart by view.
        View.OnClickListener listener = view -> {
            if (this.listener != null) {
                this.listener.onHeaderAction(view, gson);
            }
        };

        holder.communitySubscribeBtn.setOnClickListener(listener);
        holder.communitySelectedCheckInBtn.setOnClickListener(listener);
        holder.communitySelectedForumBtn.setOnClickListener(listener);
        // The notice shows only when the list holds just the header: header plus two posts gives a
        // count of 3, so it is hidden.
        holder.noPostTV.setVisibility(getItemCount() > 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills one post row: author avatar and name, relative publish time, optional title and body,
     * reaction and comment counts, and a preview chosen from the first media. The communityDetail
     * argument is passed in from item 0.
     */
    private void bindPost(CommunitySelectedPostHolder holder, final GetPostsGson gson, GetCommunityDetailGson communityDetail) {
        ImageLoader.loadProfileImage(getContext(), gson.author_avatar_url, holder.communityProfileIV);
        holder.communityNameTV.setText(gson.author_display_name);
        // Turns the publish Date into epoch millis and formats it relative to the current time
        // from DateFormatter.
        holder.communityPostedDatetimeTV.setText(DateFormatter.formatRelativeTime(getContext(), gson.dt_published.getTime(), DateFormatter.currentTimeMillis()));

        // TextUtils.isEmpty treats null and "" alike, so either one hides the title view instead
        // of showing a blank line.
        if (!TextUtils.isEmpty(gson.title)) {
            holder.communityPostTitleTV.setVisibility(View.VISIBLE);
            holder.communityPostTitleTV.setText(gson.title);
        } else {
            holder.communityPostTitleTV.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(gson.content)) {
            holder.communityPostDetailsTV.setVisibility(View.VISIBLE);
            holder.communityPostDetailsTV.setText(gson.content);
        } else {
            holder.communityPostDetailsTV.setVisibility(View.GONE);
        }
        holder.communityPostTotalLikeTV.setText(String.valueOf(gson.total_reaction));
        // Any non-zero my_reaction counts as reacted and colors the label with the accent color.
        holder.communityPostHelpfulTV.setTextColor((gson.my_reaction != 0) ? getContext().getResources().getColor(R.color.colorAccent) : getContext().getResources().getColor(R.color.color_black));

        List<MediaGson> medias = gson.medias;
        // A null or empty media list hides all three preview views.
        if (medias == null || medias.size() <= 0) {
            holder.communityPostSingleImgIV.setVisibility(View.GONE);
            holder.communityPostPlayImg.setVisibility(View.GONE);
            holder.communityPostLinkTV.setVisibility(View.GONE);
        } else {
            // Only the first media decides the preview. Type 3 shows its URL as link text, type 0
            // shows the audio-wave drawable, and any other type shows its thumbnail.
            if (medias.get(0).type == 3) {
                holder.communityPostSingleImgIV.setVisibility(View.GONE);
                holder.communityPostPlayImg.setVisibility(View.GONE);

                holder.communityPostLinkTV.setVisibility(View.VISIBLE);
                holder.communityPostLinkTV.setText(medias.get(0).url);
            } else {
                holder.communityPostSingleImgIV.setVisibility(View.VISIBLE);
                holder.communityPostLinkTV.setVisibility(View.GONE);

                if (medias.get(0).type == 0) {
                    ImageLoader.loadImageResource(getContext(), R.drawable.audio_wave_img, holder.communityPostSingleImgIV);
                } else {
                    ImageLoader.loadImageUrl(getContext(), medias.get(0).thumbnail_url, holder.communityPostSingleImgIV);
                }

                // The play overlay appears for type 0 (audio) and type 2; for example, a type 1
                // media shows its thumbnail with no overlay.
                if (medias.get(0).type == 0 || medias.get(0).type == 2) {
                    holder.communityPostPlayImg.setVisibility(View.VISIBLE);
                } else {
                    holder.communityPostPlayImg.setVisibility(View.GONE);
                }
            }
        }

        holder.communityPostTotalCommentTV.setText(String.valueOf(gson.comment_count));

        // The item is looked up by the holder's adapter position at tap time rather than captured
        // at bind, so a tap reports the item now at that position.
        View.OnClickListener listener = view -> {
            if (this.listener != null) {
                this.listener.onPostAction(view, getItems().get(holder.getAdapterPosition()));
            }
        };

        holder.postDetailLayout.setOnClickListener(listener);
        holder.postLikeLayout.setOnClickListener(listener);
        holder.postCommentLayout.setOnClickListener(listener);
    }

    public void setListener(OnCommunityActionListener listener) {
        this.listener = listener;
    }

    /**
     * Inner holder whose package-private fields are filled by the generated binding when the
     * constructor calls ButterKnife.bind.
     */
    public class CommunitySelectedHeaderHolder extends RecyclerView.ViewHolder {
        ImageView communitySelectedCoverImg;

        CircularImageView communitySelectedProfileImg;

        Button communitySubscribeBtn;

        Button communitySelectedCheckInBtn;

        Button communitySelectedForumBtn;

        TextView noPostTV;

        public CommunitySelectedHeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Post row holder filled by its generated binding during construction; bindPost sets the
     * views' contents on every bind.
     */
    public class CommunitySelectedPostHolder extends RecyclerView.ViewHolder {
        LinearLayout postDetailLayout;
        CircularImageView communityProfileIV;
        TextView communityNameTV;
        TextView communityPostedDatetimeTV;
        ImageView communityPostSingleImgIV;
        CustomSliderViewPager communityMultiImgSlider;
        ImageView communityPostPlayImg;
        TextView communityPostLinkTV;
        EmojiTextView communityPostTitleTV;
        ExpandableTextView communityPostDetailsTV;
        LinearLayout postLikeLayout;
        TextView communityPostTotalLikeTV;
        TextView communityPostHelpfulTV;

        LinearLayout postCommentLayout;
        TextView communityPostTotalCommentTV;
        TextView communityPostCommentTV;
        TextView communityPostShareTV;

        public CommunitySelectedPostHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
