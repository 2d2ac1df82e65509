/*
 * Fills the single nested list field of a rank page holder from its row view and clears it on
 * unbind; a second unbind throws because the holder link is already null.
 */
package com.veltatix.youbo.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class RankAdapter$RankViewHolder_ViewBinding implements Unbinder {
  private RankAdapter.RankViewHolder target;

  public RankAdapter$RankViewHolder_ViewBinding(RankAdapter.RankViewHolder target, View source) {
    this.target = target;

    target.rankListRecycler = Utils.findRequiredViewAsType(source, R.id.rank_list_recycler, "field 'rankListRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RankAdapter.RankViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankListRecycler = null;
  }
}
