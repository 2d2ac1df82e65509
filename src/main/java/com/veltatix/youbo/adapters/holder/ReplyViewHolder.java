/*
 * Adds the quoted-reply part of a chat row to the link-preview holder. There is a sent and a
 * received reply layout, each with text, user name, item icon, image/video view, spacer and close
 * icon. The constructor looks them all up by id, the getters hand them to the adapter, and the
 * show and hide methods toggle whole layouts.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CustomTextView;

public class ReplyViewHolder extends LinkPreviewViewHolder {

    /**
     * Each field is null when the row's layout has no view with that id, since findViewById
     * returns null in that case.
     */
    private RelativeLayout sentReplyLayout;
    private RelativeLayout receivedReplyLayout;
    private CustomTextView replyText;
    private CustomTextView receivedReplyText;
    private CustomTextView receivedReplyUserName;
    private CustomTextView replyUserName;
    private ImageView replyItemIcon;
    private ImageView replyImageVideo;
    private ImageView receivedReplyItemIcon;
    private ImageView receivedReplyImageVideo;
    private View sentReplySpace;
    private View receivedReplySpace;
    private ImageView closeReply;
    private ImageView closeReceivedReply;

    /**
     * Runs after LinkPreviewViewHolder's lookups, so one row view serves both sets of fields.
     */
    public ReplyViewHolder(View view) {
        super(view);
        sentReplyLayout = view.findViewById(R.id.view_text_sent_reply);
        receivedReplyLayout = view.findViewById(R.id.view_text_received_reply);
        replyText = view.findViewById(R.id.text_reply_chat);
        receivedReplyText = view.findViewById(R.id.text_reply_received_chat);
        receivedReplyUserName = view.findViewById(R.id.text_received_reply_user_name);
        replyUserName = view.findViewById(R.id.text_reply_user_name);
        replyItemIcon = view.findViewById(R.id.msg_item_icon);
        replyImageVideo = view.findViewById(R.id.msg_image_video);
        receivedReplyItemIcon = view.findViewById(R.id.msg_received_item_icon);
        receivedReplyImageVideo = view.findViewById(R.id.msg_received_image_video);
        // space_sent_reply and space_received_reply are the same ids that the location bindings
        // assign to their spacer fields.
        sentReplySpace = view.findViewById(R.id.space_sent_reply);
        receivedReplySpace = view.findViewById(R.id.space_received_reply);
        closeReply = view.findViewById(R.id.close_reply);
        closeReceivedReply = view.findViewById(R.id.close_received_reply);
    }

    public ImageView getReceivedReplyImageVideo() {
        return receivedReplyImageVideo;
    }

    public ImageView getReceivedReplyItemIcon() {
        return receivedReplyItemIcon;
    }

    public ImageView getReplyImageVideo() {
        return replyImageVideo;
    }

    public ImageView getReplyItemIcon() {
        return replyItemIcon;
    }

    public View getReceivedReplySpace() {
        return receivedReplySpace;
    }

    public ImageView getCloseReceivedReply() {
        return closeReceivedReply;
    }

    public RelativeLayout getReceivedLayout() {
        return receivedReplyLayout;
    }

    public RelativeLayout getSentLayout() {
        return sentReplyLayout;
    }

    public ImageView getCloseReply() {
        return closeReply;
    }

    public View getSentReplySpace() {
        return sentReplySpace;
    }

    public CustomTextView getReceivedReplyText() {
        return receivedReplyText;
    }

    /**
     * Returns receivedReplyUserName, the received reply's user-name view, although the getter says
     * sender name.
     */
    public CustomTextView getReceivedReplySenderName() {
        return receivedReplyUserName;
    }

    public CustomTextView getReplyText() {
        return replyText;
    }

    public CustomTextView getReplyUserName() {
        return replyUserName;
    }

    /**
     * The null checks let rows whose layout has no reply views call these toggles without a
     * NullPointerException. GONE also removes the layout from measurement, so the row collapses
     * rather than leaving a blank gap.
     */
    public void hideReceivedReply() {
        if(receivedReplyLayout != null)
            receivedReplyLayout.setVisibility(View.GONE);
    }

    public void hideSentReply() {
        if(sentReplyLayout != null)
        sentReplyLayout.setVisibility(View.GONE);
    }

    /**
     * Only the container's visibility changes; the text and images inside must be filled
     * separately through the getters.
     */
    public void showReceivedReply() {
        if(receivedReplyLayout != null)
            receivedReplyLayout.setVisibility(View.VISIBLE);
    }

    public void showSentReply() {
        if(sentReplyLayout != null)
            sentReplyLayout.setVisibility(View.VISIBLE);
    }
}
