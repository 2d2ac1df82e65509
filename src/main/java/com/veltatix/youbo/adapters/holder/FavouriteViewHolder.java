/*
 * Row holder for a favourite message that adds a lazily inflated sender-name label to
 * DateViewHolder. showDate shows a name for the given user: the nickname from the cached Vcard
 * when one exists, otherwise the id passed through MessageHelper.stripDomain, inflating the
 * ViewStub the first time. inflateDateView only hides that label, and only once it has been
 * inflated.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomTextView;
import com.weldania.data.CacheManager;
import com.weldania.media2.MessageHelper;
import com.weldania.model.Vcard;

public class FavouriteViewHolder extends DateViewHolder {
    /**
     * Inflated at most once: a ViewStub cannot be inflated a second time, so a non-null
     * senderNameView shows that inflation has already happened.
     */
    private ViewStub senderViewStub;
    private TextView senderNameView;

    public FavouriteViewHolder(View itemView) {
        super(itemView);
        senderViewStub = itemView.findViewById(R.id.sender_view);
        RelativeLayout favouriteNameLayout = itemView.findViewById(R.id.favourite_name);
        CustomTextView favouriteSenderName = itemView.findViewById(R.id.favourite_sender_name);
        CustomTextView favouriteReceiverName = itemView.findViewById(R.id.favourite_receiver_name);
        CustomTextView favouriteMessageDate = itemView.findViewById(R.id.favourite_message_date);
        View separator = itemView.findViewById(R.id.view_favourite_separator);
    }

    private void inflateSenderName() {
        senderNameView = senderViewStub.inflate().findViewById(R.id.text_chat_sender);
    }

    private void showSenderName(String senderName) {
        // Checking for null first keeps the stub from being inflated twice.
        if (senderNameView == null) {
            inflateSenderName();
        }
        senderNameView.setVisibility(View.VISIBLE);
        senderNameView.setText(senderName);
    }

    public void inflateDateView() {
        if (senderNameView != null) {
            senderNameView.setVisibility(View.GONE);
        }
    }

    public void showDate(String otherUser) {
        Vcard vcard = CacheManager.dbStore.getVcard(otherUser);
        if (vcard == null) {
            showSenderName(MessageHelper.stripDomain(otherUser));
        } else {
            showSenderName(vcard.getNickName());
        }
    }

}
