/*
 * Binds reply previews and favourite stars on location rows and reshapes the map image to match.
 * With a reply bound, the image gets radii 0, 0, radius, radius; without one, all four corners get
 * padding_common_big. Received rows bind straight from the message's own reply id with no cache
 * lookup. Sent rows copy the id from the parsed detail onto the message before ReplyMessageBinder
 * runs.
 */
package com.veltatix.youbo.chat.binders;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.LocationLeftViewHolder;
import com.veltatix.youbo.adapters.holder.LocationRightViewHolder;
import com.veltatix.youbo.chatutil.ReplyMessageBinder;
import com.veltatix.youbo.chatutil.ReplyPreviewBinder;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;

public class LocationRowBinder {

    public void bindLeftLocation(
            LocationLeftViewHolder holder,
            Message message,
            Context context) {

        // getDimension returns the dimension in pixels for the current display, as a float passed
        // unchanged to setCornerRadius.
        float radius = context.getResources()
                .getDimension(R.dimen.padding_common_big);

        boolean replyBound = false;

        // No check is made that the replied-to message exists; the binder's result alone decides
        // the layout.
        if (!TextUtils.isEmpty(message.getReplyTo())) {
            replyBound = new ReplyPreviewBinder().bindReply(context, holder, message);
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            // Both branches set every corner, so a recycled row never keeps the shape of its
            // previous message.
            holder.getSpaceReceivedReply().setVisibility(View.VISIBLE);
            holder.getReceivedLayout().setVisibility(View.VISIBLE);

            holder.getReceiveLocationRoundedImage().setCornerRadius(
                    0f, 0f,
                    radius,
                    radius
            );
        } else {
            holder.getReceivedLayout().setVisibility(View.GONE);
            holder.getSpaceReceivedReply().setVisibility(View.GONE);

            holder.getReceiveLocationRoundedImage().setCornerRadius(
                    radius,
                    radius,
                    radius,
                    radius
            );
        }

        // ---------- Favourite ----------
        if (message.getIsFavourite() != null && message.getIsFavourite()) {
            holder.getStarredReceivedIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getStarredReceivedIcon().setVisibility(View.GONE);
        }
    }

    public void bindRightLocation(
            LocationRightViewHolder holder,
            Message message,
            Context context,
            MessageDetail msgDetail) {

        float radius = context.getResources()
                .getDimension(R.dimen.padding_common_big);

        boolean replyBound = false;

        if (!TextUtils.isEmpty(msgDetail.getReplyTo())) {
            // The binder is given only the message, so the id from msgDetail is written onto it
            // first.
            message.setReplyTo(msgDetail.getReplyTo());
            replyBound = new ReplyMessageBinder().bindReply(context, holder, message);
        }

        // ---------- Reply Visibility ----------
        if (replyBound) {
            holder.showSentReply();
            holder.getSpaceSentReply().setVisibility(View.VISIBLE);

            holder.getSendLocationRoundedImage().setCornerRadius(
                    0f, 0f,
                    radius,
                    radius
            );
        } else {
            holder.hideSentReply();
            holder.getSpaceSentReply().setVisibility(View.GONE);

            holder.getSendLocationRoundedImage().setCornerRadius(
                    radius,
                    radius,
                    radius,
                    radius
            );
        }

        // ---------- Favourite ----------
        if (message.getIsFavourite() != null && message.getIsFavourite()) {
            // A null isFavourite counts as not favourite.
            holder.getSentStarredIcon().setVisibility(View.VISIBLE);
        } else {
            holder.getSentStarredIcon().setVisibility(View.GONE);
        }
    }
}
