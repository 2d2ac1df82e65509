/*
 * Shows one news post passed in the intent: its title, body, publish time, first media item,
 * reaction and comment counts, and an emoji reaction control. onCreate reads the post, subscribes
 * to PostFeedViewModel and then binds the views. Updates from the view model replace postData with
 * the matching post and redraw only the counts and reactions. NewsDetailActivity_ViewBinding wires
 * taps on the image, helpful and comment areas to onImageClicked, onHelpfulClicked and
 * onCommentClicked. The helpful and emoji actions are sent through the view model.
 */
package com.veltatix.youbo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji.widget.EmojiTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.api.responsemodels.LikeGson;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.model.ParcelableCount;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.viewmodels.PostFeedViewModel;
import com.veltatix.youbo.repository.HomeRepository;
import com.veltatix.youbo.views.EmojiControl;
import com.weldania.media2.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity {
    Toolbar toolbar;
    TextView postTimeTV;

    TextView postLinkTV;

    EmojiTextView postTitleTV;

    TextView postDetailsTV;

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


    /**
     * Set in observePost; onHelpfulClicked, the emoji listener and onActivityResult all call it.
     */
    private PostFeedViewModel viewModel;
    private GetPostsGson postData;

    private List<MediaGson> medias = new ArrayList<>();
    /**
     * Type of the first media item, or 0 when the post has none; onImageClicked branches on it.
     */
    private int mediaType = 0;

    /**
     * Only status 4 is handled. The items at state.pendingIndexes are searched for one with this
     * post's id, and the first match replaces postData. Counts and reactions are redrawn whether
     * or not a match was found; title, body and media are not rebound.
     */
    private void observePost() {
        viewModel = ViewModelProviders.of(this).get(PostFeedViewModel.class);
        viewModel.getHomeState().observe(this, new Observer<HomeRepository.HomeState>() {
            @Override
            public void onChanged(HomeRepository.HomeState state) {
                switch (state.status) {
                    case 4: {
                        List<GetPostsGson> posts = state.items;
                        for (int i : state.pendingIndexes) {
                            if (postData.post_id.equals(posts.get(i).post_id)) {
                                postData = posts.get(i);
                                break;
                            }
                        }
                        updateReactions();
                        updateCommentCount();
                    }
                }

            }
        });
    }

    private void updateCommentCount() {
        postTotalCommentTV.setText(String.valueOf(postData.comment_count));
    }

    private void bindPost() {
        // The rank level read from preferences decides the emoji control. At 2 or more it is shown
        // and the comment layout gets a 75dp left margin; below 2 it is hidden and the left margin
        // is 0. Both cases keep a 5dp bottom margin.
        int rank_level = PrefsManager.INSTANCE.getInt("user_overview_rank_level");
        postEmoji.setVisibility(rank_level >= 2 ? View.VISIBLE : View.GONE);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) postCommentLayout.getLayoutParams();
        if (rank_level >= 2) {
            postEmoji.setListener(new EmojiControl.EmojiSelectionListener() {
                @Override
                public void onEmojiSelected(List<LikeGson> activityActvityEmojiList, int my_emoji) {
                    // Only a change of emoji is sent to the view model; picking the emoji already
                    // set does nothing.
                    if (postData.my_emoji != my_emoji) {
                        viewModel.setEmoji(postData, my_emoji);
                    }
                }

                @Override
                public void onExpanded() {

                }
            });
            p.setMargins(UiHelper.dpToPx(this, 75), 0, 0, UiHelper.dpToPx(this, 5));
        } else {
            p.setMargins(0, 0, 0, UiHelper.dpToPx(this, 5));
        }
        postCommentLayout.setLayoutParams(p);

        postTitleTV.setText(postData.title);
        if (postData.content.isEmpty()) {
            postDetailsTV.setVisibility(View.GONE);
        } else {
            postDetailsTV.setVisibility(View.VISIBLE);
            postDetailsTV.setText(postData.content);
        }
        postTimeTV.setText(DateFormatter.formatDateTimePeriod(this, postData.dt_published.getTime()));

        // Only the first media item is shown. Type 0 gets the audio-wave drawable plus the play
        // icon, 2 gets its thumbnail plus the play icon, 3 shows its url as text, and any other
        // type loads its url as the image.
        medias = postData.medias;
        if (medias != null && medias.size() > 0) {
            mediaType = medias.get(0).type;
            // type 3 is a link, 0 audio, 2 video
            if (3 != medias.get(0).type) {
                postSingleImgIV.setVisibility(View.VISIBLE);
                if (mediaType == 0) {
                    ImageLoader.loadImageResource(this, R.drawable.audio_wave_img, postSingleImgIV);
                    postPlayImg.setVisibility(View.VISIBLE);
                } else if (mediaType != 2) {
                    ImageLoader.loadImageUrl(this, medias.get(0).url, postSingleImgIV);
                } else {
                    ImageLoader.loadImageUrl(this, medias.get(0).thumbnail_url, postSingleImgIV);
                    postPlayImg.setVisibility(View.VISIBLE);
                }
            } else {
                postLinkTV.setVisibility(View.VISIBLE);
                postLinkTV.setText(medias.get(0).url);
                postSingleImgIV.setVisibility(View.GONE);
                postPlayImg.setVisibility(View.GONE);
            }
        } else {
            postSingleImgIV.setVisibility(View.GONE);
            postPlayImg.setVisibility(View.GONE);
        }


        updateReactions();
        updateCommentCount();
    }

    private void updateReactions() {
        postTotalLikeTV.setText(String.valueOf(postData.total_reaction));
        // The helpful label is in the accent colour when my_reaction is non-zero, and black
        // otherwise.
        postHelpfulTV.setTextColor(postData.my_reaction != 0 ? getResources().getColor(R.color.colorAccent) : getResources().getColor(R.color.color_black));
        // Totals and the selection are set first, then the control is told to redraw both.
        postEmoji.setTotalEmoji(postData.total_emoji);
        postEmoji.setSelectedEmoji(postData.my_emoji);
        postEmoji.updateTotalEmoji();
        postEmoji.updateSelectedEmoji();
    }

    /**
     * Starts this screen with the post under EXT_POST_DATA, the key onCreate reads back with
     * getSerializable.
     */
    public static void startNewsDetail(Activity activity, GetPostsGson postData) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("EXT_POST_DATA", postData);
        activity.startActivity(intent);
    }

    /**
     * Type 0 opens PostDetailsActivity with 1, type 1 opens the gallery with media type 0, and
     * type 2 opens it with 1. Any other type, such as 3, does nothing.
     */
    protected void onImageClicked() {
        switch (mediaType) {
            case 0:
                PostDetailsActivity.startWithPost(NewsDetailActivity.this, postData, 1);
                break;
            case 1:
                openGallery(0);
                break;
            case 2:
                openGallery(1);
                break;
        }
    }

    /**
     * Every media item becomes a ParcelableCount with its url and the same given type, and the
     * gallery opens at index 0. A null list opens it with no items.
     */
    private void openGallery(int mediaType) {
        List<ParcelableCount> parcelableMediaList = new ArrayList<>();
        if (medias != null) {
            for (MediaGson media : medias) {
                parcelableMediaList.add(new ParcelableCount(media.url, mediaType));
            }
        }
        GalleryPagerActivity.start(NewsDetailActivity.this, parcelableMediaList, 0, true);
    }

    protected void onHelpfulClicked() {
        viewModel.toggleHelpful(postData);
    }

    protected void onCommentClicked() {
        CommentsActivity.start(this, postData.post_id);
    }

    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK asks the view model to refresh this post.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            viewModel.refreshPost(postData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), getString(R.string.tab_news));
        Bundle extras = getIntent().getExtras();
        // Without extras, an empty GetPostsGson is kept as the post.
        postData = new GetPostsGson();
        if (extras != null) {
            postData = (GetPostsGson) extras.getSerializable("EXT_POST_DATA");
        }
        // observePost runs before bindPost, so viewModel is set before the emoji listener or any
        // click handler can use it.
        observePost();
        bindPost();
    }
}
