/*
 * Binds home-feed posts, held by BaseRecyclerAdapter, to rows showing the author's avatar and
 * name, a relative post time, an optional title and body, a reaction count, the first media item
 * and an emoji reaction control. User actions leave through a PostActionListener set with
 * setListener. Taps on the detail, like and comment areas become onPostMenuClick, and a changed
 * emoji pick becomes onPostLikeChanged. Rows are reused, so every branch of binding sets the
 * visibility of the title, body, image, play icon and link views again.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomSliderViewPager;
import com.veltatix.youbo.views.EmojiControl;
import com.veltatix.youbo.views.ExpandableTextView;

import java.util.List;

public class HomePostAdapter
    extends BaseRecyclerAdapter<GetPostsGson, HomePostAdapter.HomePostViewHolder> {
  private PostActionListener listener;

  public HomePostAdapter(Context context) {
    super(context);
  }

  // Clears pending image loads on the holder's image views.
  @Override public void onViewRecycled(final HomePostViewHolder holder) {
    super.onViewRecycled(holder);
    ImageLoader.loadImage(getContext(), holder.communityProfileIV);
    ImageLoader.loadImage(getContext(), holder.postSingleImgIV);
  }

  @Override public HomePostViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new HomePostViewHolder(
        getInflater().inflate(R.layout.recyclerview_home_post, viewGroup, false));
  }

  @Override public void onBindViewHolder(HomePostViewHolder viewHolder, int position) {
    final GetPostsGson gson = getItems().get(position);
    ImageLoader.loadProfileImage(getContext(), gson.author_avatar_url, viewHolder.communityProfileIV);
    viewHolder.communityNameTV.setText(gson.author_display_name);
    // dt_published must be non-null; its time is shown relative to the current clock.
    viewHolder.postedDatetimeTV.setText(DateFormatter.formatRelativeTime(getContext(),
        gson.dt_published.getTime(),
        DateFormatter.currentTimeMillis()));
    // TextUtils.isEmpty treats null and empty alike, so either one hides the title; the body below
    // follows the same rule.
    if (!TextUtils.isEmpty(gson.title)) {
      viewHolder.postTitleTV.setVisibility(View.VISIBLE);
      viewHolder.postTitleTV.setText(gson.title);
    } else {
      viewHolder.postTitleTV.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(gson.content)) {
      viewHolder.postDetailsTV.setVisibility(View.VISIBLE);
      viewHolder.postDetailsTV.setText(gson.content);
    } else {
      viewHolder.postDetailsTV.setVisibility(View.GONE);
    }

    viewHolder.postTotalLikeTV.setText(String.valueOf(gson.total_reaction));
    // Any non-zero my_reaction colors the label with colorAccent; zero gives black.
    viewHolder.postHelpfulTV.setTextColor(gson.my_reaction != 0
        ? getContext().getResources().getColor(R.color.colorAccent)
        : getContext().getResources().getColor(R.color.color_black));

    List<MediaGson> medias = gson.medias;
    // Only the first media item is shown. Type 3 shows its url in the link view and hides the
    // image and play icon. Type 0 shows the audio_wave_img drawable with the play icon, and type 2
    // shows the thumbnail with the play icon. Any other type shows the thumbnail without the play
    // icon. For example, a first item of type 2 makes the image and play icon visible and the link
    // gone.
    if (medias != null && medias.size() > 0) {
      if (medias.get(0).type == 3) {
        viewHolder.postSingleImgIV.setVisibility(View.GONE);
        viewHolder.postPlayImg.setVisibility(View.GONE);
        viewHolder.postLinkTV.setVisibility(View.VISIBLE);
        viewHolder.postLinkTV.setText(medias.get(0).url);
      } else {
        viewHolder.postSingleImgIV.setVisibility(View.VISIBLE);
        viewHolder.postLinkTV.setVisibility(View.GONE);
        if (medias.get(0).type == 0) {
          ImageLoader.loadImageResource(getContext(),
              R.drawable.audio_wave_img,
              viewHolder.postSingleImgIV);
        } else {
          ImageLoader.loadImageUrl(getContext(),
              medias.get(0).thumbnail_url,
              viewHolder.postSingleImgIV);
        }

        if(medias.get(0).type == 0 || medias.get(0).type == 2) {
          viewHolder.postPlayImg.setVisibility(View.VISIBLE);
        }else{
          viewHolder.postPlayImg.setVisibility(View.GONE);
        }
      }
    } else {
      viewHolder.postSingleImgIV.setVisibility(View.GONE);
      viewHolder.postPlayImg.setVisibility(View.GONE);
      viewHolder.postLinkTV.setVisibility(View.GONE);
    }
    viewHolder.postTotalCommentTV.setText(String.valueOf(gson.comment_count));
    // One listener is shared by the detail, like and comment areas and reads this.listener at
    // click time, so a listener set after binding still receives the click.
    final View.OnClickListener listener = view -> {
      if (this.listener != null) {
        this.listener.onPostMenuClick(view, gson);
      }
    };

    viewHolder.postEmoji.setTotalEmoji(gson.total_emoji);
    viewHolder.postEmoji.setSelectedEmoji(gson.my_emoji);
    // A new selection listener is set on each bind, replacing the previous row's and capturing
    // this post.
    viewHolder.postEmoji.setListener(new EmojiControl.EmojiSelectionListener() {
      @Override public void onExpanded() {

      }

      @Override public void onEmojiSelected(List<LikeGson> choices, int selectedPosition) {
        // Picking the emoji already recorded in my_emoji sends nothing. For example, with my_emoji
        // 2, selecting position 2 is ignored and position 1 is forwarded.
        if (HomePostAdapter.this.listener != null && gson.my_emoji != selectedPosition) {
          HomePostAdapter.this.listener.onPostLikeChanged(gson, choices, selectedPosition);
        }
      }
    });
    // Runs after the total and the selection for this post have been set on the control.
    viewHolder.postEmoji.resetMiniEmoji();
    viewHolder.postEmoji.updateTotal();
    viewHolder.postDetailLayout.setOnClickListener(listener);
    viewHolder.postLikeLayout.setOnClickListener(listener);
    viewHolder.postCommentLayout.setOnClickListener(listener);
  }

  public void setListener(PostActionListener listener) {
    this.listener = listener;
  }

  static final class HomePostViewHolder extends RecyclerView.ViewHolder {
    LinearLayout postDetailLayout;
    CircularImageView communityProfileIV;
    TextView communityNameTV;
    TextView postedDatetimeTV;
    ImageView postSingleImgIV;
    CustomSliderViewPager multiImgSlider;
    ImageView postPlayImg;
    TextView postLinkTV;
    EmojiTextView postTitleTV;
    ExpandableTextView postDetailsTV;

    LinearLayout postLikeLayout;
    TextView postTotalLikeTV;
    TextView postHelpfulTV;
    TextView postTotalEmotionTV;
    EmojiControl postEmoji;

    LinearLayout postCommentLayout;
    TextView postTotalCommentTV;
    TextView postCommentTV;

    TextView postShareTV;

    public HomePostViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
