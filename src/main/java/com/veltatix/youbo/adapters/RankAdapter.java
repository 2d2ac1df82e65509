/*
 * Shows a vertical list of rank pages, each either a five-column grid of rank items or a locked
 * placeholder, chosen by the page's index field. setRanks replaces the pages with a copy. Each
 * bind of a grid page builds a new item adapter for that page's ranking list.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.model.RankingListHolder;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Never null: it starts empty, and setRanks copies into a new list, treating null as empty.
     */
    private List<RankingListHolder> rankItems;
    private RankItemAdapter rankItemAdapter;

    public RankAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.rankItems = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return rankItems.size();
    }

    /**
     * No notify call here, so new pages appear only after a later notify.
     */
    public void setRanks(List<RankingListHolder> rankingList) {
        this.rankItems = new ArrayList<>();
        if (rankingList != null) {
            rankItems.addAll(rankingList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The page's index is used as the view type, so only pages with index 0 get the grid; an
        // index of 1 or 5 gets the locked view.
        return rankItems.get(position).index;
    }

    // View type 0 is the rank grid, any other type shows the locked view
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RankViewHolder(inflater.inflate(R.layout.recyclerview_user_profile_rank, parent, false));
        } else {
            return new LockedViewHolder(inflater.inflate(R.layout.view_rank_locked, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RankingListHolder rankingListHolder = rankItems.get(position);
        // Locked rows carry no data, so only grid rows are bound.
        if (holder.getItemViewType() == 0) {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;

            // A new item adapter and grid manager are attached on every bind, so a recycled grid
            // row shows only the current page's items.
            rankItemAdapter = new RankItemAdapter(context, rankingListHolder.rankingList);
            rankViewHolder.rankListRecycler.setHasFixedSize(false);
            // Five columns laid out vertically, not reversed.
            rankViewHolder.rankListRecycler.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
            rankViewHolder.rankListRecycler.setAdapter(rankItemAdapter);

        }
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {

        RecyclerView rankListRecycler;

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class LockedViewHolder extends RecyclerView.ViewHolder {
        public LockedViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
