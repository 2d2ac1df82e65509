/*
 * Holds the views of one search-result row, looked up from the item view once in the constructor
 * so an adapter can fill them through getters without repeated findViewById calls.
 */
package com.veltatix.youbo.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.youbo.R;
import com.veltatix.youbo.views.CircularImageView;
import com.veltatix.youbo.views.CustomTextView;

/**
 * This is a ViewHolder for a search result row.
 */
public class SearchViewHolder extends RecyclerView.ViewHolder
{
    private ImageView recentTypeIcon;
    private ImageView recentStatusIcon;
    private CustomTextView recentMessageView;
    /**
     * Header text view, kept in the same row layout as the result content.
     */
    private CustomTextView recentHeader;
    private TextView recentTimeView;
    private CustomTextView chatPersonName;
    private TextView unseenCountView;
    private CircularImageView contactImage;
    /**
     * Header container; its getter lets the adapter show or hide the header on a given row.
     */
    private LinearLayout searchHeader;

    /**
     * Each id must resolve to a view of the field's type, or the assignment throws
     * ClassCastException; an id that is missing from the layout leaves its field null, and the
     * getter then returns null.
     */
    public SearchViewHolder(View itemView)
    {
        super(itemView);
        searchHeader=(LinearLayout)itemView.findViewById(R.id.view_search_header);
        recentHeader=itemView.findViewById(R.id.header_search_recent);
        chatPersonName=itemView.findViewById(R.id.search_text_chat_person);
        unseenCountView=itemView.findViewById(R.id.search_text_unseen_count);
        TextView grpPerson=itemView.findViewById(R.id.search_text_group_person);
        recentTimeView=itemView.findViewById(R.id.search_text_recentchat_time);
        recentMessageView=itemView.findViewById(R.id.search_text_recent_chatmsg);
        contactImage=itemView.findViewById(R.id.search_image_contact);
        recentStatusIcon=itemView.findViewById(R.id.search_image_recent_chat_status);
        recentTypeIcon=itemView.findViewById(R.id.search_image_recent_chat_type);
        RelativeLayout recentItemContainer=itemView.findViewById(R.id.search_recent_item);
    }

    /**
     * Each getter returns the view found in the constructor and never queries the layout again.
     */
    public CustomTextView getRecentHeader() {
        return recentHeader;
    }
    public ImageView getRecentStatusIcon()
    {
        return recentStatusIcon;
    }

    public CustomTextView getRecentMessageView()
    {
        return recentMessageView;
    }

    public ImageView getRecentTypeIcon()
    {
        return recentTypeIcon;
    }

    public CustomTextView getChatPersonName()
    {
        return chatPersonName;
    }

    public CircularImageView getContactImage() {
        return contactImage;
    }

    public TextView getRecentTimeView() {
        return recentTimeView;
    }

    /**
     * Unseen-count label for the row, found by search_text_unseen_count.
     */
    public TextView getUnseenCountView() {
        return unseenCountView;
    }

    public LinearLayout getSearchHeader() {
        return searchHeader;
    }

}
