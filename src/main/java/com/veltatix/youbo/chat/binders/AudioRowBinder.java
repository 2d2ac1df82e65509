/*
 * Sets reply-preview and favourite visibility on audio rows, with one method for received rows and
 * one for sent rows. Received rows look up the replied-to message in CacheManager.messageStore and
 * bind a preview only when it is found. Sent rows take the reply id from the parsed detail and
 * copy it onto the message before binding. In both, the reply area is shown only when the binder
 * reports success, and the favourite mark follows isFavourite.
 */
package com.veltatix.youbo.chat.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veltatix.youbo.adapters.holder.AudioLeftViewHolder;
import com.veltatix.youbo.adapters.holder.AudioRightViewHolder;
import com.veltatix.youbo.chatutil.ReplyMessageBinder;
import com.veltatix.youbo.chatutil.ReplyPreviewBinder;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class AudioRowBinder {

    public void bindLeftAudio(
            AudioLeftViewHolder holder, Message message, Context context,
            MessageDetail msgDetail) {

        // A null or empty replyTo skips the lookup; a reply id that is not in the store also
        // leaves the preview hidden.
        Message replyMsg = TextUtils.isEmpty(message.getReplyTo()) ? null :
                CacheManager.messageStore.findMessageById(message.getReplyTo());

        boolean replyBound=false;
        if (replyMsg != null) {
            replyBound = new ReplyPreviewBinder().bindReply(context,holder, message);
        }
        // Visibility is set on both branches so a recycled holder does not keep the previous
        // message's reply area.
        if (replyBound) {
            holder.getReceivedLayout().setVisibility(View.VISIBLE);
        } else {
            holder.getReceivedLayout().setVisibility(View.GONE);
        }

        // ---------- Favourite ----------
        if (message.getIsFavourite() != null && message.getIsFavourite()) {
            // isFavourite is a Boolean, so null counts as not favourite; the mark is toggled
            // through inflateSenderName.
            holder.inflateSenderName().setVisibility(View.VISIBLE);
        } else {
            holder.inflateSenderName().setVisibility(View.GONE);
        }
    }

    public void bindRightAudio(
            AudioRightViewHolder holder,
            Message message,
            Context context,
            MessageDetail msgDetail) {

        boolean replyBound = false;

        if (!TextUtils.isEmpty(msgDetail.getReplyTo())) {
            // The id is copied onto the Message object because ReplyMessageBinder is given only
            // the message, not msgDetail.
            message.setReplyTo(msgDetail.getReplyTo());
            replyBound = new ReplyMessageBinder().bindReply(context, holder, message);
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            holder.showSentReply();
        } else {
            holder.hideSentReply();
        }

        // ---------- Favourite ----------
        if (message.getIsFavourite() != null && message.getIsFavourite()) {
            holder.inflateSenderName().setVisibility(View.VISIBLE);
        } else {
            holder.inflateSenderName().setVisibility(View.GONE);
        }
    }
}
