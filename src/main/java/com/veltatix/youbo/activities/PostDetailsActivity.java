/*
 * Shows one post picked elsewhere in the app. The start methods put the post object and a source
 * number into the Intent, and onCreate reads them back, choosing ForumGson or GetPostsGson by that
 * number. Title, relative time and text are bound first; then only the first media item is shown,
 * chosen by its type. The media list is kept in a field so that tapping an image later hands every
 * image of the post, not just the first, to the gallery.
 */
package com.veltatix.youbo.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.api.responsemodels.GetPostsGson;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.UiHelper;
import com.veltatix.youbo.model.ParcelableCount;

import java.util.ArrayList;
import java.util.List;

/**
 * One post in full: title, time, text and its media. Audio and video play here; images open the
 * gallery; a link is shown as text. Source 1 is a home or news post, 2 a community post (both
 * GetPostsGson) and 3 a forum topic (ForumGson).
 */
public class PostDetailsActivity extends BaseActivity {
    /**
     * Intent extra keys written by the start methods and read in onCreate; both sides must use
     * these same constants.
     */
    private static final String EXT_POST = "EXT_POST";
    private static final String EXT_SOURCE = "EXT_SOURCE";

    private List<MediaGson> medias;

    /**
     * The post travels as a Serializable extra. Pass 1 or 2 as source here, because onCreate casts
     * to GetPostsGson for any source other than 3.
     */
    public static void startWithPost(Activity activity, GetPostsGson post, int source) {
        activity.startActivity(new Intent(activity, PostDetailsActivity.class)
                .putExtra(EXT_POST, post).putExtra(EXT_SOURCE, source));
    }

    /**
     * Callers pass 3 as source: onCreate reads the extra as a ForumGson only when the source
     * equals 3, and otherwise casts it to GetPostsGson.
     */
    public static void startWithForumPost(Activity activity, ForumGson forum, int source) {
        activity.startActivity(new Intent(activity, PostDetailsActivity.class)
                .putExtra(EXT_POST, forum).putExtra(EXT_SOURCE, source));
    }

    /**
     * Returns this screen's layout resource; the views onCreate looks up by id belong to it.
     */
    @Override
    protected int reconnectIfLoggedIn() {
        return R.layout.activity_post_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        UiHelper.setupToolbar(this, toolbar, getSupportActionBar(), "");

        String title, content;
        long published;
        // A missing source defaults to 1, which takes the GetPostsGson branch. Forum topics
        // already carry dt_published as a long, while GetPostsGson carries a Date, hence the
        // getTime() call below.
        if (getIntent().getIntExtra(EXT_SOURCE, 1) == 3) {
            ForumGson forum = (ForumGson) getIntent().getSerializableExtra(EXT_POST);
            title = forum.title;
            content = forum.content;
            published = forum.dt_published;
            medias = forum.medias;
        } else {
            GetPostsGson post = (GetPostsGson) getIntent().getSerializableExtra(EXT_POST);
            title = post.title;
            content = post.content;
            published = post.dt_published.getTime();
            medias = post.medias;
        }
        ((TextView) findViewById(R.id.post_title)).setText(title);
        ((TextView) findViewById(R.id.post_time)).setText(DateFormatter.formatDateTimePeriod(this, published));
        TextView details = findViewById(R.id.post_details);
        details.setText(content);
        // Null or empty text hides the view, so no blank gap is left above the media.
        details.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // A null or empty media list leaves every media view hidden; otherwise only item 0 is
        // shown. For example, a post with a video and then two images shows only the video.
        if (medias != null && !medias.isEmpty()) {
            showMedia(medias.get(0));
        }
    }

    /**
     * Makes exactly one media view visible, chosen by type; a type other than the four listed
     * leaves them all hidden. Audio also plays through the VideoView, whose MediaController gives
     * the play and seek controls.
     */
    private void showMedia(MediaGson media) {
        switch (media.type) {
            case MediaGson.TYPE_AUDIO:
            case MediaGson.TYPE_VIDEO:
                VideoView video = findViewById(R.id.post_video);
                MediaController controller = new MediaController(this);
                controller.setAnchorView(video);
                video.setMediaController(controller);
                video.setVisibility(View.VISIBLE);
                video.setVideoURI(Uri.parse(media.url));
                // Playback starts on its own once the URI is prepared, not when setVideoURI
                // returns.
                video.setOnPreparedListener(player -> video.start());
                break;
            case MediaGson.TYPE_IMAGE:
                ImageView image = findViewById(R.id.post_single_image);
                image.setVisibility(View.VISIBLE);
                ImageLoader.loadImageUrl(this, media.url, image);
                image.setOnClickListener(v -> openGallery());
                break;
            case MediaGson.TYPE_LINK:
                TextView link = findViewById(R.id.post_link);
                link.setVisibility(View.VISIBLE);
                link.setText(media.url);
                break;
        }
    }

    /** Opens the post's images in the gallery (count 0 marks an image page). */
    private void openGallery() {
        // Walks the whole media list, not just the item on screen. A post with a video, image A
        // and image B passes a two-entry list holding A and B.
        List<ParcelableCount> images = new ArrayList<>();
        for (MediaGson media : medias) {
            if (media.type == MediaGson.TYPE_IMAGE) {
                images.add(new ParcelableCount(media.url, 0));
            }
        }
        GalleryPagerActivity.start(this, images, 0, false);
    }
}
