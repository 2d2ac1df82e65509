package com.veltatix.youbo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.chatutil.MessageForwarder;
import com.veltatix.youbo.chatutil.TextHighlighter;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomTextView;
import com.weldania.data.CacheManager;
import com.weldania.media2.AppLog;
import com.weldania.media2.AppUtils;
import com.weldania.media2.DateTimeHelper;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.MessageHelper;
import com.weldania.media2.PrefsManager;
import com.weldania.model.Message;
import com.weldania.model.Recent;
import com.weldania.model.Roster;
import com.weldania.model.Vcard;
import com.weldania.models.MessageDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapter for the recent-chat list. setData must be called before the list is laid out, since
 * getItemCount reads recents directly and statusHelper is created there.
 */
public class RecentChatAdapter extends RecyclerView.Adapter<RecentChatAdapter.RecentViewHolder> {
    private Context context;
    private OnRecentClickListener itemClickListener;
    private List<Recent> recents, allRecents;
    private List<Recent> selectedRecents = new ArrayList<>();
    private Map<String, String> typingUsers;
    private Vcard currentVcard;
    private boolean blockedMe = false;
    private MessageForwarder statusHelper;

    public RecentChatAdapter(Context context) {
        this.context = context;
    }

    @FunctionalInterface
    public interface OnRecentClickListener {
        void onRecentClick(View view, int pos);
    }

    /**
     * Highlights rows whose Recent is in selectedRecents, matched with equals; every other row is
     * reset to transparent so a recycled view carries no stale highlight.
     */
    void setSelectionBackground(View view, Recent recent) {
        view.setBackgroundColor(
                ContextCompat.getColor(context,
                        selectedRecents.contains(recent) ? R.color.color_transparent_bg : android.R.color.transparent
                )
        );
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        // Any binding failure is logged and swallowed, so one bad row leaves partly bound views
        // rather than crashing the list.
        try {
            Recent recent = recents.get(position);

            // Optional views are hidden first because holders are recycled; the steps below show
            // only what this row needs.
            holder.unSeenCountTextView.setVisibility(View.GONE);
            holder.groupNameTextView.setVisibility(View.GONE);
            holder.messageTypeImageView.setVisibility(View.GONE);
            holder.messageStatusImageView.setVisibility(View.GONE);

            // handle avatar
            bindAvatar(recent, holder, position);

            // last message
            bindLastMessage(recent, holder);

            //Unseen Message
            int unreadCount = recent.getUnReadCount();
            // A count of zero keeps the badge hidden; 150 shows as "99+".
            if (unreadCount != 0) {
                holder.unSeenCountTextView.setVisibility(View.VISIBLE);
                holder.unSeenCountTextView.setText(formatUnreadCount(unreadCount));
            }

            setSelectionBackground(holder.itemView, recent);
        } catch (Exception exception) {
            AppLog.logException(exception);
        }
    }

    /**
     * Without a roster the row falls back to the bare jid with the domain stripped. With a roster
     * but no vcard, the name text is not set here.
     */
    private void bindAvatar(Recent recent, RecentViewHolder holder, int i) {
        Roster roster = recent.getRoster();

        if (roster != null) {
            if (roster.getVcard() != null) {
                bindRoster(holder, roster, i, recent);
            } else {
                // A jid containing "@mix." is treated as a group for the placeholder.
                if (roster.getJid().contains("@mix.")) {
                    holder.rosterImageView.setImageResource(R.drawable.placeholder_group);
                } else {
                    holder.rosterImageView.setImageResource(R.drawable.profile_user);
                }
            }
        } else {
            holder.rosterImageView.setImageResource(R.drawable.profile_user);
            String jId = MessageHelper.stripDomain(recent.getJid());
            holder.nameTextView.setText(jId);
        }
    }

    private String formatUnreadCount(int unreadCount) {
        return unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
    }


    /**
     * The mute icon is only updated when a roster exists, so a recycled row without one keeps the
     * previous row's mute visibility.
     */
    private void bindLastMessage(Recent recent, RecentViewHolder holder) {
        if (recent.getRoster() != null) {
            holder.muteImage.setVisibility(recent.getRoster().getIsMute() ? View.VISIBLE : View.GONE);
        }

        Message message = recent.getMessage();

        // Deleted or missing messages blank the time and text so a recycled row shows nothing
        // stale.
        if (message != null && !message.getIsDeleted()) {
            bindMessage(holder, message, recent);
        } else {
            holder.messageTextView.setText("");
            holder.timeTextView.setText("");
        }
    }

