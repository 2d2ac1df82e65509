/*
 * Opens whatever a tapped chat message carries. handleClick loads the MessageDetail from the
 * cache, keyed by the message body, and branches on its type. Locations go to a map app when the
 * network is up, received contacts are added to the address book, and every other type goes
 * through openMedia's readiness and status checks. Failures inside the switch are logged rather
 * than thrown.
 */
package com.veltatix.youbo.chatutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltatix.youbo.R;
import com.veltatix.youbo.activities.ImageViewActivity;
import com.weldania.ChatApplication;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppLog;
import com.weldania.media2.ContactHelper;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.MediaStatusChecker;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;
import com.weldania.media2.ToastHelper;

public class ChatMessageClickHandler
{
    public void handleClick(Message message, Context context)
    {
        // The cast and the lookup sit outside the try, so context must be an Activity; a null
        // detail fails inside the try and is only logged.
        Activity activity = (Activity) context;
        MessageDetail messageDetail = null;
        messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        try
        {
            switch (messageDetail.getMessageType())
            {
                case "location":
                    //Open Sharedlocation
                    if (ChatApplication.isNetworkAvailable(context))
                    {
                        handleMessageDetail(messageDetail, context);
                    }
                    else
                    {
                        ToastHelper.show(context, context.getString(R.string.msg_no_internet));
                    }
                    break;
                // Only contacts from received messages are saved, so tapping one's own sent
                // contact does nothing.
                case "contact":

                    //Add contact to addressBook
                    if (!message.getIsSender())
                        ContactHelper.addContact(activity, messageDetail.getContact());
                    break;

                default:

                    openMedia(message, context);
                    break;
            }
        }
        catch (Exception e)
        {
            AppLog.logError("Youbo", e);
        }
    }


    /**
     * When the readiness check passes and the download status is 4 or the upload status is 2, an
     * image opens in ImageViewActivity and other types open through MediaFileUtils. When the check
     * fails, stickers and media with neither status return, while other media with one of those
     * statuses still reaches openFile.
     */
    private void openMedia(Message message, Context context)
    {
        MessageDetail messageDetail = null;
        messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());

        if (new MediaStatusChecker().isMediaReadyFor(messageDetail.getMessageType(), message) && (messageDetail.getMedia().getIsDownloaded() == 4 ||
                messageDetail.getMedia().getIsUploading() == 2))
        {

            if ("image".equals(messageDetail.getMessageType()))
            {
                Intent gotoImageViewActivity = new Intent(context, ImageViewActivity.class);
                gotoImageViewActivity.putExtra("url", messageDetail.getMedia().getLocalPath());
                context.startActivity(gotoImageViewActivity);
                return;
            }
            if (messageDetail.getMedia().getIsDownloaded() != 4 && messageDetail.getMedia().getIsUploading() != 2)
            {
                return;
            }

        }
        else if ("sticker".equals(messageDetail.getMessageType()) || (messageDetail.getMedia().getIsDownloaded() != 4 &&
                messageDetail.getMedia().getIsUploading() != 2))
        {
            return;
        }

        MediaFileUtils.openFile(context, messageDetail.getMedia().getLocalPath());

    }

    private void handleMessageDetail(MessageDetail messageDetail, Context context)
    {
        // The URI repeats the coordinates as its query, so 12.5 and 77.6 give
        // geo:12.5,77.6?q=12.5,77.6.
        String latLng = messageDetail.getLocation().getLatitude() + "," + messageDetail.getLocation().getLongitude();
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("geo:" + latLng + "?q=" + latLng));
        // Starting only when an activity resolves avoids an ActivityNotFoundException on devices
        // with no handler for geo URIs.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
    }


}
