/*
 * Shows a more-replies row inside the reply tree for a comment whose remaining replies are not
 * loaded yet, indented by depth like the comment rows. bind draws the separators and shows the row
 * only while hasMore is true and the node is collapsed. A click toggles the node and passes the
 * stored comment id, the reply count and the next parent level to a ParentMoreListener.
 * setListener must be called before the row can be clicked, because the listener is called without
 * a null check.
 */
package com.veltatix.youbo.adapters.commentItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;

import com.xwray.groupie.ExpandableGroup;
import com.xwray.groupie.ExpandableItem;
import com.xwray.groupie.GroupieViewHolder;
import com.xwray.groupie.Item;

public class CommentParentMoreItem extends Item implements ExpandableItem {

    LinearLayout parentMoreLayout;

    TextView txtParentMore;

    LinearLayout separatorContainer;

    private Context context;
    private ExpandableGroup node;
    private int depth;
    private String commentId;
    private int replyCount;
    private boolean hasMore;
    /**
     * This count is shown in the label; replyCount is separate and is only forwarded on click.
     */
    private int moreCount;
    private int parentLevel;

    private ParentMoreListener listener;

    public interface ParentMoreListener {
        void onParentMoreClick(ExpandableGroup node, int level, String commentId, int replyCount, int parentLevel);
    }

    public void setListener(ParentMoreListener listener) {
        this.listener = listener;
    }

    public CommentParentMoreItem(Context context, ExpandableGroup node, int depth, String commentId, int replyCount, boolean hasMore, int moreCount, int parentLevel) {
        this.context = context;
        this.node = node;
        this.depth = depth;
        this.commentId = commentId;
        this.replyCount = replyCount;
        this.hasMore = hasMore;
        this.moreCount = moreCount;
        this.parentLevel = parentLevel;
    }

    @Override
    public void bind(GroupieViewHolder holder, final int position) {
        ButterKnife.bind(this, holder.itemView);

        // The row view may be recycled, so old separators are removed before depth new ones are
        // added; depth 2 gives two separators.
        separatorContainer.removeAllViews();
        separatorContainer.setVisibility(depth > 0 ? View.VISIBLE : View.GONE);

        for (int i = 0; i < depth; i++) {
            View meshItem = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.layout_separator_view, separatorContainer, false);
            separatorContainer.addView(meshItem);
        }

        // The row shows only while more replies exist and the node is not expanded.
        parentMoreLayout.setVisibility(hasMore && !node.isExpanded() ? View.VISIBLE : View.GONE);
        // The label is set even while the row is hidden, so the text is already correct if a later
        // bind makes the row visible.
        txtParentMore.setText(context.getString(R.string.text_more_reply, String.valueOf(moreCount)));

        parentMoreLayout.setOnClickListener(view -> {
            // onToggleExpanded() runs before the callback, which gets parentLevel + 1 rather than the stored
            // value.
            node.onToggleExpanded();

            listener.onParentMoreClick(node, depth, commentId, replyCount, parentLevel + 1);
        });
    }

    @Override
    public int getLayout() {
        return R.layout.recyclerview_forum_more_reply;
    }

    @Override
    public void setExpandableGroup(ExpandableGroup node) {
        this.node = node;
    }
}