    private void bindMessage(RecentViewHolder holder, Message message, Recent recent) {
        boolean isSender = message.getIsSender();
        // getIsRecall returns a boxed Boolean; null counts as not recalled.
        boolean isRecall = message.getIsRecall() != null && message.getIsRecall();
        DateTimeHelper helper = new DateTimeHelper();
        // msgTime must parse as a long; a non-numeric value throws here, outside the inner try,
        // and is caught only by onBindViewHolder.
        String msgTime = helper.getDateLabel(context, Long.parseLong(message.getMsgTime()));
        holder.timeTextView.setText(msgTime);
        MessageDetail messageDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());
        boolean isCall = messageDetail.getCall() != null && messageDetail.getCall().getCallType().equals("audio");

        try {
            String messageType = "";
            String messageText = "";
            // A recall is shown as italic "auto_text" so it takes the plain-text path in
            // bindMessageContent.
            if (isRecall) {
                messageType = "auto_text";
                holder.messageTextView.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);

                messageText = getRecallText(holder, isSender);

                holder.recallImage.setVisibility(View.VISIBLE);
            } else {
                // Typeface and recall icon are reset explicitly because a recycled holder may
                // still hold the italic recall style.
                holder.messageTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                holder.recallImage.setVisibility(View.GONE);
                messageText = messageDetail.getMessage();
                messageType = messageDetail.getMessageType();
            }

            bindMessageContent(holder, message, recent, messageType, isSender, isRecall, messageText, isCall);

        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void bindMessageContent(RecentViewHolder holder, Message message, Recent recent, String messageType, boolean isSender, boolean isRecall, String messageText, boolean isCall) {
        messageType = AppUtils.trimOrEmpty(messageType);

        // A typing indicator for this jid overrides the last message, and in that case no status
        // icon is shown.
        if (typingUsers != null && typingUsers.containsKey(recent.getJid())) {
            bindTyping(holder, recent);
        } else if (!messageType.isEmpty()) {

            if ("text".equalsIgnoreCase(messageType) || "auto_text".equalsIgnoreCase(messageType)) {
                // Load simple text message
                holder.messageTextView.setTextKeepState(truncateText(messageText));
            } else if ("notification".equals(messageType)) {
                // 群获取通知
                holder.messageTextView.setText(truncateText(messageText));
            } else {
                // Any type other than text, auto_text or notification gets an icon;
                // bindMessageType hides it again for unknown types.
                holder.messageTypeImageView.setVisibility(View.VISIBLE);
                bindMessageType(holder, messageType);
            }

            // The delivery status icon is only shown on sent, non-recalled messages.
            if (isSender && !isRecall) {
                holder.messageStatusImageView.setVisibility(View.VISIBLE);
                statusHelper.setStatusIconGrey(holder.messageStatusImageView, message.getStatus());
            }
        }
    }

    /**
     * Text over 20 characters is cut to its first 16 plus "...", e.g. 25 chars become 19; 20 or
     * fewer pass unchanged. A null message throws.
     */
    private String truncateText(String message) {
        if (message.length() > 20) {
            return message.substring(0, 16) + "...";
        } else return message;
    }

    /**
     * An empty typing value shows only the typing label; otherwise it is looked up as a vcard key
     * to prefix the typer's nickname.
     */
    private void bindTyping(RecentViewHolder holder, Recent recent) {
        if (!typingUsers.get(recent.getJid()).isEmpty()) {
            Vcard vcard = CacheManager.dbStore.getVcard(typingUsers.get(recent.getJid()));
            holder.messageTextView.setText(AppUtils.trimOrEmpty(vcard.getNickName()) + " " + context.getResources().getString(R.string.msg_typing));
        } else if (typingUsers.get(recent.getJid()).isEmpty()) {
            holder.messageTextView.setText(context.getResources().getString(R.string.msg_typing));
        }
    }

