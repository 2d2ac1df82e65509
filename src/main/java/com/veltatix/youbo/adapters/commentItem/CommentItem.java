/*
 * Renders one comment row in a nested Groupie reply tree and forwards its user actions to a
 * CommentActionListener. The constructor stores the comment, its depth and the owning
 * ExpandableGroup, and loads two fonts once. bind fills the recycled views, indents them by depth
 * and attaches click handlers that call the listener with the node, depth and bound position. When
 * the comment already carries a child list, bind asks the listener for the children at most once
 * per item instance. setListener must be called before bind, because the listener is called
 * without a null check.
 */
package com.veltatix.youbo.adapters.commentItem;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.CommentGson;
import com.veltatix.youbo.chatutil.DateFormatter;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.GroupieViewHolder;
import com.xwray.groupie.Item;

/**
 * Tree row for one comment; the bound node can be swapped later through setExpandableGroup, so the callbacks
 * always act on the current node.
 */
public class CommentItem extends Item implements ExpandableItem {

    View viewBg;

    LinearLayout commentItemLayout;

    LinearLayout separatorContainer;

    TextView txtUsername;
    TextView txtDate;
    TextView txtPost;
    TextView txtReply;
    TextView txtHelpful;
    TextView txtHelpfulNum;
    TextView txtReport;

    LinearLayout moreReplyLayout;

    TextView txtMoreReply;

    LinearLayout commentDetailLayout;

    ImageView arrowImg;

    /**
     * Its isExpanded() value picks the arrow icon and decides whether the more-replies row shows.
     */
    private ExpandableGroup node;
    private Context context;
    private CommentGson comment;
    private boolean isOwn;
    /**
     * Nesting level, 0 for a top-level comment; it sets how many separators are drawn and whether
     * replying is offered.
     */
    private int depth;
    /**
     * Set after children are requested automatically, so a later bind of the same item does not
     * request them again; nothing in this class clears it.
     */
    private boolean autoExpanded = false;

    private Typeface regularFont, italicFont;

    private CommentActionListener listener;

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public interface CommentActionListener {
        void onExpandReplies(ExpandableGroup node, int parentLevel, String commentId, int totalChildCount);

        void onChildrenRequested(ExpandableGroup node, int level, CommentGson comment);

        void onReportClick(String commentId);

        void onHelpfulClick(CommentGson comment, int parentIndex, int level);

        void onReplyClick(ExpandableGroup node, int parentIndex, String parentCommentId, int level, int totalChildCount);
    }

    /**
     * Fonts are resolved here so that every bind reuses them instead of loading them again.
     */
    public CommentItem(Context context, ExpandableGroup node, int depth, CommentGson comment, boolean isOwn) {
        this.context = context;
        this.node = node;
        this.depth = depth;
        this.comment = comment;
        this.isOwn = isOwn;

        regularFont = ResourcesCompat.getFont(context, R.font.roboto_light);
        italicFont = ResourcesCompat.getFont(context, R.font.roboto_light_italic);
    }

