/*
 * Shows compact communities, one row each with title, description and profile photo, and reports
 * row taps to an optional listener. Every row is inflated from one layout, and ButterKnife fills
 * its view fields in the holder constructor. Binding reads the item at the position from the base
 * adapter's list. When a holder is recycled, its profile view is handed back to the image loader.
 * The click lambda reads the listener field at tap time, so the listener may be set before or
 * after rows are bound.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetCompactCommunitiesGson;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.views.CircularImageView;

public class CommunityListAdapter extends BaseRecyclerAdapter<GetCompactCommunitiesGson, CommunityListAdapter.CommunityListViewHolder> {
    /**
     * Read when a row is tapped; while it is null, taps do nothing.
     */
    private OnCommunityClickListener listener;

    public interface OnCommunityClickListener {
        void onItemClick(GetCompactCommunitiesGson gson);
    }

    public CommunityListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onViewRecycled(CommunityListViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        // Runs after the base adapter's own recycling step and passes only the profile view, with
        // no URL, to the image loader.
        ImageLoader.loadImage(getContext(), viewHolder.communityListProfileIV);
    }

    @Override
    public void onBindViewHolder(CommunityListViewHolder holder, int position) {
        // The click lambda captures this object, so a tap reports the community bound here, not
        // whatever sits at this position later.
        final GetCompactCommunitiesGson community = getItems().get(position);

        holder.communityListNameTV.setText(community.title);
        holder.communityListDetailsTV.setText(community.description);
        ImageLoader.loadProfileImage(getContext(), community.url_photo, holder.communityListProfileIV);

        // Each bind replaces the previous click listener, so a reused row never reports the
        // community it showed before.
        holder.communitylistLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(community);
            }
        });
    }

    public void setListener(OnCommunityClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CommunityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies its layout params.
        return new CommunityListViewHolder(getInflater().inflate(R.layout.recyclerview_community_list, parent, false));
    }

    /**
     * The fields are package-private so the generated binding class can assign them when the
     * constructor calls ButterKnife.bind.
     */
    static final class CommunityListViewHolder extends RecyclerView.ViewHolder {

        LinearLayout communitylistLayout;

        CircularImageView communityListProfileIV;

        TextView communityListNameTV;

        TextView communityListDetailsTV;

        public CommunityListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
