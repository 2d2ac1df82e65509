/*
 * Callbacks through which the bubble binders hand status, send state, delivery state, file size
 * and media controls to an implementer, passing views from their holders and the parsed transfer
 * state as fileStatus.
 */
package com.veltatix.youbo.adapters.bubbles;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldania.model.Message;

public interface BubbleListener {
    /**
     * Binders pass null for a view one side does not use, e.g. fileSize from the left image
     * bubble.
     */
    void setupMediaControls(TextView fileSize,
                               View downloadView,
                               ProgressBar progressBar,
                               int fileStatus, Message mMessage,
                               ImageView playControl,
                               ImageView startControl);

    void updateStatus(TextView progressView, int fileStatus, Message mMessage, ImageView downloadControl);

    void showSendState(Message mMessage, ImageView sentState);

    void showDeliveryStatus(Message mMessage, ImageView imageView);

    void setFileSize(String fileSize, View downloadView, TextView sizeView);

    void showGreyStatus(ImageView statusView, String status);
}
