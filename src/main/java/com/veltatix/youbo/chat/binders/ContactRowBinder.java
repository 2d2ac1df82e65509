/*
 * Shows or hides the reply preview on contact rows. Received rows bind a ReplyPreviewBinder
 * preview only when the replied-to message is found in CacheManager.messageStore. Sent rows take
 * the reply id from the parsed detail, copy it onto the message and bind with ReplyMessageBinder.
 * Neither method touches a favourite mark.
 */
package com.veltatix.youbo.chat.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltatix.youbo.adapters.holder.ContactLeftViewHolder;
import com.veltatix.youbo.adapters.holder.ContactRightViewHolder;
import com.veltatix.youbo.chatutil.ReplyMessageBinder;
import com.veltatix.youbo.chatutil.ReplyPreviewBinder;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class ContactRowBinder {

    public void bindLeftContact(
            ContactLeftViewHolder holder,
            Message message,
            Context context,
            MessageDetail msgDetail) {

        // A null or empty replyTo skips the lookup; a missing cached message keeps the reply
        // layout hidden.
        Message replyMsg = TextUtils.isEmpty(message.getReplyTo()) ? null :
                CacheManager.messageStore.findMessageById(message.getReplyTo());

        boolean replyBound = false;
        if (replyMsg != null) {
            replyBound = new ReplyPreviewBinder()
                    .bindReply(context, holder, message); // reply for receiver
        }

        // Set on both branches so a recycled row loses an old reply preview.
        RelativeLayout replyLayout = holder.getReceivedLayout();
        if (replyBound) {
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            replyLayout.setVisibility(View.GONE);
        }
    }

    public void bindRightContact(
            ContactRightViewHolder holder,
            Message message,
            Context context,
            MessageDetail msgDetail) {

        boolean replyBound = false;
        if (!TextUtils.isEmpty(msgDetail.getReplyTo())) {
            // The binder receives only the message, so the id from msgDetail is written onto it
            // first.
            message.setReplyTo(msgDetail.getReplyTo());
            replyBound = new ReplyMessageBinder()
                    .bindReply(context, holder, message); // reply for sender
        }

        if (replyBound) {
            holder.showSentReply();
        } else {
            holder.hideSentReply();
        }
    }
}
