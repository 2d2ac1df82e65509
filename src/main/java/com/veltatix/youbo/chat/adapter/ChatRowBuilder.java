/*
 * Maps each chat message to a numeric row code, inflates the matching row holder for that code,
 * and sets date, sender-name and media-transfer visibility on bound rows. getItemViewType parses
 * the message body with Gson, picks a code for text, recall, location, contact and notification
 * types, and hands the rest to mediaViewType. createViewHolder turns codes back into holders,
 * passing codes it does not list to createMediaHolder, which falls back to a notification row. The
 * position-based helpers all read the list given to setMessages, so it must be set before
 * getItemViewType or any binding call, and positions must be valid indices into it.
 */
package com.veltatix.youbo.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.AudioLeftViewHolder;
import com.veltatix.youbo.adapters.holder.AudioRightViewHolder;
import com.veltatix.youbo.adapters.holder.ContactLeftViewHolder;
import com.veltatix.youbo.adapters.holder.ContactRightViewHolder;
import com.veltatix.youbo.adapters.holder.DateViewHolder;
import com.veltatix.youbo.adapters.holder.FavouriteViewHolder;
import com.veltatix.youbo.adapters.holder.FileLeftViewHolder;
import com.veltatix.youbo.adapters.holder.FileRightViewHolder;
import com.veltatix.youbo.adapters.holder.ImageLeftViewHolder;
import com.veltatix.youbo.adapters.holder.ImageRightViewHolder;
import com.veltatix.youbo.adapters.holder.LocationLeftViewHolder;
import com.veltatix.youbo.adapters.holder.LocationRightViewHolder;
import com.veltatix.youbo.adapters.holder.NotificationViewHolder;
import com.veltatix.youbo.adapters.holder.TxtLeftViewHolder;
import com.veltatix.youbo.adapters.holder.TxtRightViewHolder;
import com.weldania.ChatApplication;
import com.weldania.media2.AppUtils;
import com.weldania.media2.DateTimeHelper;
import com.weldania.model.Message;
import com.weldania.models.MessageDetail;
import com.weldania.service.MediaService;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

/**
 * ChatRowBuilder handles:
 * - Choosing the correct view type
 * - Creating the correct ViewHolder
 * - Binding data to the ViewHolder
 * - Updating media states
 * - Showing/hiding UI items
 */
public class ChatRowBuilder {
    /**
     * Used by both holder factories and left null by the no-argument constructor, so creating
     * holders needs the two-argument constructor.
     */
    private LayoutInflater inflater;
    /**
     * Parses message bodies into MessageDetail in getItemViewType; it is also null after the
     * no-argument constructor.
     */
    private Gson jsonParser;
    /**
     * Shared by every position-based method; setMessages stores the caller's list reference, so
     * later edits to that list are seen here without another call.
     */
    private List<Message> messages;

    public ChatRowBuilder() {
    }

    public ChatRowBuilder(LayoutInflater inflater, Gson jsonParser) {
        this.inflater = inflater;
        this.jsonParser = jsonParser;
    }

    /**
     * Determines media related view type based on message type and sender.
     */
    private int mediaViewType(String type, Message message) {
        // Each type gets a sent code and a received code from isSender; for example an incoming
        // "file" gives 6 and an outgoing one 13. Image and video share 9 and 2, so
        // createViewHolder gives both the same image row.
        switch (type) {
            case "audio":
                return message.getIsSender() ? 11 : 4;

            case "image":
            case "video":
                return message.getIsSender()
                        ? 9
                        : 2;

            case "file":
                return message.getIsSender() ? 13 : 6;

            case "sticker":
                return message.getIsSender() ? 15 : 14;

            // Unknown or empty types fall back to 0, which createViewHolder maps to a
            // notification row.
            default:
                return 0;
        }
    }

    /**
     * msgTime is parsed with Long.parseLong, which throws NumberFormatException for non-numeric
     * text. Both times are cut to start of day before comparing, so 09:00 and 23:30 on the same
     * date compare equal.
     */
    private boolean isSameDay(Message first, Message second) {
        DateTimeHelper dateTimeHelper = new DateTimeHelper();
        long firstde = dateTimeHelper.getStartOfDay(Long.parseLong(first.getMsgTime()));
        long seconddate = dateTimeHelper.getStartOfDay(Long.parseLong(second.getMsgTime()));

        Calendar firstCal = Calendar.getInstance();
        Calendar seconddaycal = Calendar.getInstance();

        firstCal.setTimeInMillis(firstde);
        seconddaycal.setTimeInMillis(seconddate);

        // Calendar.compareTo compares the millisecond instants, so 0 means the two start-of-day
        // values are identical.
        return firstCal.compareTo(seconddaycal) == 0;
    }

