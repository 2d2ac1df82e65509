/*
 * Binds reply previews and the favourite mark on text rows. Both sides take the reply id from the
 * message itself and, when the binder reports a bound reply, widen the message layout to at least
 * text_layout_min_width; otherwise the minimum width drops back to 0. bindFavourite chooses the
 * sent or received holder class from isSender, so the holder passed must match that side.
 */
package com.veltatix.youbo.chat.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.TxtLeftViewHolder;
import com.veltatix.youbo.adapters.holder.TxtRightViewHolder;
import com.veltatix.youbo.chatutil.ReplyMessageBinder;
import com.veltatix.youbo.chatutil.ReplyPreviewBinder;
import com.weldania.model.Message;

public class TextRowBinder {

    public void bindLeftText(
            TxtLeftViewHolder holder,
            Message message,
            Context context) {

        boolean replyBound = false;

        // A null or empty reply id skips binding and leaves the reply hidden.
        if (!TextUtils.isEmpty(message.getReplyTo())) {
            replyBound = new ReplyPreviewBinder().bindReply(context, holder, message);
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            holder.showReceivedReply();

            // getDimension gives pixels as a float; Math.round turns it into the int
            // setMinimumWidth needs, so 160.4 becomes 160.
            int minWidth = Math.round(
                    context.getResources()
                            .getDimension(R.dimen.text_layout_min_width)
            );
            holder.getReceivedMessageLayout().setMinimumWidth(minWidth);

        } else {
            holder.hideReceivedReply();
            // Reset to 0 so a recycled holder that showed a reply does not keep the wider minimum.
            holder.getReceivedMessageLayout().setMinimumWidth(0);
        }
    }

    public void bindRightText(
            TxtRightViewHolder holder,
            Message message,
            Context context) {

        boolean replyBound = false;

        // replyTo is read from the message itself; nothing is copied from a parsed detail here.
        if (!TextUtils.isEmpty(message.getReplyTo())) {
            replyBound = new ReplyMessageBinder().bindReply(context, holder, message);
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            holder.showSentReply();

            int minWidth = Math.round(
                    context.getResources()
                            .getDimension(R.dimen.text_layout_min_width)
            );
            holder.getSenderMessageLayout().setMinimumWidth(minWidth);

        } else {
            holder.hideSentReply();
            holder.getSenderMessageLayout().setMinimumWidth(0);
        }
    }

    /**
     * A null isFavourite counts as not favourite on both sides, and the mark is toggled through
     * inflateSenderName.
     */
    public void bindFavourite(RecyclerView.ViewHolder holder, Message message) {
        if (message.getIsSender()) {
            TxtRightViewHolder rightHolder = (TxtRightViewHolder) holder;

            if (message.getIsFavourite() != null && message.getIsFavourite()) {
                rightHolder.inflateSenderName().setVisibility(View.VISIBLE);
            } else {
                rightHolder.inflateSenderName().setVisibility(View.GONE);
            }

        } else {
            TxtLeftViewHolder leftHolder = (TxtLeftViewHolder) holder;

            if (message.getIsFavourite() != null && message.getIsFavourite()) {
                leftHolder.inflateSenderName().setVisibility(View.VISIBLE);
            } else {
                leftHolder.inflateSenderName().setVisibility(View.GONE);
            }
        }
    }
}
