/*
 * Forwards stored chat messages to another chat, and maps message status codes to tick icons.
 * forwardMessages loads each selected message, strips its reply data, builds a new outgoing
 * Message with a fresh id and a serialized body, and hands it to
 * ChatApplication.processChatMessage. Messages with media are forwarded only when their file is
 * available: stickers always, the user's own media once its upload has finished, and received
 * media once its download state is 4.
 */
package com.veltatix.youbo.chatutil;

import android.content.Context;
import android.widget.ImageView;

import com.veltatix.youbo.R;
import com.weldania.ChatApplication;
import com.weldania.data.CacheManager;
import com.weldania.model.Message;
import com.weldania.models.MediaDetail;
import com.weldania.models.MessageDetail;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaStatusChecker;

import java.util.List;
import java.util.UUID;

public class MessageForwarder {
    /**
     * For media types this marks the media as uploaded (state 2) and clears the caption, except on
     * stickers. It then serializes the detail with AppUtils' default config. It mutates the detail
     * passed in, which is why forwardMessages reads the upload state before calling it.
     */
    private String prepareMessageBody(MessageDetail messageDetail) {
        MediaStatusChecker mediaStatusChecker = new MediaStatusChecker();
        if (mediaStatusChecker.isMediaType(messageDetail.getMessageType())) {
            MediaDetail mediaDetail = messageDetail.getMedia();
            mediaDetail.setIsUploading(2);
            if (!"sticker".equals(messageDetail.getMessageType())) {
                mediaDetail.setCaption("");
            }
            messageDetail.setMedia(mediaDetail);
        }
        return AppUtils.getDefaultConfig().toJson(messageDetail);
    }

    /**
     * Status codes "A", "S" and "D" each get a tick drawable. Any other value, including the "N"
     * that forwardMessages assigns, shows the timer icon. A null status throws
     * NullPointerException from the string switch.
     */
    public void setStatusIcon(ImageView statusImageView, String messageStatus) {
        switch (messageStatus) {
            case "A":
                statusImageView.setImageResource(R.drawable.ic_tick_unsend_grey);
                break;
            case "S":
                statusImageView.setImageResource(R.drawable.ic_tick_read_green);
                break;
            case "D":
                statusImageView.setImageResource(R.drawable.ic_tick_read_white);
                break;
            default:
                statusImageView.setImageResource(R.drawable.ic_timerchat);
                break;
        }
    }

    /**
     * Each id is handled independently. The application context must be a ChatApplication, or the
     * cast at the end fails.
     */
    public void forwardMessages(List<String> selectedMessageIds, String chatUser, String chatType, Context context) {
        for (String selectedMessageId : selectedMessageIds) {
            MessageDetail sendMsgDetail;
            Message chatMessage = CacheManager.messageStore.getMessage(selectedMessageId);
            // Missing, recalled and deleted messages are skipped without notice, so fewer messages
            // than selected can be forwarded.
            if (chatMessage == null || chatMessage.getIsRecall() || chatMessage.getIsDeleted()) {
                continue;
            }

            sendMsgDetail = CacheManager.messageStore.getMessageDetail(chatMessage.getMsgBody());

            // Drop the reply details when forwarding a reply message
            sendMsgDetail.setReplyTo("");
            sendMsgDetail.setReplyMessageData(null);
            sendMsgDetail.setReplyMessageType(null);

            // The new id is a random UUID with its dashes removed, followed by the current Unix
            // time in seconds. That is 32 hex characters and then the seconds digits.
            String msgId = UUID.randomUUID().toString().replace("-", "") + (System.currentTimeMillis() / 1000);
            Message message = new Message();
            message.setChatUser(chatUser);
            message.setMsgType(sendMsgDetail.getMessageType());
            message.setChatType(chatType);
            message.setMid(msgId);
            message.setIsSender(true);
            message.setReplyTo("");
            message.setStatus("N");
            // The message time is in microseconds, computed as milliseconds times 1000.
            message.setMsgTime(String.valueOf(System.currentTimeMillis() * 1000));
            // This must be read before prepareMessageBody runs, because that method sets
            // isUploading to 2 on media types and would otherwise make this test always pass for
            // them.
            boolean ownUploadFinished = sendMsgDetail.getMedia() != null
                    && Integer.valueOf(2).equals(sendMsgDetail.getMedia().getIsUploading());
            message.setMsgBody(prepareMessageBody(sendMsgDetail));
            message.setIsCarbon(false);
            if (sendMsgDetail.getMedia() != null) {
                MediaDetail outgoingMediaDetail = sendMsgDetail.getMedia();
                // Stickers are always forwarded. Own media needs a finished upload, and received
                // media needs download state 4. Any other case hits continue, so the message is
                // dropped before processChatMessage and nothing is sent.
                if(sendMsgDetail.getMessageType().equals("sticker")){
                    outgoingMediaDetail.setIsUploading(2);
                }
                else if (chatMessage.getIsSender()) {
                    if (ownUploadFinished) {
                        outgoingMediaDetail.setIsUploading(2);
                    } else {
                        continue;
                    }
                } else if (outgoingMediaDetail.getIsDownloaded() == 4) {
                    outgoingMediaDetail.setIsUploading(2);
                } else {
                    continue;
                }

                outgoingMediaDetail.setFileUrl(AppUtils.trimOrEmpty(outgoingMediaDetail.getFileUrl()));

                if (!"sticker".equals(sendMsgDetail.getMessageType())) {
                    outgoingMediaDetail.setCaption("");
                    outgoingMediaDetail.setFileName(AppUtils.trimOrEmpty(outgoingMediaDetail.getFileName()));
                    outgoingMediaDetail.setFileType(AppUtils.trimOrEmpty(outgoingMediaDetail.getFileType()));
                    outgoingMediaDetail.setFileSize(AppUtils.trimOrEmpty(outgoingMediaDetail.getFileSize()));
                    outgoingMediaDetail.setDuration(AppUtils.trimOrEmpty(outgoingMediaDetail.getDuration()));
                    outgoingMediaDetail.setLocalPath(AppUtils.trimOrEmpty(outgoingMediaDetail.getLocalPath()));
                    outgoingMediaDetail.setThumbImage(AppUtils.trimOrEmpty(outgoingMediaDetail.getThumbImage()));
                }
            }
            ((ChatApplication) context.getApplicationContext()).processChatMessage(message, chatType);
        }
    }

    /**
     * Uses the same codes as setStatusIcon with grey variants for "D" and for the default. "A" and
     * "S" use the same drawables as in setStatusIcon.
     */
    public void setStatusIconGrey(ImageView statusImageView, String messageStatus) {
        switch (messageStatus) {
            case "A":
                statusImageView.setImageResource(R.drawable.ic_tick_unsend_grey);
                break;
            case "S":
                statusImageView.setImageResource(R.drawable.ic_tick_read_green);
                break;
            case "D":
                statusImageView.setImageResource(R.drawable.ic_tick_sent_grey);
                break;
            default:
                statusImageView.setImageResource(R.drawable.ic_timerchat_gray);
        }
    }
}
