/*
 * Draws the header of a forum post's comment screen as a Groupie item: author, rank, badges, date,
 * title, description, comment counts and a media area. bind first has ButterKnife fill the
 * package-private view fields, then shows or hides media views according to forum.media_type and
 * starts a link preview for type 3. Clicks and spinner setup go to a HeaderActionListener, which
 * must be set before bind because bind calls it directly. The linkPreviewLoaded flag lets a
 * successful preview survive rebinding, so the crawl is not repeated.
 */
package com.veltatix.youbo.adapters.commentItem;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomSpinner;

import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;
import com.xwray.groupie.GroupieViewHolder;
import com.xwray.groupie.Item;

public class CommentHeaderItem extends Item {

    /**
     * Callbacks through which the header passes clicks and its spinner to the screen that owns it.
     */
    public interface HeaderActionListener {
        void onLinkClick(String url);
        void onAudioAction(View view);
        void onImageAction(View view, ForumGson forum);
        void onUserAction(View view, ForumGson forum);
        void onCommentClick();
        void onSpinnerReady(CustomSpinner spinner);
    }

    private ForumGson forum;
    private Context context;
    private HeaderActionListener listener;
    /**
     * Crawler passed in by the caller; bind uses it to load a preview of the first media URL.
     */
    private TextCrawler linkPreviewLoader;

    /**
     * These fields have package access so that CommentHeaderItem_ViewBinding in this package can
     * assign and clear them; they stay null until bind runs.
     */
    CircularImageView imgUser;
    ImageView vipImg;
    ImageView verifiedImg;
    ImageView imgRank;
    ImageView imgDetail;
    ImageView videoImg;
    TextView txtName;
    TextView txtRank;
    TextView txtDate;
    TextView txtTitle;
    TextView txtDescription;
    CustomSpinner spinner;
    TextView mNoDataTxt;
    TextView txtComment;
    TextView txtShare;
    TextView txtTime;
    RelativeLayout linkLayout;
    ImageView linkImage;
    TextView txtLinkUrl;
    TextView txtLinkTitle;
    TextView txtFullUrlLink;
    View mNoData;
    LinearLayout linkLoadingLayout;
    ProgressBar linkLoadingProgressBar;
    TextView txtPreviewEmpty;
    RelativeLayout audioLayout;

    /**
     * Becomes true only after a successful preview, so a failed or unfinished crawl is started
     * again on the next bind.
     */
    private boolean linkPreviewLoaded;

    public CommentHeaderItem(Context context, ForumGson forum, TextCrawler linkPreviewLoader) {
        super();
        this.context = context;
        this.forum = forum;
        linkPreviewLoaded = false;
        this.linkPreviewLoader = linkPreviewLoader;
    }

    public void setListener(HeaderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.recyclerview_forum_detail_header;
    }