    @Override
    public void bind(GroupieViewHolder holder, final int position) {
        // Rebinds the view fields to this holder's itemView on every bind, since Groupie may hand
        // over a view that was last used by another row.
        ButterKnife.bind(this, holder.itemView);

        // Removes the separators left from the view's previous row before the loop below adds
        // depth new ones.
        separatorContainer.removeAllViews();
        separatorContainer.setVisibility(depth > 0 ? View.VISIBLE : View.GONE);

        txtUsername.setText(comment.author_display_name);
        txtDate.setText(DateFormatter.formatDateMonth(context, comment.created_date));
        txtDate.setTextColor(context.getResources().getColor(isOwn ? R.color.color_white : R.color.btn_grey));

        // Status 0 shows the localized deleted-message text in italics instead of the content.
        if (comment.status == 0) {
            txtPost.setText(context.getString(R.string.text_message_deleted));
            txtPost.setTypeface(italicFont);
        } else {
            txtPost.setText(comment.content);
            txtPost.setTypeface(regularFont);
        }

        // Own comments hide both the helpful label and its count.
        txtHelpful.setVisibility(isOwn ? View.GONE : View.VISIBLE);
        // A my_reaction value of 7 colors the label with the accent color; any other value gives
        // the primary color.
        txtHelpful.setTextColor(context.getResources().getColor(comment.my_reaction == 7 ? R.color.colorAccent : R.color.colorPrimary));

        txtHelpfulNum.setVisibility(isOwn ? View.GONE : View.VISIBLE);
        txtHelpfulNum.setText(String.valueOf(comment.total_reaction));

        arrowImg.setVisibility(comment.has_child_comment ? View.VISIBLE : View.GONE);
        // The arrow shows the node's state from isExpanded(); it may be flipped to up below when children
        // are requested automatically.
        arrowImg.setImageResource(node.isExpanded() ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);

        // Replying is offered up to depth 6: depth 6 keeps the primary color, while depth 7 or
        // deeper turns grey and the reply click handler ignores the tap.
        txtReply.setTextColor(context.getResources().getColor(depth < 7 ? R.color.colorPrimary : R.color.btn_grey));

        // Example: positions 0 and 1 hide this view, position 2 at depth 0 shows it, and any
        // nested row hides it.
        viewBg.setVisibility(position > 1 && depth == 0 ? View.VISIBLE : View.GONE);
        // Depth 3 inflates three separator views, which produces the indentation.
        for (int i = 0; i < depth; i++) {
            View meshItem = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.layout_separator_view, separatorContainer, false);
            separatorContainer.addView(meshItem);
        }

        commentItemLayout.setBackgroundColor(context.getResources().getColor(isOwn ? R.color.bubble_frame_right : R.color.transparent));

        // A non-null child list means the replies arrived with the comment, so the more-replies
        // row is hidden.
        if (comment.child_comment_list != null) {
            moreReplyLayout.setVisibility(View.GONE);

            // Children are requested only when the comment has them, the node is still collapsed
            // and no earlier bind of this item has requested them.
            if (comment.has_child_comment && !node.isExpanded() && !autoExpanded) {
                arrowImg.setImageResource(R.drawable.ic_arrow_up);
                listener.onChildrenRequested(node, depth + 1, comment);
                autoExpanded = true;
            }
        } else {
            // Without loaded children, the more-replies row shows only while the node is not expanded,
            // with the child count in the text.
            moreReplyLayout.setVisibility(comment.has_child_comment ? View.VISIBLE : View.GONE);

            if (!node.isExpanded()) {
                txtMoreReply.setText(context.getString(R.string.text_more_reply, String.valueOf(comment.total_child_comment)));
            } else {
                moreReplyLayout.setVisibility(View.GONE);
            }
        }

        // onToggleExpanded() runs before isExpanded() is read, so the label reflects the state after the toggle.
        commentItemLayout.setOnClickListener(view -> {
            node.onToggleExpanded();

            if (!node.isExpanded()) {
                txtMoreReply.setText(context.getString(R.string.text_more_reply, String.valueOf(comment.total_child_comment)));
            } else {
                moreReplyLayout.setVisibility(View.GONE);
            }

            // The callback gets the row's own depth, not depth + 1, along with the comment id and
            // total child count.
            listener.onExpandReplies(node, depth, comment.comment_id, comment.total_child_comment);
        });

        txtReply.setOnClickListener(view -> {
            if (depth < 7) {
                // position is the adapter position captured when bind ran, and it is passed on as
                // parentIndex.
                listener.onReplyClick(node, position, comment.comment_id, depth, comment.total_child_comment);
            }
        });

        txtHelpful.setOnClickListener(view -> {
            listener.onHelpfulClick(comment, position, depth);
        });

        txtReport.setOnClickListener(view -> {
            listener.onReportClick(comment.comment_id);
        });
    }

    @Override
    public int getLayout() {
        return R.layout.recyclerview_forum_reply_list;
    }

    @Override
    public void setExpandableGroup(ExpandableGroup node) {
        this.node = node;
    }
}
