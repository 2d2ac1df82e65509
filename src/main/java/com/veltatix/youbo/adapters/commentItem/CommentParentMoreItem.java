package com.veltatix.youbo.adapters.commentItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veltatix.youbo.R;

import d.i.a.b_2;
import d.i.a.c_2;
import d.i.a.h_2;
import d.i.a.i_2;

/**
 * Tree row offering more replies for a parent comment; it is indented by depth like CommentItem.
 */
public class CommentParentMoreItem extends i_2 implements c_2 {

    LinearLayout parentMoreLayout;

    TextView txtParentMore;

    LinearLayout separatorContainer;

    private Context context;
    private b_2 node;
    private int depth;
    private String commentId;
    private int replyCount;
    private boolean hasMore;
    private int moreCount;
    private int parentLevel;

    private ParentMoreListener listener;

    public interface ParentMoreListener {
        void onParentMoreClick(b_2 node, int level, String commentId, int replyCount, int parentLevel);
    }

    public void setListener(ParentMoreListener listener) {
        this.listener = listener;
    }

    public CommentParentMoreItem(Context context, b_2 node, int depth, String commentId, int replyCount, boolean hasMore, int moreCount, int parentLevel) {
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
    public void a(h_2 holder, final int position) {
        ButterKnife.bind(this, holder.b_4);

        // Cleared before re-adding so a recycled view does not pile up separators.
        separatorContainer.removeAllViews();
        separatorContainer.setVisibility(depth > 0 ? View.VISIBLE : View.GONE);

        for (int i = 0; i < depth; i++) {
            View meshItem = LayoutInflater.from(holder.b_4.getContext()).inflate(R.layout.layout_separator_view, separatorContainer, false);
            separatorContainer.addView(meshItem);
        }

        // The row shows only while more replies exist and the node is not d().
        parentMoreLayout.setVisibility(hasMore && !node.d() ? View.VISIBLE : View.GONE);
        txtParentMore.setText(context.getString(R.string.text_more_reply, String.valueOf(moreCount)));

        parentMoreLayout.setOnClickListener(view -> {
            // node.e() runs before the callback, which gets parentLevel + 1 rather than the stored
            // value.
            node.e();

            listener.onParentMoreClick(node, depth, commentId, replyCount, parentLevel + 1);
        });
    }

    @Override
    public int c() {
        return R.layout.recyclerview_forum_more_reply;
    }

    @Override
    public void a(b_2 node) {
        this.node = node;
    }
}
