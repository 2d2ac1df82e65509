/*
 * Holds the views of a received location message row. ButterKnife.bind fills the package-private
 * fields through the generated LocationLeftViewHolder_ViewBinding, and the getters expose them to
 * the adapter.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class LocationLeftViewHolder extends FavouriteViewHolder {

    /**
     * Fields stay non-private so the generated binding class in this package can assign them.
     */
    RoundedImageView imageReceiveLocation;

    View spaceReceivedReply;

    ImageView imgStarredReceived;

    View viewReceiver;

    LinearLayout viewRowItem;

    TextView txtRevTime;

    /**
     * viewReceiver and viewRecName have no getters and are reachable only from within the package.
     */
    View viewRecName;

    View dateTimeBgLeft;

    public LocationLeftViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the location image, the same view that getReceiveLocationRoundedImage returns.
     */
    public ImageView inflateSenderName() {
        return imageReceiveLocation;
    }

    public RoundedImageView getReceiveLocationRoundedImage() {
        return imageReceiveLocation;
    }

    public ImageView getStarredReceivedIcon() {
        return imgStarredReceived;
    }

    public View getSpaceReceivedReply() {
        return spaceReceivedReply;
    }

    public TextView getRevTimeText() {
        return txtRevTime;
    }

    public View getDateTimeBgLeft() {
        return dateTimeBgLeft;
    }

    public LinearLayout getRowItemView() {
        return viewRowItem;
    }
}
