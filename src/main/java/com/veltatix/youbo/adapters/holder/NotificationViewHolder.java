/*
 * Adds a notification text view, found by id, to the date holder.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.TextView;

import com.veltatix.youbo.R;

public class NotificationViewHolder extends DateViewHolder {

    private TextView notificationText;

    public NotificationViewHolder(View view) {
        super(view);
        notificationText = view.findViewById(R.id.text_notification);
    }

    /**
     * Does not override DateViewHolder's private inflateDateView; it only returns the notification
     * text.
     */
    public TextView inflateDateView() {
        return notificationText;
    }
}
