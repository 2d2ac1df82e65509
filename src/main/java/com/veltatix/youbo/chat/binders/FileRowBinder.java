/*
 * Binds the favourite star and reply preview on file rows. bindFavourite picks the sent or
 * received holder class from isSender, so the holder passed must be the matching class or the cast
 * throws ClassCastException. For replies, received rows need the replied-to message in
 * CacheManager.messageStore, while sent rows copy the reply id from the parsed detail onto the
 * message before ReplyMessageBinder runs.
 */
package com.veltatix.youbo.chat.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.adapters.holder.FileLeftViewHolder;
import com.veltatix.youbo.adapters.holder.FileRightViewHolder;
import com.veltatix.youbo.chatutil.ReplyMessageBinder;
import com.veltatix.youbo.chatutil.ReplyPreviewBinder;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class FileRowBinder {

    public void bindFavourite(RecyclerView.ViewHolder holder, Message message) {

        if (message.getIsSender()) {
            FileRightViewHolder right = (FileRightViewHolder) holder;

            // A null isFavourite counts as not favourite, on this side and the other.
            if (message.getIsFavourite() != null && message.getIsFavourite()) {
                right.getFileSentStarred().setVisibility(View.VISIBLE);
            } else {
                right.getFileSentStarred().setVisibility(View.GONE);
            }

        } else {
            FileLeftViewHolder left = (FileLeftViewHolder) holder;

            if (message.getIsFavourite() != null && message.getIsFavourite()) {
                left.getFileRevStarred().setVisibility(View.VISIBLE);
            } else {
                left.getFileRevStarred().setVisibility(View.GONE);
            }
        }
    }

    public void bindLeftFile(
            FileLeftViewHolder holder,
            Message message,
            Context context,
            MessageDetail msgDetail) {

        // The lookup only confirms that the replied-to message exists; the preview itself is bound
        // from the message.
        Message replyMsg = TextUtils.isEmpty(message.getReplyTo()) ? null :
                CacheManager.messageStore.findMessageById(message.getReplyTo());

        boolean replyBound = false;
        if (replyMsg != null) {
            replyBound = new ReplyPreviewBinder()
                    .bindReply(context, holder, message);
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            // Both branches set the state so a recycled holder is reset.
            holder.showReceivedReply();
        } else {
            holder.hideReceivedReply();
        }
    }

    public void bindRightFile(
            FileRightViewHolder holder,
            Message message,
            Context context,
            MessageDetail msgDetail) {

        boolean replyBound = false;

        if (!TextUtils.isEmpty(msgDetail.getReplyTo())) {
            // The reply id is written onto the Message object because ReplyMessageBinder is not
            // given msgDetail.
            message.setReplyTo(msgDetail.getReplyTo());
            replyBound = new ReplyMessageBinder().bindReply(context, holder, message);
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            holder.showSentReply();
        } else {
            holder.hideSentReply();
        }
    }
}
