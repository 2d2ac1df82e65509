/*
 * Holds the views of a sent location message row, including a sender status icon that the received
 * variant lacks. ButterKnife.bind assigns the fields through LocationRightViewHolder_ViewBinding.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;

public class LocationRightViewHolder extends FavouriteViewHolder {

    /**
     * Package-private so the generated binding in this package can write them.
     */
    RoundedImageView imageSendLocation;

    View spaceSentReply;

    /**
     * viewSender has no getter and is reachable only inside the package.
     */
    View viewSender;

    TextView txtSendTime;

    ImageView imgSenderStatus;

    ImageView imgSentStarred;

    LinearLayout viewRowItem;

    View dateTimeBgRight;

    public LocationRightViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the location image, the same view that getSendLocationRoundedImage returns.
     */
    public ImageView inflateSenderName() {
        return imageSendLocation;
    }

    public RoundedImageView getSendLocationRoundedImage() {
        return imageSendLocation;
    }

    public ImageView getSenderStatusIcon() {
        return imgSenderStatus;
    }

    public ImageView getSentStarredIcon() {
        return imgSentStarred;
    }

    public View getSpaceSentReply() {
        return spaceSentReply;
    }

    public TextView getSendTimeText() {
        return txtSendTime;
    }

    public View getDateTimeBgRight() {
        return dateTimeBgRight;
    }

    public LinearLayout getRowItemView() {
        return viewRowItem;
    }
}
