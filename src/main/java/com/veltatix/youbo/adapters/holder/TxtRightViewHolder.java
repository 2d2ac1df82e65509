/*
 * Holds the views of a sent text message row, adding a status icon and a sent recall icon to the
 * text, time, star and user image. ButterKnife.bind fills them through
 * TxtRightViewHolder_ViewBinding.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomTextView;

public class TxtRightViewHolder extends FavouriteViewHolder {

    /**
     * Package-private so the generated binding class in this package can assign them.
     */
    View viewSender;

    CustomTextView txtChatSender;

    LinearLayout senderMssgLayout;

    TextView txtChatTime;

    LinearLayout viewRowItem;

    ImageView imgChatStatus;

    ImageView imgStar;

    ImageView sentRecallImage;

    CircularImageView userImg;

    public TxtRightViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Returns the star icon typed as View; this is the only accessor for imgStar.
     */
    public View inflateSenderName() {
        return imgStar;
    }

    public ImageView getChatStatusIcon() {
        return imgChatStatus;
    }

    public LinearLayout getSenderMessageLayout() {
        return senderMssgLayout;
    }

    public ImageView getSentRecallIcon() {
        return sentRecallImage;
    }

    public CustomTextView getSentChatText() {
        return txtChatSender;
    }

    public TextView getSentTimeText() {
        return txtChatTime;
    }

    public CircularImageView getUserImage() {
        return userImg;
    }

    public LinearLayout getRowItemView() {
        return viewRowItem;
    }

    /**
     * Returns the sender container, bound to the view_chat_sender_txt id.
     */
    public View getSenderView() {
        return viewSender;
    }
}
