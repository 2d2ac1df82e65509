/*
 * Binds the three views of one rank cell (container, image and label) from the cell's view by id,
 * and releases them on unbind. A missing or mistyped view throws during lookup. unbind clears the
 * holder link first, so a repeat call throws.
 */
package com.veltatix.youbo.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltatix.youbo.R;

public class RankItemAdapter$RankItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; a second unbind then throws.
   */
  private RankItemAdapter.RankItemViewHolder target;

  public RankItemAdapter$RankItemViewHolder_ViewBinding(RankItemAdapter.RankItemViewHolder target,
      View source) {
    this.target = target;

    target.rankLayout = Utils.findRequiredViewAsType(source, R.id.rank_layout, "field 'rankLayout'", LinearLayout.class);
    target.rankIMG = Utils.findRequiredViewAsType(source, R.id.rank_img, "field 'rankIMG'", ImageView.class);
    target.rankTV = Utils.findRequiredViewAsType(source, R.id.rank_tv, "field 'rankTV'", TextView.class);
  }

  @Override
  public void unbind() {
    RankItemAdapter.RankItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankLayout = null;
    target.rankIMG = null;
    target.rankTV = null;
  }
}
