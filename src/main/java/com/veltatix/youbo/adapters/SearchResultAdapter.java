/*
 * Fills a RecyclerView with search results of three kinds, "Contact", "Chats" and "Message", each
 * drawn into the same row layout. onBindViewHolder first shows or hides a section header when the
 * search type changes from the previous row, then sends the row to a type-specific binder. Those
 * binders read roster, recent and message data from CacheManager's stores and highlight the
 * current keyword in names and message text. The owner supplies rows and keyword through
 * setSearchData and setMatchedSearches and must then call refresh, because neither setter notifies
 * the view.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.adapters.holder.SearchViewHolder;
import com.veltatix.youbo.chatutil.MessageForwarder;
import com.veltatix.youbo.chatutil.TextHighlighter;
import com.veltatix.youbo.views.CustomTextView;
import com.weldania.data.CacheManager;
import com.weldania.media2.DateTimeHelper;
import com.weldania.media2.AppUtils;
import com.weldania.media2.AppLog;
import com.weldania.media2.MediaFileUtils;
import com.weldania.media2.MessageHelper;
import com.weldania.model.Message;
import com.weldania.model.Recent;
import com.weldania.model.Roster;
import com.weldania.model.Vcard;
import com.weldania.models.MessageDetail;
import com.weldania.models.RecentSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Rows in display order; a section header appears only where the type differs from the row
     * above, so rows of one type must sit next to each other.
     */
    private List<RecentSearch> searches;
    /**
     * Rows whose item view gets the highlight background; membership is tested with contains, so
     * it depends on RecentSearch equality.
     */
    private List<RecentSearch> matchedSearches;
    private MessageForwarder messageStatusHelper;
    /**
     * Searched for inside lowercased names and message text, so only a lowercase keyword can
     * match; it is null until setSearchData is called.
     */
    private String keyword;

    public SearchResultAdapter(Context context) {
        this.context = context;
        messageStatusHelper = new MessageForwarder();
        searches = new ArrayList<>();
        matchedSearches = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the type-specific binders choose which parts
        // of it are visible.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_search_contact_message, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Holders are never recycled, so each bound row starts from the freshly inflated
            // layout and branches that only show views (unread badge, status icon) never meet
            // leftovers from another row.
            holder.setIsRecyclable(false);
            // The header is bound before the row body for every type, including types the switch
            // below does not handle.
            bindSectionHeader((SearchViewHolder) holder, position);

            // A type other than the three cases gets only its header; any exception from the
            // binders ends here and is logged, leaving that row partly bound.
            switch (searches.get(position).getSearchType()) {
                case "Contact":
                    bindContactRow((SearchViewHolder) holder, position);
                    break;
                case "Chats":
                    bindChatRow((SearchViewHolder) holder, position);
                    break;
                case "Message":
                    bindMessageRow((SearchViewHolder) holder, position);
                    break;
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    private void bindSectionHeader(SearchViewHolder holder, int position) {
        // The position == 0 test runs first, so isSectionStart never reads index -1.
        if (position == 0 || isSectionStart(position)) {
            holder.getSearchHeader().setVisibility(View.VISIBLE);
            bindSearchTypeHeader(holder.getRecentHeader(), position);
        } else {
            holder.getSearchHeader().setVisibility(View.GONE);
        }
    }


    /**
     * Compares only with the previous row; for types [Contact, Contact, Chats], position 1 is
     * false and position 2 is true.
     */
    private boolean isSectionStart(int position) {
        return !searches.get(position).getSearchType().
                equals(searches.get(position - 1).getSearchType());
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    /**
     * Handles three cases: a roster with a vcard (highlighted or plain name plus avatar), a roster
     * without one (default image only), and no roster (default image plus the jid with its domain
     * stripped).
     */
    public void bindAvatarAndName(RecentSearch entry, SearchViewHolder holder, int position) {
        try {
            Roster roster = CacheManager.contactStore.getRoster(entry.getJid());
            if (roster != null) {
                Vcard vcard = roster.getVcard();
                // The emptyList check is false only for an empty list; getSearch() on the entry
                // decides whether the name is highlighted.
                if (vcard != null && !Collections.emptyList().equals(searches) && searches.get(position).getSearch()) {
                    // For displaying highlighted search query with a different color.
                    int s = vcard.getNickName().toLowerCase().indexOf(keyword);
                    // e is the exclusive end of the match: for nickname "Alice" and keyword "li",
                    // s = 1 and e = 3, covering "li".
                    int e = s + keyword.length();
                    new TextHighlighter().setHighlightedText(holder.getChatPersonName(), vcard.getNickName(), s, e);
                    // The roster-type icon goes to loadUrlImage together with the vcard image URL.
                    MediaFileUtils.loadUrlImage(context, vcard.getImage(), holder.getContactImage(), iconForRoster(roster));
                } else if (vcard != null) {
                    new TextHighlighter().setDecodedText(holder.getChatPersonName(), vcard.getNickName());
                    MediaFileUtils.loadUrlImage(context, vcard.getImage(), holder.getContactImage(), iconForRoster(roster));
                } else {
                    // The name view is not set in this branch, so it keeps whatever the layout
                    // provides.
                    holder.getContactImage().setImageResource(R.drawable.profile_user);
                }
            } else {
                holder.getContactImage().setImageResource(R.drawable.profile_user);
                holder.getChatPersonName().setText(MessageHelper.stripDomain(entry.getJid()));
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Returns icon_bcast for "broadcast", placeholder_group for "groupchat", and profile_user for
     * every other type.
     */
    private int iconForRoster(Roster roster) {
        int defaultIcon = R.drawable.profile_user;
        if (roster.getRosterType().equals("broadcast")) {
            defaultIcon = R.drawable.icon_bcast;
        } else if (roster.getRosterType().equals("groupchat")) {
            defaultIcon = R.drawable.placeholder_group;
        }
        return defaultIcon;
    }

    private void setRowBackground(View view, RecentSearch searchEntries) {
        int color = android.R.color.transparent;
        // A matched row colours the inner search_recent_item view; any other row colours the whole
        // item view transparent.
        if (matchedSearches.contains(searchEntries)) {
            view = view.findViewById(R.id.search_recent_item);
            color = R.color.color_transparent_bg;
        }
        view.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    private void bindChatRow(SearchViewHolder holder, int position) {
        RecentSearch searchEntries = searches.get(position);
        // This binder has no try block of its own, so a missing recent throws into
        // onBindViewHolder's catch after the name and message have already been bound.
        Recent recent = CacheManager.pendingStore.getRecent(searchEntries.getJid());
        bindAvatarAndName(searchEntries, holder, position);
        bindMessageById(searchEntries.getMid(), holder);
        int unseenCounter = recent.getUnReadCount();
        // The badge is only made visible, never hidden; a count of zero leaves it as the layout
        // inflates it.
        if (unseenCounter != 0) {
            holder.getUnseenCountView().setVisibility(View.VISIBLE);
            holder.getUnseenCountView().setText(formatUnreadCount(unseenCounter));
        }
        setRowBackground(holder.itemView, searchEntries);
    }

    /**
     * Caps the badge text: 7 gives "7", 99 gives "99", 150 gives "99+".
     */
    private String formatUnreadCount(int count) {
        return (count > 99) ? "99+" : String.valueOf(count);
    }

    /**
     * Does nothing when the store has no message for the id; lookup and binding failures are
     * logged, not thrown.
     */
    public void bindMessageById(String mid, SearchViewHolder holder) {
        try {
            Message recentMessage = CacheManager.messageStore.getMessage(mid);
            if (recentMessage != null) {
                bindMessage(holder, recentMessage);
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    /**
     * Assumes the roster exists; a null roster or vcard throws here and is logged, leaving the row
     * partly bound.
     */
    private void bindContactRow(SearchViewHolder holder, int position) {
        try {
            RecentSearch recentSearch = searches.get(position);
            Roster roster = CacheManager.contactStore.getRoster(recentSearch.getJid());
            Vcard vcard = roster.getVcard();

            if (!Collections.emptyList().equals(searches) && searches.get(position).getSearch()) {
                int s = vcard.getNickName().toLowerCase().indexOf(keyword);
                int e = s + keyword.length();
                new TextHighlighter().setHighlightedText(holder.getChatPersonName(), vcard.getNickName(), s, e);
            } else {
                new TextHighlighter().setDecodedText(holder.getChatPersonName(), String.valueOf(vcard.getNickName()));
            }
            // The message line is hidden first and shown again only when the contact has a
            // non-blank status to show there.
            holder.getRecentMessageView().setVisibility(View.GONE);
            MediaFileUtils.loadUrlImage(context, vcard.getImage(), holder.getContactImage(), R.drawable.profile_user);

            // trimOrEmpty turns the status into a string that isEmpty can test, so a blank status
            // keeps the line hidden.
            String status = AppUtils.trimOrEmpty(vcard.getUserInfo().getStatus());
            if (!status.isEmpty()) {
                holder.getRecentMessageView().setVisibility(View.VISIBLE);
                new TextHighlighter().setDecodedText(holder.getRecentMessageView(), status);
            }
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    private void bindMessageRow(SearchViewHolder holder, int position) {
        try {
            String jid = searches.get(position).getJid();
            Roster roster = CacheManager.contactStore.getRoster(jid);
            // Shown before the roster lookup so that bindMessageById below can fill it; the name
            // here is set plainly, and only the message text is highlighted.
            holder.getRecentMessageView().setVisibility(View.VISIBLE);
            if (roster != null) {
                Vcard vcard = roster.getVcard();
                holder.getChatPersonName().setText(vcard.getNickName());
                MediaFileUtils.loadUrlImage(context, vcard.getImage(), holder.getContactImage(), R.drawable.profile_user);
            } else {
                holder.getContactImage().setImageResource(R.drawable.profile_user);
                holder.getChatPersonName().setText(MessageHelper.stripDomain(jid));
            }
            bindMessageById(searches.get(position).getMid(), holder);
        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    private void bindSearchTypeHeader(CustomTextView holder, int position) {
        holder.setText(searches.get(position).getSearchType());
    }

    /**
     * Shows the time of a message, its text with the keyword highlighted
     * or an icon for its type, and its sent status.
     *
     * @param holder  Item view holder
     * @param message The message to show
     */
    private void bindMessage(SearchViewHolder holder, Message message) {

        DateTimeHelper dateTimeHelper = new DateTimeHelper();
        // msgTime is stored as text and parsed to a long before being formatted as a date label.
        String timeInStr = dateTimeHelper.getDateLabel(context, Long.parseLong(message.getMsgTime()));
        holder.getRecentTimeView().setText(timeInStr);

        // The message body is resolved to a MessageDetail whose type decides between text,
        // notification and icon output.
        MessageDetail msgDetail = CacheManager.messageStore.getMessageDetail(message.getMsgBody());

        String messageType = msgDetail.getMessageType();

        try {
            if ("text".equals(messageType) || "auto_text".equals(messageType)) {
                String decodedString = AppUtils.urlDecode(msgDetail.getMessage());
                Spannable spannable = new SpannableString(decodedString);
                // Marks only the first match, compared case-insensitively: decoded "Hello World"
                // with keyword "wor" gives index 6 and a blue span over 6..9.
                int searchIndex = decodedString.toLowerCase().indexOf(keyword);
                if (searchIndex != -1) {
                    spannable.setSpan(new ForegroundColorSpan(Color.BLUE), searchIndex, searchIndex + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.getRecentMessageView().setText(spannable);
            } else if ("notification".equals(messageType)) {
                holder.getRecentMessageView().setText(AppUtils.urlDecode(msgDetail.getMessage()));
            } else {
                // Media and other types show a type icon and label instead of the message text.
                holder.getRecentTypeIcon().setVisibility(View.VISIBLE);
                bindMessageIcon(holder, messageType);
            }

            // Runs for every message type handled above, but only has an effect for sent messages.
            showMessageStatus(message, holder.getRecentStatusIcon());

        } catch (Exception ex) {
            AppLog.logException(ex);
        }
    }

    private void bindMessageIcon(SearchViewHolder holder, String type) {
        if ("audio".equalsIgnoreCase(type)) {
            holder.getRecentTypeIcon().setImageResource(R.drawable.ls_ic_record);
            holder.getRecentMessageView().setText(context.getString(R.string.title_audio));
        } else if ("image".equalsIgnoreCase(type)) {
            holder.getRecentTypeIcon().setImageResource(R.drawable.ls_ic_camera);
            holder.getRecentMessageView().setText(context.getString(R.string.title_image));
        } else if ("video".equalsIgnoreCase(type)) {
            holder.getRecentTypeIcon().setImageResource(R.drawable.ls_ic_video);
            holder.getRecentMessageView().setText(context.getString(R.string.title_video));
        } else if ("location".equalsIgnoreCase(type)) {
            holder.getRecentTypeIcon().setImageResource(R.drawable.ic_location);
            holder.getRecentMessageView().setText(context.getString(R.string.action_location));
        } else if ("contact".equalsIgnoreCase(type)) {
            holder.getRecentTypeIcon().setImageResource(R.drawable.ic_contact_2);
            holder.getRecentMessageView().setText(context.getString(R.string.action_contact));
        } else if ("file".equalsIgnoreCase(type)) {
            holder.getRecentTypeIcon().setImageResource(R.drawable.ic_chat_file);
            holder.getRecentMessageView().setText(context.getString(R.string.title_file));
        } else {
            holder.getRecentTypeIcon().setVisibility(View.GONE);
        }
    }

    private void showMessageStatus(Message message, ImageView status) {
        boolean isSender = message.getIsSender();
        // Received messages leave the status icon as the layout inflates it.
        if (isSender) {
            status.setVisibility(View.VISIBLE);
            messageStatusHelper.setStatusIconGrey(status, message.getStatus());
        }
    }

    /**
     * Returns the list the adapter binds from, not a copy, so changes to it show up on the next
     * refresh.
     */
    public List<RecentSearch> getSearches() {
        return searches;
    }


    public void refresh() {
        // Rebinds every row, which also recomputes all section headers.
        notifyDataSetChanged();
    }

    /**
     * Stores the list reference and keyword without notifying; call refresh afterwards to redraw.
     */
    public void setSearchData(List<RecentSearch> searches, String keyword) {
        this.searches = searches;
        this.keyword = keyword;
    }

    public void setMatchedSearches(List<RecentSearch> matchedSearches) {
        // Stores the reference as given; callers redraw through refresh.
        this.matchedSearches = matchedSearches;
    }
}
