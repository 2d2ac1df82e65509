/*
 * Holds the views of a received text message row, such as the message text, time, star and recall
 * icons and user image. ButterKnife.bind fills the fields through TxtLeftViewHolder_ViewBinding.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomTextView;

public class TxtLeftViewHolder extends FavouriteViewHolder {

    /**
     * Package-private so the generated binding class can assign them; viewRecName has no getter.
     */
    View viewReceiver;

    LinearLayout viewRowItem;

    CustomTextView txtChatReceiver;

    LinearLayout revMssgLayout;

    TextView txtChatRevTime;

    ImageView imgReceivedStar;

    ImageView receivedRecallImage;

    View viewRecName;

    CircularImageView userImg;

    public TxtLeftViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Returns imgReceivedStar; this is the only getter for that icon.
     */
    public ImageView inflateSenderName() {
        return imgReceivedStar;
    }

    public ImageView getReceivedRecallIcon() {
        return receivedRecallImage;
    }

    public LinearLayout getReceivedMessageLayout() {
        return revMssgLayout;
    }

    public CustomTextView getReceivedChatText() {
        return txtChatReceiver;
    }

    public TextView getReceivedTimeText() {
        return txtChatRevTime;
    }

    public CircularImageView getUserImage() {
        return userImg;
    }

    /**
     * Returns the receiver container, bound to the view_chat_rev_txt id.
     */
    public View getReceiverView() {
        return viewReceiver;
    }

    public LinearLayout getRowItemView() {
        return viewRowItem;
    }
}
