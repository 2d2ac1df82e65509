/*
 * Lists ranking entries by name and image. Rows use the recyclerview_rank_item layout and
 * RankItemAdapter's view holder type. ranks starts null, so setRanks must be called before the
 * RecyclerView asks for the item count. Each setRanks call replaces the rows with a copy of the
 * given list.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.GetRankingListGson;
import com.veltatix.youbo.chatutil.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankItemAdapter.RankItemViewHolder> {

    private List<GetRankingListGson> ranks;
    private Context context;
    private LayoutInflater inflater;

    public RankListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RankItemAdapter.RankItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RankItemAdapter.RankItemViewHolder(inflater.inflate(R.layout.recyclerview_rank_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RankItemAdapter.RankItemViewHolder myviewholder, int position) {
        GetRankingListGson map = ranks.get(position);
        myviewholder.rankTV.setText(map.name);
        // Every row is given the same grey text colour, whatever its rank.
        myviewholder.rankTV.setTextColor(context.getResources().getColor(R.color.rank_grey));
        // A transparent colour resource is passed as the placeholder for the rank image.
        ImageLoader.loadImageWithPlaceholder(context, map.image_url, myviewholder.rankIMG, R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return ranks.size();
    }

    public void setRanks(List<GetRankingListGson> rankList) {
        // A new list is built each time, so a null rankList yields zero rows instead of a null
        // list.
        this.ranks = new ArrayList<>();

        if (rankList != null) {
            ranks.addAll(rankList);
        }
    }
}