    /**
     * Covers audio, file and notification codes. Image codes 9 and 2 go through createViewHolder
     * first; 14, 15, 20 and 0, which have no row of their own, get a notification row.
     */
    private RecyclerView.ViewHolder createMediaHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Code 7 and every code not listed, including 0 from unknown types, reach the notification
        // layout, so this method never returns null.
        switch (viewType) {
            case 4:
                viewHolder = new AudioLeftViewHolder(inflater.inflate(R.layout.view_chat_rev_audio, parent, false));
                break;

            case 11:
                viewHolder = new AudioRightViewHolder(inflater.inflate(R.layout.view_chat_sender_audio, parent, false));
                break;

            case 6:
                viewHolder = new FileLeftViewHolder(inflater.inflate(R.layout.row_chat_file_item_left, parent, false));
                break;

            case 13:
                viewHolder = new FileRightViewHolder(inflater.inflate(R.layout.row_chat_file_item_right, parent, false));
                break;

            case 7:
            default:
                viewHolder = new NotificationViewHolder(inflater.inflate(R.layout.row_chat_notification_item, parent, false));
                break;
        }

        return viewHolder;
    }

    /** Returns normalized message timestamp for day comparison.*/
    private long getMessageTime(int i) {
        DateTimeHelper dateTimeHelper = new DateTimeHelper();
        // Gives the same start-of-day value that isSameDay uses, so two messages on one calendar
        // day give equal numbers.
        return dateTimeHelper.getStartOfDay(Long.parseLong(messages.get(i).getMsgTime()));
    }

    /**
     * Returns previous message for comparisons.
     */
    private Message getPreviousMessage(int i) {
        // Position 0 yields null, which isSameDayAsPrevious reads as not the same day.
        return (i > 0) ? messages.get(i - 1) : null;
    }

    /**
     * Requires i >= 1 because it reads i - 1; bindMessage checks position 0 first, so it never
     * reaches this with 0.
     */
    private boolean hasTimeChanged(int i) {
        long currentTime = getMessageTime(i);
        long previousTime = getMessageTime(i - 1);
        return currentTime != previousTime;
    }

    /**
     * Also requires i >= 1. A change of side (sent versus received) counts first; otherwise the
     * group sender names are compared with null treated as empty, so a null name and "" count as
     * the same sender.
     */
    private boolean hasSenderChanged(int i) {
        Message current = messages.get(i);
        Message previous = messages.get(i - 1);

        if (current.getIsSender() != previous.getIsSender()) return true;

        String currentSender = current.getGroupChatSender() != null ? current.getGroupChatSender() : "";
        String previousSender = previous.getGroupChatSender() != null ? previous.getGroupChatSender() : "";

        return !previousSender.equals(currentSender);
    }

    // Sent rows use 8-13 and 15, received rows 1-6 and 14; 7 is a notification, 20 a call notification.
    public int getItemViewType(int position) {
        Message item = messages.get(position);

        // The body is parsed again on every call; nothing is cached between positions.
        MessageDetail messageDetail = jsonParser.fromJson(item.getMsgBody(), MessageDetail.class);
        String type = AppUtils.trimOrEmpty(messageDetail.getMessageType());

        // A recalled message is shown as text whatever its real type: a recalled outgoing image
        // gets 8 instead of 9. getIsRecall is a Boolean, so null counts as not recalled.
        if (item.getIsRecall() != null && item.getIsRecall()) {
            type = "auto_text";
        }

        // Types not listed here go to mediaViewType, where anything it does not know ends as 0.
        switch (type) {
            case "text":
                return item.getIsSender() ? 8 : 1;

            case "auto_text":
                return item.getIsSender() ? 8 : 1;

            case "location":
                return item.getIsSender() ? 10 : 3;

            case "contact":
                return item.getIsSender() ? 12 : 5;

            // Notification codes ignore the sender side.
            case "notification":
                return 7;

            case "call_notification":
                return 20;

            default:
                return mediaViewType(type, item);
        }
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Text, image, location and contact codes are handled here; everything else is delegated,
        // so each code from getItemViewType yields a holder.
        switch (viewType) {
            case 8:
                viewHolder = new TxtRightViewHolder(inflater.inflate(R.layout.row_chat_txt_item_right, parent, false));
                break;

            case 1:
                viewHolder = new TxtLeftViewHolder(inflater.inflate(R.layout.row_chat_txt_item_left, parent, false));
                break;

            case 9:
                viewHolder = new ImageRightViewHolder(inflater.inflate(R.layout.row_chat_img_item_right, parent, false));
                break;

            case 2:
                viewHolder = new ImageLeftViewHolder(inflater.inflate(R.layout.row_chat_img_item_left, parent, false));
                break;

            case 10:
                viewHolder = new LocationRightViewHolder(inflater.inflate(R.layout.row_location_right, parent, false));
                break;

            case 3:
                viewHolder = new LocationLeftViewHolder(inflater.inflate(R.layout.row_location_left, parent, false));
                break;

            case 5:
                viewHolder = new ContactLeftViewHolder(inflater.inflate(R.layout.row_msg_contact_item_left, parent, false));
                break;

            case 12:
                viewHolder = new ContactRightViewHolder(inflater.inflate(R.layout.row_msg_contact_item_right, parent, false));
                break;

            default:
                viewHolder = createMediaHolder(parent, viewType);
        }

        return viewHolder;
    }

    /**
     * When messageId is in MediaService's active transfers, the row shows progress and a retry
     * icon wired to cancel the upload and hides both image views. Otherwise code 3 clears progress
     * and shows previewImage, code 1 clears progress and shows videoIcon, and other codes leave
     * the views as they are. progressBar and retryButton must be non-null on the transfer path;
     * the two image views may be null.
     */
    public void updateMediaState(ImageView previewImage, ImageView videoIcon, ProgressBar progressBar, int messageType, ImageView retryButton, String messageId) {
        if (MediaService.getActiveTransfers().containsKey(messageId)) {
            progressBar.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);

            if (previewImage != null) {
                previewImage.setVisibility(View.GONE);
            }

            if (videoIcon != null) {
                videoIcon.setVisibility(View.GONE);
            }
            // The listener is wired on every bind while the transfer is listed, so a recycled row
            // cancels its own messageId.
            setOpenMediaListener(messageId, retryButton);
            return;
        } else {
            if (messageType == 3) {
                hideProgressAndImage(progressBar, retryButton);
                if (previewImage != null) {
                    previewImage.setVisibility(View.VISIBLE);
                }
            } else if (messageType == 1) {
                hideProgressAndImage(progressBar, retryButton);
                if (videoIcon != null) {
                    videoIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides progress bar, retry icon and clears click listener.
     */
    public void hideProgressAndImage(ProgressBar progressBar, ImageView retryImage) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // retryImage must be non-null, unlike progressBar; clearing the listener drops any cancel
        // action set by setOpenMediaListener.
        retryImage.setVisibility(View.GONE);
        retryImage.setOnClickListener(null);
    }

    /**
     * Binds date to ViewHolder.
     * Shows or hides date section based on time change.
     */
    public void bindMessage(DateViewHolder holder, int position) {
        // The short-circuit keeps hasTimeChanged from reading index -1; position 0 always shows a
        // date.
        if (position == 0 || hasTimeChanged(position)) {
            holder.showMessageDate(messages.get(position));
        } else {
            holder.hideDate();
        }
    }

    /**
     * Binds group chat sender name.
     */
    public void bindSenderName(FavouriteViewHolder holder, int position) {
        // The name shows on the first row, when the side or group sender changes, or when the day
        // changes; otherwise inflateDateView is called instead.
        if (position == 0 || hasSenderChanged(position) || !isSameDayAsPrevious(position)) {
            holder.showDate(messages.get(position).getGroupChatSender());
        } else {
            holder.inflateDateView();
        }
    }

    public void setOpenMediaListener(String messageId, ImageView retryImage) {
        retryImage.setOnClickListener(v -> {
            // The lambda captures messageId at bind time and passes it to
            // ChatApplication.cancelMediaUpload on click.
            ChatApplication.getInstance().cancelMediaUpload(messageId);
        });
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * Codes 1 and 3 depend on transfer state; 2 and 4 hide everything; 5 clears progress and shows
     * previewVideo, which must then be non-null; 0 shows audioImg. Any other code changes nothing.
     * previewVideo and audioImg arrive in updateMediaState as previewImage and videoIcon, so code
     * 3 reveals previewVideo and code 1 reveals audioImg.
     */
    public void updateMediaVisibility(ImageView previewVideo, ImageView audioImg, ProgressBar progressBar, int messageType, ImageView retryImage, String messageId) {
        switch (messageType) {
            case 1:
            case 3:
                updateMediaState(previewVideo, audioImg, progressBar, messageType, retryImage, messageId);
                break;

            case 2:
            case 4:
                hideProgressAndImage(progressBar, retryImage);
                if (previewVideo != null) {
                    previewVideo.setVisibility(View.GONE);
                }
                if (audioImg != null) {
                    audioImg.setVisibility(View.GONE);
                }
                break;

            case 5:
                hideProgressAndImage(progressBar, retryImage);
                previewVideo.setVisibility(View.VISIBLE);
                break;

            case 0:
                hideProgressAndImage(progressBar, retryImage);
                if (audioImg != null) {
                    audioImg.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * False at position 0 because there is no previous message, which makes bindSenderName show
     * the name there.
     */
    public boolean isSameDayAsPrevious(int i) {
        Message m = messages.get(i);
        Message p = getPreviousMessage(i);

        return p != null && isSameDay(m, p);
    }

}
