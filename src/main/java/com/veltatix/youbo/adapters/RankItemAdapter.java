/*
 * Lays out the rank entries of one page as cells, each showing a name, an image and a selection
 * highlight. The list passed to the constructor is kept as given and read directly for each count
 * and bind.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetRankingListGson;
import com.veltatix.youbo.chatutil.ImageLoader;

import java.util.List;

public class RankItemAdapter extends RecyclerView.Adapter<RankItemAdapter.RankItemViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<GetRankingListGson> rankings;

    /**
     * rankings must not be null, since getItemCount calls size on it directly.
     */
    public RankItemAdapter(Context context, List<GetRankingListGson> rankings) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.rankings = rankings;
    }

    @Override
    public int getItemCount() {
        return rankings.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RankItemViewHolder holder, int position) {
        GetRankingListGson rankingListGson = rankings.get(position);
        holder.rankTV.setText(rankingListGson.name);

        int color;
        // Locked ranks get grey label text and unlocked ranks white.
        if(rankingListGson.is_locked) {
            color = context.getResources().getColor(R.color.rank_grey);
        } else {
            color = context.getResources().getColor(R.color.color_white);
        }
        holder.rankTV.setTextColor(color);

        // Only the selected rank gets the rounded highlight; every other cell is set transparent,
        // so a recycled cell loses an old highlight.
        int background = rankingListGson.is_selected ? R.drawable.bg_rank_rounded_rectangle_selected : R.color.transparent;
        holder.rankLayout.setBackgroundResource(background);

        // The transparent placeholder shows nothing in the cell while the image loads.
        ImageLoader.loadImageWithPlaceholder(context, rankingListGson.image_url, holder.rankIMG, R.color.transparent);
    }

    @NonNull
    @Override
    public RankItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankItemViewHolder(inflater.inflate(R.layout.recyclerview_rank_item, parent, false));
    }

    public static class RankItemViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rankLayout;
        ImageView rankIMG;
        TextView rankTV;

        public RankItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
