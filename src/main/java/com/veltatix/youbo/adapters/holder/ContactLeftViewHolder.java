/*
 * Holds the views of a received contact message row and exposes some of them through getters. The
 * fields are bound in the constructor.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ContactLeftViewHolder extends FavouriteViewHolder {

    View viewReceiver;
    LinearLayout viewRowItem;
    TextView txtRevTime;
    TextView txtRevContact;
    TextView txtRevImg;
    ImageView starredReceivedImage;

    View viewRecName;

    public ContactLeftViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns the view bound to ic_star_received.
     */
    public ImageView inflateSenderName() {
        return starredReceivedImage;
    }

    public LinearLayout getViewRowItem() {
        return viewRowItem;
    }

    public TextView getTxtRevTime() {
        return txtRevTime;
    }

    public TextView getTxtRevContact() {
        return txtRevContact;
    }

    public View getViewReceiver() {
        return viewReceiver;
    }
}
