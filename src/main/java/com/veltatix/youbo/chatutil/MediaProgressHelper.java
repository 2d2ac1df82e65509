/*
 * Sets the visibility of a media row's retry button, progress indicator, status icons and image
 * from a numeric media status. Statuses 2 and 4 hide progress and icons and show retry, and 1 and
 * 3 hide retry and let ChatRowBuilder update the in-progress state. Status 5 shows the messageText
 * view and 0 shows the upload icon. Any other value leaves every view unchanged.
 */
package com.veltatix.youbo.chatutil;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.veltatix.youbo.chat.adapter.ChatRowBuilder;

public class MediaProgressHelper
{
    public void updateProgressVisibility(ImageView messageText, ImageView uploadIcon, ProgressBar progressBar,
                                         int mediaStatus, ImageView retryDownloadButton, ImageView imageView, String messageType)
    {

        // messageText and uploadIcon are null-checked and may be absent, but retryDownloadButton
        // is used in every case and must not be null.
        switch (mediaStatus)
        {
            case 2:
            case 4:


                new ChatRowBuilder().hideProgressAndImage(progressBar, imageView);
                if (messageText != null)
                    messageText.setVisibility(View.GONE);
                if (uploadIcon != null)
                    uploadIcon.setVisibility(View.GONE);

                retryDownloadButton.setVisibility(View.VISIBLE);

                break;

            case 1:
            case 3:
                retryDownloadButton.setVisibility(View.GONE);
                new ChatRowBuilder().updateMediaState(messageText, uploadIcon, progressBar, mediaStatus, imageView, messageType);
                break;

            case 5:

                new ChatRowBuilder().hideProgressAndImage(progressBar, imageView);
                if (messageText != null)
                    messageText.setVisibility(View.VISIBLE);
                retryDownloadButton.setVisibility(View.GONE);
                break;

            case 0:

                new ChatRowBuilder().hideProgressAndImage(progressBar, imageView);
                if (uploadIcon != null)
                    uploadIcon.setVisibility(View.VISIBLE);
                retryDownloadButton.setVisibility(View.GONE);
                break;
        }
    }
}
