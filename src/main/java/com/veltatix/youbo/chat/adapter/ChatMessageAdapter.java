/*
 * Binds a list of chat messages to RecyclerView rows, choosing text, image, location, audio,
 * contact, file, system-text or no-op binding from the view type, and a sent or received layout
 * from the message's sender flag. ChatRowBuilder reports view types and creates holders, and it
 * receives the same message list through setMessages. Each bind parses the message's JSON body
 * into the shared currentDetail field before any per-type helper runs, and the text, image, audio
 * and file helpers read that field directly. Taps and long presses go to an optional
 * MessageActionListener. One AudioPlayer serves all audio rows, and the adapter tracks the playing
 * row by position and by message id so playback follows the list as rows shift or are recycled.
 */
package com.veltatix.youbo.chat.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.bubbles.AudioBubbleBinder;
import com.veltatix.youbo.adapters.bubbles.BubbleListener;
import com.veltatix.youbo.adapters.bubbles.FileBubbleBinder;
import com.veltatix.youbo.adapters.bubbles.ImageBubbleBinder;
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
import com.veltatix.youbo.adapters.holder.LinkPreviewViewHolder;
import com.veltatix.youbo.adapters.holder.LocationLeftViewHolder;
import com.veltatix.youbo.adapters.holder.LocationRightViewHolder;
import com.veltatix.youbo.adapters.holder.NotificationViewHolder;
import com.veltatix.youbo.adapters.holder.TxtLeftViewHolder;
import com.veltatix.youbo.adapters.holder.TxtRightViewHolder;
import com.veltatix.youbo.callbacks.MessageActionListener;
import com.veltatix.youbo.chat.binders.AudioRowBinder;
import com.veltatix.youbo.chat.binders.ContactRowBinder;
import com.veltatix.youbo.chat.binders.FileRowBinder;
import com.veltatix.youbo.chat.binders.ImageRowBinder;
import com.veltatix.youbo.chat.binders.LocationRowBinder;
import com.veltatix.youbo.chat.binders.TextRowBinder;
import com.veltatix.youbo.chatutil.AudioPlayer;
import com.veltatix.youbo.chatutil.BubbleBackgroundFactory;
import com.veltatix.youbo.chatutil.ImageLoader;
import com.veltatix.youbo.chatutil.MessageForwarder;
import com.weldania.ChatApplication;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.MediaDurationHelper;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.MessageHelper;
import com.weldania.media2.MessageTimeFormatter;
import com.weldania.media2.PrefsManager;
import com.weldania.model.Message;
import com.weldania.models.LinkPreviewMessage;
import com.weldania.models.LocationMessage;
import com.weldania.models.MessageDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * Also acts as the BubbleListener passed to the image, audio and file bubble binders built in the
 * constructor, which call back into setFileSize, setupMediaControls and the status and duration
 * methods below.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BubbleListener
{
    /**
     * Backing list, shared with viewHelper by setMessages. It is null until that call, so
     * getItemCount and binding require setMessages first.
     */
    private List<Message> messages;
    /**
     * Optional tap receiver. Every handler checks it for null when the click happens rather than
     * when it is bound, so it can be set after rows are already on screen.
     */
    private MessageActionListener listener;
    private Context context;
    /**
     * Holds the same message list as this adapter, so its view types and this adapter's bound
     * content come from one source.
     */
    private ChatRowBuilder viewHelper;
    private LayoutInflater inflater;
    private Gson gson;
    private List<String> memberIds;
    private MessageTimeFormatter timeFormatter;
    /**
     * Parsed body of the message currently being bound. It is overwritten at the start of each
     * onBindViewHolder call, so helpers that read it see only the row in progress.
     */
    private MessageDetail currentDetail;
    /**
     * Avatar image source for received rows. It stays null until setMediaBaseUrl is called.
     */
    private String mediaBaseUrl;
    private ImageBubbleBinder imageHelper;

    /**
     * Set while the row at the player's playing index is attached or bound. While it is true,
     * binding other audio rows no longer moves the player's position.
     */
    private boolean isAutoPlaying = false;
    private MessageHelper avatarHelper;
    private MediaDurationHelper chatTextHelper;
    /**
     * Id of the message last started from a play button. It lets the playing index be recomputed
     * by id when items shift, and it is cleared once the player reports no playing index (-1).
     */
    private String playingMessageId;
    private MessageForwarder statusHelper;
    /**
     * Only the value "groupchat" turns on sender names for received rows. It is fixed at
     * construction.
     */
    private String chatType;
    private AudioBubbleBinder bubbleHelper;
    private FileBubbleBinder fileHelper;
    private AudioPlayer audioPlayer;
    /**
     * Built once and reused as the time-label background on all location rows.
     */
    private Drawable placeholderDrawable;
    /**
     * Read once from preferences in the constructor and used as the avatar on sent rows, so later
     * preference changes are not seen by this adapter.
     */
    private String profileImageUrl;

    /**
     * Creates all helpers up front. The three bubble binders get this adapter as their callback,
     * and viewHelper shares the inflater and the Gson instance used to parse message bodies.
     */
    public ChatMessageAdapter(Context context, String chatType) {
        this.context = context;
        audioPlayer = new AudioPlayer(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new GsonBuilder().create();
        viewHelper = new ChatRowBuilder(inflater, gson);
        this.chatType = chatType;
        timeFormatter = new MessageTimeFormatter();
        avatarHelper = new MessageHelper();
        chatTextHelper = new MediaDurationHelper();
        statusHelper = new MessageForwarder();
        imageHelper = new ImageBubbleBinder(context, this);
        bubbleHelper = new AudioBubbleBinder(this);
        fileHelper = new FileBubbleBinder(this);
        placeholderDrawable = new BubbleBackgroundFactory(context).createBackground();
        profileImageUrl = AppUtils.trimOrEmpty(PrefsManager.INSTANCE.getString("profile_image"));
    }

    @Override
    public int getItemViewType(int position) {
        return viewHelper.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewHelper.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setMessages has not been called yet.
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding, such as a failed cast, a bad JSON body or a non-numeric
        // field, is logged here. The row keeps whatever state it reached.
        try {
            AppLog.logWarning("Position of item",String.valueOf(position));
            // Runs first for each row. The cast succeeds only for DateViewHolder instances; any
            // other holder throws, and the catch below then skips the rest of the row.
            viewHelper.bindMessage((DateViewHolder) holder, position);

            Message message = messages.get(position);

            // This parse must come before the switch because most helpers below take the body from
            // currentDetail instead of a parameter.
            currentDetail = gson.fromJson(message.getMsgBody(), MessageDetail.class);

            // Types come in pairs that share one binder: 1 and 8 go to text, 2 and 9 to image, 3
            // and 10 to location, 4 and 11 to audio, 5 and 12 to contact, 6 and 13 to file. Each
            // pair first adds the group sender name where it applies, then the binder picks the
            // sent or received holder from message.getIsSender().
            switch (holder.getItemViewType()) {

                case 1:
                case 8:
                    bindGroupChatItem(holder, message, position);
                    bindTextItem(holder, message, position);
                    break;

                case 2:
                case 9:
                    bindGroupChatItem(holder, message, position);
                    bindImageItem(holder, message, position);
                    break;

                case 3:
                case 10:
                    bindGroupChatItem(holder, message, position);
                    bindLocationItem(holder, message, currentDetail, position);
                    break;

                case 4:
                case 11:
                    bindGroupChatItem(holder, message, position);
                    bindAudioItem(holder, message, position);
                    break;

                case 5:
                case 12:
                    bindGroupChatItem(holder, message, position);
                    bindContactItem(holder, message, currentDetail, position);
                    break;

                case 6:
                case 13:
                    bindGroupChatItem(holder, message, position);
                    bindFileItem(holder, message, position);
                    break;

                // Types 14 and 15 get only the group sender name, because bindNoOp has an empty
                // body.
                case 14:
                case 15:
                    bindGroupChatItem(holder, message, position);
                    bindNoOp(holder, message, position);
                    break;

                // Any other type goes to bindDetailByType, which handles 7 and 20 and leaves all
                // other types unbound.
                default:
                    bindDetailByType(holder, currentDetail);
                    break;
            }
        } catch (Exception e) {
            AppLog.logError("Youbo", e);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The player's playing id is an adapter position. When the playing row is re-attached,
        // playback is marked automatic again.
        if (audioPlayer.getPlayingId() == holder.getAdapterPosition()) {
            isAutoPlaying = true;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When the playing row is detached, the flag is cleared, so other audio rows bound later
        // may move the player's position again.
        if (audioPlayer.getPlayingId() == holder.getAdapterPosition()) {
            isAutoPlaying = false;
        }
    }

    /**
     * Converts dp margins to pixels and rounds to the nearest pixel. At density 2.75, 5dp becomes
     * 13.75 + 0.5 = 14.25, which truncates to 14px. A view whose layout params carry no margins is
     * left unchanged.
     */
    private void setMarginsDp(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            float scale = context.getResources().getDisplayMetrics().density;

            int leftPx = (int) (left * scale + 0.5f);
            int topPx = (int) (top * scale + 0.5f);
            int rightPx = (int) (right * scale + 0.5f);
            int bottomPx = (int) (bottom * scale + 0.5f);

            p.setMargins(leftPx, topPx, rightPx, bottomPx);
            view.requestLayout();
        }
    }

    /**
     * Shows download controls for a received file based on the media's download state. The state
     * text is parsed with Integer.parseInt, so non-numeric text throws and bindFileItem's catch
     * logs it.
     */
    private void bindFileLeftProgress(FileLeftViewHolder holder, Message message) {
        String isDownload = AppUtils.trimOrEmpty(String.valueOf(currentDetail.getMedia().getIsDownloaded()));
        if (!isDownload.isEmpty()) {
            viewHelper.updateMediaVisibility(
                    holder.getViewDownload(),
                    null,
                    holder.getProgressRev(),
                    Integer.parseInt(isDownload),
                    holder.inflateSenderName(),
                    message.getMid()
            );
        }
    }

    private void bindEmptyDetail(RecyclerView.ViewHolder holder, MessageDetail details) {
    }

    /**
     * Sent and received rows mirror each other. Each sets the time, the text colour and the
     * avatar, then shows either the recall placeholder or the real text with links, the link
     * preview and TextRowBinder extras. Last, the bubble layout gets the shared tap handlers.
     */
    private void bindTextItem(RecyclerView.ViewHolder holder, Message message, int position) {
        try {
            String message_ = currentDetail.getMessage();
            String time = message.getMsgTime();
            // msgTime is a numeric string. A null time stays null, and setText(null) shows an
            // empty label; non-numeric text throws and is logged by the catch below.
            if (time != null)
                time = timeFormatter.formatTime(context, Long.parseLong(time));

            new TextRowBinder().bindFavourite(holder, message);

            RelativeLayout clickView;
            if (message.getIsSender()) {
                TxtRightViewHolder rightHolder = ((TxtRightViewHolder) holder);
                rightHolder.getSentTimeText().setText(time);
                rightHolder.getSentTimeText().setVisibility(View.VISIBLE);
                rightHolder.getSentChatText().setTextColor(context.getResources().getColor(R.color.colorPrimary));

                loadProfileAvatar(rightHolder.getUserImage());
                // getIsRecall returns a Boolean that may be null, and null counts as not recalled.
                if (message.getIsRecall() != null && message.getIsRecall())
                    bindRecalledMessage(message, null, rightHolder);
                else {
                    // Shown again here because bindRecalledMessage hides this icon, and a recycled
                    // holder may have last shown a recalled message.
                    rightHolder.getChatStatusIcon().setVisibility(View.VISIBLE);

                    rightHolder.getSentRecallIcon().setVisibility(View.GONE);
                    rightHolder.getSentChatText().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    // setTextKeepState replaces the text while keeping selection state. Linkify
                    // then turns web, email, phone and map-address matches into clickable spans.
                    rightHolder.getSentChatText().setTextKeepState(appendChatText(message_));
                    Linkify.addLinks(rightHolder.getSentChatText(), Linkify.ALL);

                    statusHelper.setStatusIconGrey(rightHolder.getChatStatusIcon(), message.getStatus());

                    bindLinkPreview(message, rightHolder, position);
                    new TextRowBinder().bindRightText(rightHolder, message, context);
                }

                // On sent rows, a tap on the sender area reports onMessageLongClickAt and a long
                // press reports onMessageResendAt.
                bindDetailClickListeners(rightHolder.getSenderView(), message, position);
                // Highlights the row depending on the message and the group member ids. memberIds
                // may still be null if setMemberIds has not been called.
                avatarHelper.highlightMessage(rightHolder.getRowItemView(), message, memberIds, context);

                clickView = rightHolder.getSentLayout();
            } else {
                TxtLeftViewHolder leftHolder = ((TxtLeftViewHolder) holder);
                leftHolder.getReceivedTimeText().setText(time);
                leftHolder.getReceivedTimeText().setVisibility(View.VISIBLE);
                leftHolder.getReceivedChatText().setTextColor(context.getResources().getColor(R.color.rank_grey));

                loadMediaImage(leftHolder.getUserImage());
                if (message.getIsRecall() != null && message.getIsRecall())
                    bindRecalledMessage(message, leftHolder, null);
                else {
                    leftHolder.getReceivedRecallIcon().setVisibility(View.GONE);
                    leftHolder.getReceivedChatText().setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                    leftHolder.getReceivedChatText().setTextKeepState(appendChatText(message_));
                    Linkify.addLinks(leftHolder.getReceivedChatText(), Linkify.ALL);


                    bindLinkPreview(message, leftHolder, position);
                    new TextRowBinder().bindLeftText(leftHolder, message, context);

                }
                // On received rows, a tap on the receiver area reports onAvatarClickAt and a long
                // press reports onMessageClickAt.
                bindItemClickListeners(leftHolder.getReceiverView(), message, position);
                avatarHelper.highlightMessage(leftHolder.getRowItemView(), message, memberIds, context);

                clickView = leftHolder.getReceivedLayout();

            }
            // clickView is whichever bubble was chosen above, so both sides share one pair of
            // bubble callbacks.
            bindLayoutClickListeners(clickView, message, position);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Only one holder argument is used, chosen by message.getIsSender(), and the other may be
     * null. Callers must therefore pass the holder that matches the sender flag. The placeholder
     * comes from a string resource in italic sans-serif, and the preview card is hidden so a
     * recycled row shows no old link card.
     */
    private void bindRecalledMessage(Message message, TxtLeftViewHolder leftHolder, TxtRightViewHolder rightHolder) {
        TextView textView;
        if (message.getIsSender()) {
            rightHolder.getSentRecallIcon().setVisibility(View.VISIBLE);
            rightHolder.getChatStatusIcon().setVisibility(View.GONE);

            rightHolder.getSentLayout().setVisibility(View.GONE);
            rightHolder.getPreviewView().setVisibility(View.GONE);

            rightHolder.getSentChatText().setTextColor(context.getResources().getColor(R.color.colorPrimary));
            rightHolder.getSentChatText().setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);

            textView = rightHolder.getSentChatText();
            textView.setTextKeepState(appendChatText(context.getString(R.string.single_chat_sender_recall)));

        } else {
            leftHolder.getReceivedLayout().setVisibility(View.GONE);
            leftHolder.getPreviewView().setVisibility(View.GONE);

            leftHolder.getReceivedRecallIcon().setVisibility(View.VISIBLE);

            leftHolder.getReceivedChatText().setTextColor(context.getResources().getColor(R.color.color_dark_gray));
            leftHolder.getReceivedChatText().setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);

            textView = leftHolder.getReceivedChatText();
            textView.setTextKeepState(appendChatText(context.getString(R.string.single_chat_receiver_recall)));
        }
    }

    /**
     * Requires currentDetail to hold the parsed body of this message. With a reply attached, the
     * card gets a white background and a 5dp top gap; without one, it uses the reply background
     * and no margins. Tapping the card passes the preview's final URL to listener.onMessageAction.
     */
    private void bindLinkPreview(Message message, LinkPreviewViewHolder holder, int position) {
        if (currentDetail.getLinkPreview() != null) {
            LinkPreviewMessage preview = currentDetail.getLinkPreview();
            holder.getPreviewView().setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(message.getReplyTo())) {
                holder.getPreviewView().setBackgroundResource(R.color.color_white);
                setMarginsDp(holder.getPreviewView(), 0, 5, 0, 0);
            } else {
                holder.getPreviewView().setBackgroundResource(R.drawable.background_reply_receiver);
                setMarginsDp(holder.getPreviewView(), 0, 0, 0, 0);
            }

            // Loads the preview image with no placeholder drawable.
            MediaFileUtils.loadUrlImageWithPlaceholder(context, preview.getLink_preview_image(), holder.getPreviewImage(), null);

            holder.getPreviewTitle().setText(preview.getLink_preview_title());
            holder.getPreviewUrl().setText(preview.getLink_preview_canonical_url());
            holder.getPreviewDescription().setText(preview.getLink_preview_description());

            bindLinkClickListeners(holder.getPreviewView(), preview.getLink_preview_final_url(), message, position);
        } else {
            // Hidden explicitly so a recycled holder does not keep a previous message's card.
            holder.getPreviewView().setVisibility(View.GONE);
        }
    }

    /**
     * Location bubble handlers: a tap reports onMessageDelete and a long press reports
     * onMessageResendAt. Returning false leaves the long press unconsumed.
     */
    private void bindCardClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null) {

                listener.onMessageDelete(message);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    /**
     * Text bubble handlers with the same mapping as the location ones: a tap reports
     * onMessageDelete and a long press reports onMessageResendAt.
     */
    private void bindLayoutClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMessageDelete(message);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    /**
     * A tap on a link card sends the URL string s along with the message and position. A long
     * press reports onMessageResendAt like the bubble handlers do.
     */
    private void bindLinkClickListeners(View view, String s, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMessageAction(s, message, position);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    /**
     * Casts to FavouriteViewHolder, so any holder that reaches group binding must be one. Only
     * received messages get a sender name, and viewHelper binds it from the row position.
     */
    private void bindGroupSenderName(RecyclerView.ViewHolder holder, Message message, int position) {
        FavouriteViewHolder senderViewHolder = (FavouriteViewHolder) holder;
        if (!message.getIsSender()) {
            viewHelper.bindSenderName(senderViewHolder, position);
        }
    }

    /**
     * For any chat type other than "groupchat", this does nothing, so one-to-one rows show no
     * sender name.
     */
    private void bindGroupChatItem(RecyclerView.ViewHolder holder, Message message, int position) {
        if ("groupchat".equals(chatType)) {
            bindGroupSenderName(holder, message, position);
        }
    }

    /**
     * The position captured here is the one at bind time. If items shift without a rebind, the
     * reported position can differ from the item's current index.
     */
    private void bindDetailClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null)
                listener.onMessageLongClickAt(message, position);
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the item in the shared list in place. No change is notified here, so RecyclerView
     * redraws the row only after the caller notifies it.
     */
    public void setMessageAt(Message message, int position) {
        messages.set(position, message);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void setFileSize(String size, View view, TextView fileSize) {
        // Does nothing for an empty size or when the size's container view is not visible.
        if (!size.isEmpty() && view.getVisibility() == View.VISIBLE) {
            String kb = context.getString(R.string.title_kb);

            int fileSize_ = 0;
            // A size of exactly "0" skips parsing and gives 0. Any other non-numeric text throws
            // NumberFormatException to the calling binder.
            if (!size.equalsIgnoreCase(String.valueOf(0)))
                fileSize_ = Integer.parseInt(size) / 1024;

            // Integer division drops fractions. For example, 3,145,728 bytes gives 3072 KB, which
            // passes the check and becomes 3 MB; 1,000 bytes gives 0 KB.
            if (fileSize_ >= 1024) {
                fileSize_ = fileSize_ / 1024;
                kb = context.getString(R.string.title_mb);
            }
            fileSize.setText(String.valueOf(fileSize_ + " " + kb));
        }
    }

    // Shows the views that match the media transfer state.
    @Override
    public void setupMediaControls(TextView imgExpired, View playButton, ProgressBar progress, int isDownload, Message message, ImageView videoIcon, ImageView viewPreview) {
        // Parses the body of the message passed in rather than reading currentDetail, so the
        // result matches that message even when called outside onBindViewHolder.
        Gson gson = new Gson();
        MessageDetail details = gson.fromJson(message.getMsgBody(), MessageDetail.class);

        // State 0 shows the expired label; 1 and 3 show progress over the preview; 2 and 4 hide
        // both and show the video icon for video bodies (case-insensitive match); 5 shows the play
        // button. Any other value changes nothing.
        switch (isDownload) {
            case 0:
                imgExpired.setVisibility(View.VISIBLE);
                viewHelper.hideProgressAndImage(progress, viewPreview);
                break;

            case 1:
            case 3:
                progress.setVisibility(View.VISIBLE);
                viewPreview.setVisibility(View.VISIBLE);
                hideEitherView(imgExpired, playButton);
                break;

            case 2:
            case 4:
                viewHelper.hideProgressAndImage(progress, viewPreview);
                if (details.getMessageType().equalsIgnoreCase("video")) videoIcon.setVisibility(View.VISIBLE);
                hideEitherView(imgExpired, playButton);
                break;

            case 5:
                viewHelper.hideProgressAndImage(progress, viewPreview);
                playButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Used by every highlightMessage call during binding. Rows already bound keep their highlight
     * until they are rebound.
     */
    public void setMemberIds(List<String> memberIds) {
        this.memberIds = memberIds;
    }

    @Override
    public void showGreyStatus(ImageView status, String chatState) {
        statusHelper.setStatusIconGrey(status, chatState);
    }

    @Override
    public void updateStatus(TextView durationView, int duration, Message message, ImageView imageView) {
        // Forwards the duration and message to MediaDurationHelper, which fills in the duration
        // text and the image view.
        chatTextHelper.setDuration(context, durationView, duration, message, imageView);
    }

    @Override
    public void showSendState(Message message, ImageView status) {
        statusHelper.setStatusIconGrey(status, message.getStatus());
    }

    @Override
    public void showDeliveryStatus(Message message, ImageView status) {
        statusHelper.setStatusIcon(status, message.getStatus());
    }

    /**
     * Received-row avatars read this field when a row is bound, so rows bound earlier keep the old
     * image until they are rebound.
     */
    public void setMediaBaseUrl(String url) {
        this.mediaBaseUrl = url;
    }

    /**
     * Hides imgExpired when it is non-null, and otherwise the play button. When both are present,
     * the play button keeps its current visibility.
     */
    private void hideEitherView(TextView imgExpired, View playButton) {
        if (imgExpired != null)
            imgExpired.setVisibility(View.GONE);
        else
            playButton.setVisibility(View.GONE);
    }

    /**
     * Contact bubble handlers: a tap reports onMessageDelete and a long press reports
     * onMessageResendAt.
     */
    private void bindViewClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null) {

                listener.onMessageDelete(message);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    /**
     * hideAudioParts resets the bubble before the side-specific binders run. bindAudioControls
     * then wires playback using the local file path from currentDetail.
     */
    private void bindAudioItem(RecyclerView.ViewHolder holder, Message message, int position) {
        try {
            String time = message.getMsgTime();
            if (time != null)
                time = timeFormatter.formatTime(context, Long.parseLong(time));

            // The local path becomes the player's source when the play button is tapped.
            String mediaPath = AppUtils.trimOrEmpty(currentDetail.getMedia().getLocalPath());

            bubbleHelper.hideAudioParts(holder, message);
            if (message.getIsSender()) {
                AudioRightViewHolder rightHolder = ((AudioRightViewHolder) holder);

                bubbleHelper.bindRightAudio(rightHolder, time, message);
                new AudioRowBinder().bindRightAudio(rightHolder, message, context, currentDetail);

                bindAudioControls(message, position, mediaPath, rightHolder.getImgSenderPlay(),
                        rightHolder.getAudioSender(), rightHolder.getTxtSendDuration(),
                        rightHolder.getViewRowItem(), rightHolder.getSentLayout());

                // Sent audio: the retry view reports onMessageResend, the cancel-upload view
                // cancels the upload and reports onCancelUpload, and the carbon download view
                // reports onMessageClick.
                bindFileClickListeners(rightHolder.getViewRetry(), rightHolder.getCancelUpload(), message, rightHolder.getSentCarbonAudioDownload());

                loadProfileAvatar(rightHolder.getUserImg());

            } else {
                AudioLeftViewHolder leftHolder = ((AudioLeftViewHolder) holder);

                bubbleHelper.bindLeftAudio(leftHolder, time, message);
                new AudioRowBinder().bindLeftAudio(leftHolder, message, context, currentDetail);

                bindAudioControls(message, position, mediaPath, leftHolder.getImgRevPlay(),
                        leftHolder.getAudioRev(), leftHolder.getTxtRevDuration(),
                        leftHolder.getViewRowItem(), leftHolder.getReceivedLayout());

                // Received audio: the download view reports onMessageClick, and the
                // cancel-download view cancels the transfer by message id before reporting
                // onAvatarClick.
                bindTextClickListeners(leftHolder.getViewDownload(), leftHolder.getCancelDownload(), message);

                loadMediaImage(leftHolder.getUserImg());
            }

        } catch (
                Exception e) {
            AppLog.logError("Youbo", e);
        }

    }

    /**
     * @param playButton Right or left image-view to start playback.
     * @param audioRev   right or left Audio SeekBar
     */

    private void bindAudioControls(Message message, int position, String mediaPath, ImageView playButton, SeekBar audioRev, TextView txtRevDuration, View rowItem, View clickView) {
        // setupPlayButton runs first so that a remembered playing id can remap the player's index
        // before it is compared with this position. For example, if the player reports index 4 and
        // this row is at 4, autoplay is flagged and the player moves to 4. A row at 6 moves the
        // player to 6 only while no row has claimed autoplay.
        setupPlayButton(mediaPath, position, playButton, audioRev, txtRevDuration, message);
        if (audioPlayer.getPlayingId() != -1 && audioPlayer.getPlayingId() == position) {
            isAutoPlaying = true;
            audioPlayer.setPosition(position);
        } else if (!isAutoPlaying) {
            audioPlayer.setPosition(position);
        }
        // Attaches this row's button, seek bar and duration label to the player at this position.
        audioPlayer.bind(playButton, audioRev, txtRevDuration, position);
        avatarHelper.highlightMessage(rowItem, message, memberIds, context);
        bindMediaClickListeners(clickView, message, position);
    }

    /**
     * When the player has no playing index (-1), the remembered id is dropped. Otherwise the index
     * is recomputed from the id, which keeps the right row marked as playing after items are
     * inserted above it.
     */
    private void setupPlayButton(String path, int index, ImageView playButton, SeekBar audioRev, TextView txtRevDuration, Message message) {
        if (audioPlayer.getPlayingId() == -1)
            playingMessageId = null;
        if (playingMessageId != null && audioPlayer.getPlayingId() != -1)
            audioPlayer.setPlayingId(indexOfMessage(playingMessageId));

        playButton.setOnClickListener(v -> {
            // Tapping a different row stops the current playback first. Tapping the playing row
            // skips the stop and goes straight to setSource and play.
            if (audioPlayer.getPlayingId() != -1 && index != audioPlayer.getPlayingId()) {
                audioPlayer.stop();
            }
            // Remembering the id, not just the index, lets later binds find this message again
            // after the list changes.
            playingMessageId = message.getMid();

            audioPlayer.setSource(path, playButton);

            audioPlayer.setSeekBar(audioRev);
            audioPlayer.setDurationView(txtRevDuration);
            audioPlayer.setPlayingId(index);
            audioPlayer.setPosition(index);

            audioPlayer.play();
        });

    }

    /**
     * Searches from the end, so the last item with the id wins. It returns 0 when no message has
     * the id, which maps an unknown id to the first row.
     */
    private int indexOfMessage(String toSeek) {
        int index = 0;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (message.getMid().equals(toSeek)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Takes the parsed body as a parameter, though onBindViewHolder passes currentDetail. A
     * missing location or a non-numeric time throws and is logged by the catch.
     */
    private void bindLocationItem(RecyclerView.ViewHolder holder, Message message, MessageDetail details, int position) {
        try {
            String time = message.getMsgTime();
            if (time != null)
                time = timeFormatter.formatTime(context, Long.parseLong(time));

            LocationMessage locMsg = details.getLocation();
            // Builds a static map image URL from the coordinates. That image, with a map
            // placeholder, goes into the row's map view on either side.
            String mapUrl = AppUtils.buildStaticMapUrl(locMsg.getLatitude(), locMsg.getLongitude());

            RelativeLayout clickView;
            if (message.getIsSender()) {
                LocationRightViewHolder rightHolder = ((LocationRightViewHolder) holder);

                MediaFileUtils.loadUrlImage(context, mapUrl, rightHolder.inflateSenderName(), R.drawable.ic_map_placeholder);

                // Sent locations use the normal delivery icon set, while text rows use the grey
                // set.
                showDeliveryStatus(message, rightHolder.getSenderStatusIcon());

                rightHolder.getSendTimeText().setText(time);

                rightHolder.getDateTimeBgRight().setBackground(placeholderDrawable);

                new LocationRowBinder().bindRightLocation(rightHolder, message, context, details);

                bindDetailClickListeners(rightHolder.inflateSenderName(), message, position);
                avatarHelper.highlightMessage(rightHolder.getRowItemView(), message, memberIds, context);
                clickView = rightHolder.getSentLayout();

            } else {
                LocationLeftViewHolder leftHolder = ((LocationLeftViewHolder) holder);
                MediaFileUtils.loadUrlImage(context, mapUrl, leftHolder.inflateSenderName(), R.drawable.ic_map_placeholder);

                leftHolder.getRevTimeText().setText(time);

                leftHolder.getDateTimeBgLeft().setBackground(placeholderDrawable);

                new LocationRowBinder().bindLeftLocation(leftHolder, message, context);

                bindItemClickListeners(leftHolder.inflateSenderName(), message, position);
                avatarHelper.highlightMessage(leftHolder.getRowItemView(), message, memberIds, context);


                clickView = leftHolder.getReceivedLayout();
            }

            // Location bubbles on both sides use the card handlers.
            bindCardClickListeners(clickView, message, position);

        } catch (Exception ex) {
            AppLog.logError("Youbo", ex);
        }
    }

    /**
     * Audio bubble handlers: a tap reports onMessageDelete and a long press reports
     * onMessageResendAt.
     */
    private void bindMediaClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null) {

                listener.onMessageDelete(message);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    /**
     * A tap on view reports onMessageClick. A tap on retry first cancels the media transfer for
     * this message id on the application instance, then reports onAvatarClick. Both require a
     * listener; without one, nothing is cancelled.
     */
    private void bindTextClickListeners(View view, View retry, Message message) {
        view.setOnClickListener(v -> {
            if (listener != null) {

                listener.onMessageClick(message);
            }
        });

        retry.setOnClickListener(v -> {
            if (listener != null) {
                ChatApplication.getInstance().cancelMediaUpload(message.getMid());
                listener.onAvatarClick(message);
            }
        });
    }

    /**
     * Image bubble handlers: a tap reports onMessageDelete and a long press reports
     * onMessageResendAt.
     */
    private void bindImageClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null) {

                listener.onMessageDelete(message);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    /**
     * Received-side handlers: a tap reports onAvatarClickAt and a long press reports
     * onMessageClickAt, with the position captured at bind time.
     */
    private void bindItemClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null)
                listener.onAvatarClickAt(message, position);
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageClickAt(message, position);
            return false;
        });
    }


    /**
     * The argument order differs from the names callers use. txtRetry reports onMessageResend,
     * viewCarbon cancels the upload and reports onCancelUpload, and viewRetry reports
     * onMessageClick. Nothing happens without a listener.
     */
    private void bindFileClickListeners(View txtRetry, View viewCarbon, Message message, View viewRetry) {
        viewRetry.setOnClickListener(v -> {
            if (listener != null) {

                listener.onMessageClick(message);
            }
        });
        viewCarbon.setOnClickListener(v -> {
            if (listener != null) {
                ChatApplication.getInstance().cancelMediaUpload(message.getMid());
                listener.onCancelUpload(message);
            }
        });
        txtRetry.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMessageResend(message);
            }
        });
    }

    /**
     * Received rows load their avatar from mediaBaseUrl.
     */
    private void loadMediaImage(ImageView userImg) {
        ImageLoader.loadProfileImage(context, mediaBaseUrl, userImg);
    }

    /**
     * The contact name comes from the parsed body. A missing contact object throws and is logged
     * by the catch.
     */
    private void bindContactItem(RecyclerView.ViewHolder holder, Message message, MessageDetail details, int position) {
        try {
            String name = details.getContact().getName();
            String time = message.getMsgTime();
            if (time != null)
                time = timeFormatter.formatTime(context, Long.parseLong(time));

            RelativeLayout clickView;
            if (message.getIsSender()) {
                ContactRightViewHolder rightHolder = ((ContactRightViewHolder) holder);
                rightHolder.getTxtSendTime().setText(time);
                rightHolder.getTxtSendName().setText(name);

                showSendState(message, rightHolder.inflateSenderName());

                // A null favourite flag counts as not favourite, so the star is hidden.
                if (message.getIsFavourite() != null && message.getIsFavourite())
                    rightHolder.getStarredSentImage().setVisibility(View.VISIBLE);
                else
                    rightHolder.getStarredSentImage().setVisibility(View.GONE);

                rightHolder.getTxtSendTime().setText(time);
                rightHolder.getTxtSendName().setText(name);

                showSendState(message, rightHolder.inflateSenderName());

                new ContactRowBinder().bindRightContact(rightHolder, message, context, details);

                bindDetailClickListeners(rightHolder.getViewSender(), message, position);
                avatarHelper.highlightMessage(rightHolder.getViewRowItem(), message, memberIds, context);
                clickView = rightHolder.getSentLayout();
            } else {
                ContactLeftViewHolder leftHolder = ((ContactLeftViewHolder) holder);
                leftHolder.getTxtRevTime().setText(time);
                leftHolder.getTxtRevContact().setText(name);

                if (message.getIsFavourite() != null && message.getIsFavourite())
                    leftHolder.inflateSenderName().setVisibility(View.VISIBLE);
                else
                    leftHolder.inflateSenderName().setVisibility(View.GONE);

                new ContactRowBinder().bindLeftContact(leftHolder, message, context, details);

                bindItemClickListeners(leftHolder.getViewReceiver(), message, position);
                avatarHelper.highlightMessage(leftHolder.getViewRowItem(), message, memberIds, context);

                clickView = leftHolder.getReceivedLayout();
            }

            // Contact bubbles on both sides use the generic view handlers.
            bindViewClickListeners(clickView, message, position);

        } catch (
                Exception e) {
            AppLog.logError("Youbo", e);
        }

    }

    /**
     * Favourite marking happens before the side is chosen, so FileRowBinder handles it for both
     * holder types.
     */
    private void bindFileItem(RecyclerView.ViewHolder holder, Message message, int position) {
        try {
            String time = message.getMsgTime();
            if (time != null)
                time = timeFormatter.formatTime(context, Long.parseLong(time));

            new FileRowBinder().bindFavourite(holder, message);
            if (message.getIsSender()) {
                FileRightViewHolder rightHolder = ((FileRightViewHolder) holder);
                bindRightFile(rightHolder, message, time);
                bindDetailClickListeners(rightHolder.getViewSender(), message, position);
                avatarHelper.highlightMessage(rightHolder.getViewRowItem(), message, memberIds, context);
                bindFileBubbleClickListeners(rightHolder.getSentLayout(), message, position);
                bindFileClickListeners(rightHolder.getViewRetry(), rightHolder.inflateSenderName(), message, rightHolder.getSentCarbonFileDownload());
                loadProfileAvatar(rightHolder.getUserImg());

            } else {
                FileLeftViewHolder leftHolder = ((FileLeftViewHolder) holder);
                fileHelper.bindLeftFile(leftHolder, time, message);
                // Sets the download controls of the received file from the media download state in
                // currentDetail.
                bindFileLeftProgress(leftHolder, message);
                bindItemClickListeners(leftHolder.getViewReceiver(), message, position);
                new FileRowBinder().bindLeftFile(leftHolder, message, context, currentDetail);
                avatarHelper.highlightMessage(leftHolder.getViewRowItem(), message, memberIds, context);

                bindFileBubbleClickListeners(leftHolder.getReceivedLayout(), message, position);
                bindTextClickListeners(leftHolder.getViewDownload(), leftHolder.inflateSenderName(), message);
                loadMediaImage(leftHolder.getUserImg());
            }

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Upload state decides whether transfer controls are updated at all. Own uploads pass
     * isUploading to the retry and progress views. Carbon messages pass isDownloaded along with
     * the carbon download view. Both values are parsed with Integer.parseInt, so non-numeric text
     * throws to bindFileItem's catch.
     */
    private void bindRightFile(FileRightViewHolder rightHolder, Message
            message, String time) {
        fileHelper.bindRightFile(rightHolder, time, message);
        String downloadFile = AppUtils.trimOrEmpty(String.valueOf(currentDetail.getMedia().getIsUploading()));
        String carbonDownload = AppUtils.trimOrEmpty(String.valueOf(currentDetail.getMedia().getIsDownloaded()));
        if (!downloadFile.isEmpty()) {
            if (message.getIsCarbon() != null && message.getIsCarbon()) {
                viewHelper.updateMediaVisibility(rightHolder.getSentCarbonFileDownload(),
                        rightHolder.getViewRetry(),
                        rightHolder.getProgressSend(),
                        Integer.parseInt(carbonDownload),
                        rightHolder.inflateSenderName(),
                        message.getMid()
                );
            } else {
                viewHelper.updateMediaVisibility(null,
                        rightHolder.getViewRetry(),
                        rightHolder.getProgressSend(),
                        Integer.parseInt(downloadFile),
                        rightHolder.inflateSenderName(),
                        message.getMid()
                );
            }
        }
        // A null favourite flag hides the star, like a false one.
        if (message.getIsFavourite() != null && message.getIsFavourite()) {
            rightHolder.getFileSentStarred().setVisibility(View.VISIBLE);
        } else
            rightHolder.getFileSentStarred().setVisibility(View.GONE);
        new FileRowBinder().bindRightFile(rightHolder, message, context, currentDetail);
    }

    /**
     * Sent rows load the avatar from the profile image read at construction.
     */
    private void loadProfileAvatar(ImageView userImg) {
        ImageLoader.loadProfileImage(context, profileImageUrl, userImg);
    }

    /**
     * File bubble handlers: a tap reports onMessageDelete and a long press reports
     * onMessageResendAt.
     */
    private void bindFileBubbleClickListeners(View view, Message message, int position) {
        view.setOnClickListener(v -> {
            if (listener != null) {

                listener.onMessageDelete(message);
            }
        });
        view.setOnLongClickListener(v -> {
            if (listener != null)
                listener.onMessageResendAt(message, position);
            return false;
        });
    }

    private void bindNoOp(RecyclerView.ViewHolder holder, Message message, int position) {
    }

    /**
     * Each text shown in a text row, including recall placeholders, gets the chat_text string
     * resource appended.
     */
    private String appendChatText(String text) {
        return text + context.getString(R.string.chat_text);
    }

    /**
     * System rows show the body's message text in the notification holder's date view. The cast
     * requires a NotificationViewHolder.
     */
    private void bindSystemText(RecyclerView.ViewHolder holder, MessageDetail details) {
        NotificationViewHolder notHolder = ((NotificationViewHolder) holder);
        notHolder.inflateDateView().setText(details.getMessage());
    }

    private void bindImageItem(RecyclerView.ViewHolder holder, Message message, int position) {
        try {
            String time = message.getMsgTime();
            if (time != null)
                time = timeFormatter.formatTime(context, Long.parseLong(time));

            // The thumbnail and local path both come from currentDetail, so a body without media
            // throws and is logged by the catch.
            String thumbImage = AppUtils.trimOrEmpty(currentDetail.getMedia().getThumbImage());
            String mediaPath = AppUtils.trimOrEmpty(currentDetail.getMedia().getLocalPath());

            // Resets the image bubble before the side-specific binders fill it, so a recycled
            // holder does not keep old parts.
            imageHelper.hideImageParts(holder, message);
            if (message.getIsSender()) {
                ImageRightViewHolder rightHolder = (ImageRightViewHolder) holder;

                imageHelper.bindRightImage(message, rightHolder, mediaPath, time, thumbImage);
                new ImageRowBinder().bindRightImage(rightHolder, message, context, currentDetail);

                bindDetailClickListeners(rightHolder.getImageSenderImg(), message, position);
                avatarHelper.highlightMessage(rightHolder.getViewRowItem(), message, memberIds, context);


                bindImageClickListeners(rightHolder.getSentLayout(), message, position);
                // Sent image: the file info view reports onMessageResend, the start control
                // cancels the upload and reports onCancelUpload, and the download view reports
                // onMessageClick.
                bindFileClickListeners(rightHolder.getFileInfoView(), rightHolder.getStartControl(), message, rightHolder.getDownloadView());
                loadProfileAvatar(rightHolder.getUserImg());
            } else {
                ImageLeftViewHolder leftHolder = ((ImageLeftViewHolder) holder);

                imageHelper.bindLeftImage(message, leftHolder, mediaPath, time, thumbImage);
                new ImageRowBinder().bindLeftImage(leftHolder, message, context);

                bindItemClickListeners(leftHolder.getImgRevImage(), message, position);
                avatarHelper.highlightMessage(leftHolder.getViewRowItem(), message, memberIds, context);
                bindImageClickListeners(leftHolder.getReceivedLayout(), message, position);
                // Received image: the download view reports onMessageClick, and the start control
                // cancels the transfer by message id before reporting onAvatarClick.
                bindTextClickListeners(leftHolder.getDownloadView(), leftHolder.getStartControl(), message);
                loadMediaImage(leftHolder.getUserImg());
            }
        } catch (Exception e) {
            AppLog.logError("Youbo", e);
        }
    }

    /**
     * Resets the player only when a media player exists and is playing. A paused or idle player is
     * left as it is.
     */
    public void releaseAudio() {
        if (audioPlayer.getMediaPlayer() != null)
            if (audioPlayer.getMediaPlayer().isPlaying())
                audioPlayer.reset();
    }

    /**
     * Type 7 binds the system text and type 20 uses the empty binder. Any other type leaves the
     * holder untouched.
     */
    private void bindDetailByType(RecyclerView.ViewHolder holder, MessageDetail details) {
        if (holder.getItemViewType() == 7) {
            bindSystemText(holder, details);
        } else if (holder.getItemViewType() == 20) {
            bindEmptyDetail(holder, details);
        }
    }

    /**
     * Returns the single shared player, so callers can control the same playback state the rows
     * display.
     */
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * Gives viewHelper the same list object, so view types and bound content stay consistent. No
     * change notification is sent here, so the caller must notify RecyclerView.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
        viewHelper.setMessages(messages);
    }

}
