/*
 * Binds reply previews and the favourite star on image rows, shaping the image corners to fit a
 * reply area above it. When a message replies to another, the image gets radii 0, 0,
 * padding_common_big, padding_common_big, or 0 on all four when the media has a non-empty caption.
 * Received rows also require the replied-to message in CacheManager.messageStore. Sent rows read
 * the reply id and caption from the supplied detail and copy the id onto the message.
 */
package com.veltatix.youbo.chat.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.ImageLeftViewHolder;
import com.veltatix.youbo.adapters.holder.ImageRightViewHolder;
import com.veltatix.youbo.chatutil.ReplyMessageBinder;
import com.veltatix.youbo.chatutil.ReplyPreviewBinder;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppUtils;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class ImageRowBinder {

    public void bindLeftImage(
            ImageLeftViewHolder holder,
            Message message,
            Context context) {

        boolean replyBound = false;

        if (!TextUtils.isEmpty(message.getReplyTo())) {
            // The lookup decides whether a preview is bound; details is parsed from the body only
            // to read the caption, so its media must be non-null here.
            Message replyMsg = CacheManager.messageStore.findMessageById(message.getReplyTo());

            float radius = context.getResources()
                    .getDimension(R.dimen.padding_common_big);

            MessageDetail details = CacheManager.messageStore.getMessageDetail(message.getMsgBody());

            if (replyMsg != null) {
                String caption = AppUtils.trimOrEmpty(details.getMedia().getCaption());

                // A caption such as "Hi" gives all four corners 0; otherwise the first two are 0
                // and the last two are the radius.
                if (!caption.isEmpty()) {
                    holder.getRoundedImgRevImage().setCornerRadius(0f, 0f, 0f, 0f);
                } else {
                    holder.getRoundedImgRevImage().setCornerRadius(
                            0f, 0f,
                            radius, radius);
                }

                replyBound = new ReplyPreviewBinder().bindReply(context, holder, message);
            }
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            // The layout and its spacer are switched together on both branches; corner radii
            // change only when a reply is present.
            holder.getReceivedLayout().setVisibility(View.VISIBLE);
            holder.getReceivedReplySpace().setVisibility(View.VISIBLE);
        } else {
            holder.getReceivedLayout().setVisibility(View.GONE);
            holder.getReceivedReplySpace().setVisibility(View.GONE);
        }

        // ---------- Favourite ----------
        if (message.getIsFavourite() != null && message.getIsFavourite()) {
            holder.getImgStarred().setVisibility(View.VISIBLE);
        } else {
            holder.getImgStarred().setVisibility(View.GONE);
        }
    }

    public void bindRightImage(
            ImageRightViewHolder holder,
            Message message,
            Context context,
            MessageDetail msgDetail) {

        boolean replyBound = false;

        if (!TextUtils.isEmpty(msgDetail.getReplyTo())) {
            // Copied onto the message because ReplyMessageBinder receives only the message.
            message.setReplyTo(msgDetail.getReplyTo());

            float radius = context.getResources()
                    .getDimension(R.dimen.padding_common_big);

            // msgDetail.getMedia() must be non-null whenever a reply id is present.
            String caption = AppUtils.trimOrEmpty(msgDetail.getMedia().getCaption());

            if (!caption.isEmpty()) {
                holder.getImageSenderImg().setCornerRadius(0f, 0f, 0f, 0f);
            } else {
                holder.getImageSenderImg().setCornerRadius(
                        0f, 0f,
                        radius, radius);
            }

            replyBound = new ReplyMessageBinder().bindReply(context, holder, message);
        }

        if (replyBound) {
            holder.showSentReply();
            holder.getSentReplySpace().setVisibility(View.VISIBLE);
        } else {
            holder.getSentReplySpace().setVisibility(View.GONE);
            holder.hideSentReply();
        }

        // A null isFavourite counts as not favourite.
        if (message.getIsFavourite() != null && message.getIsFavourite()) {
            holder.getImgSentStarred().setVisibility(View.VISIBLE);
        } else {
            holder.getImgSentStarred().setVisibility(View.GONE);
        }
    }
}
