/*
 * Lists forums, one row each with a preview image chosen by media type, a title, a comment count
 * and the time of the last comment. A tap on a row passes the forum id to the listener. Rows come
 * from one layout, and ButterKnife binds their views in the holder constructor. The adapter keeps
 * its own reference to the context it gives the base class and uses it for images and strings.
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
import com.veltatix.youbo.api.responsemodels.ForumGson;
import com.veltatix.youbo.chatutil.DateFormatter;
import com.veltatix.youbo.chatutil.ImageLoader;

public class ForumAdapter extends BaseRecyclerAdapter<ForumGson, ForumAdapter.ViewHolder> {
    /**
     * The same context passed to the base class, used here for image loading and string
     * formatting.
     */
    private Context context;
    /**
     * Called on every row tap without a null check, so it must be set before any row can be
     * tapped.
     */
    private OnForumClickListener listener;

    public interface OnForumClickListener {
        void onForumClick(String forum_id);
    }

    public ForumAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.recyclerview_forum_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ForumGson gson = getItems().get(position);
        // A null entry is not bound at all, so its row keeps whatever views it last held.
        if(gson != null) {
            // Types 1 and 2 read the first media, so those forums need at least one media. A
            // media_type outside 0 to 4 loads no image.
            switch (gson.media_type) {
                case 1:
                    ImageLoader.loadImageUrl(context, gson.medias.get(0).url, holder.imgView);
                    break;
                case 2:
                    ImageLoader.loadImageUrl(context, gson.medias.get(0).thumbnail_url, holder.imgView);
                    break;
                case 3:
                    ImageLoader.loadImageResource(context, R.drawable.forum_link_list_image, holder.imgView);
                    break;
                case 4:
                    ImageLoader.loadImageResource(context, R.drawable.forum_text_list_image, holder.imgView);
                    break;
                case 0:
                    ImageLoader.loadImageResource(context, R.drawable.audio_wave_img, holder.imgView);
                    break;
            }

            // Types 2 and 0 get the play overlay; all others hide it.
            holder.videoImg.setVisibility(gson.media_type == 2 || gson.media_type == 0 ? View.VISIBLE : View.GONE);
            // Link forums (type 3) wrap the title in the text_forum_link format; every other type
            // shows the raw title.
            holder.txtTitle.setText(gson.media_type == 3 ? context.getString(R.string.text_forum_link, String.valueOf(gson.title)) : gson.title);
            holder.txtComment.setText(context.getString(R.string.text_forum_comment, String.valueOf(gson.comment_count)));
            // A last_comment_date of zero or less means there is no comment time to show, so the
            // row shows "-".
            holder.txtTime.setText(gson.last_comment_date > 0 ? DateFormatter.formatDateTimePeriod(getContext(), gson.last_comment_date) : "-");
            holder.forumListLayout.setOnClickListener(v -> {
                // The captured gson means a tap reports the forum bound here.
                listener.onForumClick(gson.forum_id);
            });
        }
    }

    public void setListener(OnForumClickListener listener) {
        this.listener = listener;
    }

    /**
     * The fields are package-private so the generated ForumAdapter$ViewHolder_ViewBinding can
     * assign them during ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout forumListLayout;
        ImageView videoImg;
        ImageView imgView;
        TextView txtTitle;
        TextView txtComment;
        TextView txtShare;
        TextView txtTime;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