    @Override
    public void bind(GroupieViewHolder viewHolder, int position) {
        // Must run first, since every view field used below is null until ButterKnife assigns it.
        ButterKnife.bind(this, viewHolder.itemView);

        if (forum.media_type == 3) {
            if(!this.linkPreviewLoaded) {
                // Assumes medias has at least one entry for type 3; the result arrives later
                // through linkPreviewCallback.
                this.linkPreviewLoader.makePreview(this.linkPreviewCallback, this.forum.medias.get(0).url);
            }
            txtFullUrlLink.setText(forum.medias.get(0).url);
        }

        ImageLoader.loadProfileImage(context, forum.author_avatar_url, imgUser);
        ImageLoader.loadImageWithPlaceholder(context, forum.author_rank_image_url, imgRank, R.color.transparent);
        ImageLoader.loadImageWithPlaceholder(context, forum.author_vip_image_url, vipImg, R.color.transparent);
        ImageLoader.loadImageWithPlaceholder(context, forum.author_verified_image_url, verifiedImg, R.color.transparent);

        vipImg.setVisibility(forum.author_is_vip ? View.VISIBLE : View.GONE);
        verifiedImg.setVisibility(forum.author_is_verified ? View.VISIBLE : View.GONE);
        // Types 0 and 2 show videoImg; types 0, 1 and 2 show imgDetail, which the switch below
        // fills.
        videoImg.setVisibility((forum.media_type == 2 || forum.media_type == 0) ? View.VISIBLE : View.GONE);
        imgDetail.setVisibility((forum.media_type == 1 || forum.media_type == 2 || forum.media_type == 0) ? View.VISIBLE : View.GONE);
        linkLayout.setVisibility((forum.media_type == 3) ? View.VISIBLE : View.GONE);
        txtFullUrlLink.setVisibility((forum.media_type == 3) ? View.VISIBLE : View.GONE);
        audioLayout.setVisibility((forum.media_type == 0) ? View.VISIBLE : View.GONE);

        // Only type 4 shows the description view, though its text is set for every type.
        txtDescription.setVisibility((forum.media_type == 4) ? View.VISIBLE : View.GONE);

        switch (forum.media_type) {
            case 0:
                ImageLoader.loadImageResource(context, Integer.valueOf(R.drawable.audio_wave_img), imgDetail);
                break;
            case 1:
                ImageLoader.loadImageUrl(context, forum.medias.get(0).url, imgDetail);
                break;
            case 2:
                ImageLoader.loadImageUrl(context, forum.medias.get(0).thumbnail_url, imgDetail);
                break;
        }

        txtName.setText(forum.author_display_name);
        txtRank.setText(context.getString(R.string.text_rank, String.valueOf(forum.author_ranking)));
        txtDate.setText(context.getString(R.string.text_create_date, DateFormatter.formatDateTimePeriod(context, forum.created_date)));
        txtTitle.setText(forum.title);
        // From API 24 the flag form of fromHtml is used; older devices fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtDescription.setText(Html.fromHtml(forum.description, Html.FROM_HTML_MODE_LEGACY
                    | Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtDescription.setText(Html.fromHtml(forum.description));
        }

        bindCommentCounts();

        // Hands the spinner to the listener on each bind; a null listener throws here.
        this.listener.onSpinnerReady(spinner);

        txtComment.setOnClickListener(v -> {
            this.listener.onCommentClick();
        });

        imgUser.setOnClickListener(v -> {
            this.listener.onUserAction(v, this.forum);
        });

        imgDetail.setOnClickListener(v -> {
            this.listener.onImageAction(v, this.forum);
        });
    }

    /**
     * Public so the owner can update the count and last-comment time after the comment list
     * changes; needs bind to have run so the views exist.
     */
    public void bindCommentCounts() {
        txtComment.setText(context.getString(R.string.text_forum_comment, String.valueOf(forum.comment_count)));
        // A last_comment_date of 0 or less shows "-" instead of a relative time.
        txtTime.setText((forum.last_comment_date > 0 ? DateFormatter.formatRelativeTime(context, forum.last_comment_date, DateFormatter.currentTimeMillis()) : "-"));
    }

    public void updateNoDataView(int commentSize) {
        // Shows the empty-comments view when commentSize is below two: 0 or 1 shows it, 2 hides
        // it.
        mNoData.setVisibility((commentSize < 2) ?  View.VISIBLE : View.GONE);
        mNoDataTxt.setText(context.getString(R.string.text_no_comment));
    }

    /**
     * Shared target of the four audio button listeners set up in CommentHeaderItem_ViewBinding.
     */
    protected void onAudioViewClicked(View v) {
        listener.onAudioAction(v);
    }

    /**
     * Created by a field initializer, which runs before the constructor body, so it exists by the
     * time bind passes it to the crawler.
     */
    private LinkPreviewCallback linkPreviewCallback = new LinkPreviewCallback() {
        @Override
        public void onPre() {
            linkLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPos(SourceContent preview, boolean isNull) {
            // On success, fills URL and title, loads the first image if there is one and routes
            // link clicks to the final URL; otherwise it shows the empty-preview text.
            if(preview.isSuccess()) {
                txtPreviewEmpty.setVisibility(View.GONE);
                txtLinkUrl.setText(preview.getUrl());
                txtLinkTitle.setText(preview.getTitle());
                if(preview.getImages().size() > 0) {
                    ImageLoader.loadImageUrl(context, (String) preview.getImages().get(0), linkImage);
                }
                linkLayout.setOnClickListener(v -> {
                    listener.onLinkClick(preview.getFinalUrl());
                });
                linkPreviewLoaded = true;
            } else {
                txtPreviewEmpty.setVisibility(View.VISIBLE);
            }
            // The loading layout is hidden after success and after failure alike.
            linkLoadingLayout.setVisibility(View.GONE);
        }
    };
}
