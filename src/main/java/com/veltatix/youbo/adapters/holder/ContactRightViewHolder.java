/*
 * Holds the views of a sent-contact chat row so an adapter can fill them without repeated lookups.
 * The constructor hands the row view to ButterKnife, which fills the package-private fields
 * through ContactRightViewHolder_ViewBinding; the getters only return those fields.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ContactRightViewHolder extends FavouriteViewHolder {
    View viewSender;
    LinearLayout viewRowItem;
    TextView txtSendTime;
    TextView txtSendName;
    TextView txtSendImg;
    ImageView imgSenderStatus;
    ImageView starredSentImage;

    /**
     * Returns imgSenderStatus, the view bound to image_contact_status.
     */
    public ImageView inflateSenderName() {
        return imgSenderStatus;
    }

    public ImageView getStarredSentImage() {
        return starredSentImage;
    }

    public TextView getTxtSendName() {
        return txtSendName;
    }

    public TextView getTxtSendTime() {
        return txtSendTime;
    }

    public LinearLayout getViewRowItem() {
        return viewRowItem;
    }

    public View getViewSender() {
        return viewSender;
    }

    public ContactRightViewHolder(View itemView) {
        super(itemView);
        // Fills every field of this holder; a layout lacking any required id makes this throw, so
        // a holder that is returned is fully bound.
        ButterKnife.bind(this, itemView);
    }
}