    /**
     * Records the roster's "Account_type" flag in prefs under the adapter position, e.g.
     * "Account_type3" for row 3.
     */
    private void bindRoster(RecentViewHolder holder, Roster roster, int i, Recent recent) {
        currentVcard = roster.getVcard();
        currentVcard.refresh();

        // blockedMe is an adapter field and only updated for "chat" rosters; the check at the
        // image step also requires "chat", so a stale value from another row has no effect there.
        if (roster.getRosterType().equals("chat")) {
            blockedMe = recent.getRoster().getBlockedMe();
        }

        new TextHighlighter().setDecodedText(holder.nameTextView, currentVcard.getNickName());
        PrefsManager.INSTANCE.putString("Account_type" + i, roster.getIsActiveType());

        int placeHolder = R.drawable.profile_user;

        if (roster.getRosterType().equals("broadcast")) {
            placeHolder = R.drawable.icon_bcast;
        } else if (roster.getRosterType().equals("groupchat")) {
            placeHolder = R.drawable.placeholder_group;
        }

        Context imageContext;
        String imagePath;
        CircularImageView rosterImage;

        // A "chat" contact that has blocked me gets an empty image path, so only the placeholder
        // is loaded.
        if (blockedMe && roster.getRosterType().equals("chat")) {
            imageContext = context;
            imagePath = "";
            rosterImage = holder.rosterImageView;
        } else {
            imageContext = context;
            imagePath = currentVcard.getImage();
            rosterImage = holder.rosterImageView;
        }

        MediaFileUtils.loadUrlImage(imageContext, imagePath, rosterImage, placeHolder);
    }

    private void bindMessageType(RecentViewHolder holder, String msgtype) {
        holder.messageTypeImageView.setVisibility(View.VISIBLE);

        // Matching is case-sensitive here, unlike the text checks in bindMessageContent.
        switch (msgtype) {
            case "audio":
                holder.messageTypeImageView.setImageResource(R.drawable.ls_ic_record);
                holder.messageTextView.setText(context.getString(R.string.title_audio));
                break;
            case "video":
                holder.messageTypeImageView.setImageResource(R.drawable.ls_ic_video);
                holder.messageTextView.setText(context.getString(R.string.title_video));
                break;
            case "image":
                holder.messageTypeImageView.setImageResource(R.drawable.ls_ic_camera);
                holder.messageTextView.setText(context.getString(R.string.title_image));
                break;
            case "file":
                holder.messageTypeImageView.setImageResource(R.drawable.ic_chat_file);
                holder.messageTextView.setText(context.getString(R.string.title_file));
                break;
            default:
                holder.messageTypeImageView.setVisibility(View.GONE);
                break;
        }

    }

    private String getRecallText(RecentViewHolder holder, boolean isSender) {
        String messageTxt;

        // The sender's status icon is hidden since a recalled message has no delivery state to
        // show.
        if (isSender) {
            holder.messageStatusImageView.setVisibility(View.GONE);
            messageTxt = context.getResources().getString(R.string.single_chat_sender_recall);
        } else {
            messageTxt = context.getResources().getString(R.string.single_chat_receiver_recall);
        }

        return messageTxt;
    }

    @Override
    public int getItemCount() {
        return recents.size();
    }

    public void setOnItemClickListener(OnRecentClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null typingUsers keeps the previous map rather than clearing it. allRecents is a separate
     * copy of the list passed in.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setData(List<Recent> recentList, Map<String, String> typingUsers) {
        this.recents = recentList;

        if (typingUsers != null) {
            this.typingUsers = typingUsers;
        }

        allRecents = new ArrayList<>();
        allRecents.addAll(recents);
        statusHelper = new MessageForwarder();
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new RecentViewHolder(inflater.inflate(R.layout.recyclerview_recent_chat, parent, false));
    }

    /**
     * Views are bound via ButterKnife; clicks report the holder's adapter position.
     */
    class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView groupNameTextView;
        TextView timeTextView;
        TextView unSeenCountTextView;
        CustomTextView messageTextView;
        CustomTextView nameTextView;
        CircularImageView rosterImageView;
        ImageView messageStatusImageView;
        ImageView messageTypeImageView;
        RelativeLayout viewItem;
        ImageView recallImage;
        ImageView muteImage;

        RecentViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onRecentClick(view, getAdapterPosition());
            }

        }
    }

}
