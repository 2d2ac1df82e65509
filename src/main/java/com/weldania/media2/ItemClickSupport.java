/*
 * Adds click and long-click callbacks for items to a RecyclerView, using one helper that is stored
 * on the view as a tag. getOrAttach returns the stored helper or creates one, and the constructor
 * registers a listener for children being attached. Each child attached later gets the shared
 * handlers for whichever callbacks are already set. A handler reads the child's adapter position
 * only when the click happens and passes it to the callback.
 */
package com.weldania.media2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weldania.ViewIds;

public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder viewHolderCandidate = recyclerView.getChildViewHolder(view);
                // The position is read at click time, so it follows adapter changes. It can be
                // RecyclerView.NO_POSITION while a layout update is still pending.
                itemClickListener.onItemClicked(recyclerView, viewHolderCandidate.getAdapterPosition(), view);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        this.recyclerView.setTag(ViewIds.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(recyclerListener);
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder viewHolderCandidate = recyclerView.getChildViewHolder(v);
                return itemLongClickListener.onItemLongClicked(recyclerView, viewHolderCandidate.getAdapterPosition(), v);
            }
            // With no long-click callback the event is not consumed.
            return false;
        }
    };

    /**
     * Field initializers run before the constructor body, wherever they appear in the class, so
     * this listener already exists when the constructor registers it.
     */
    private RecyclerView.OnChildAttachStateChangeListener recyclerListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // A handler is set only if its callback exists when the child is attached. A callback
            // set later reaches a child only after that child is attached again.
            if (itemClickListener != null) {
                view.setOnClickListener(clickListener);
            }

            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    public static ItemClickSupport getOrAttach(RecyclerView view) {
        // The tag keyed by ViewIds.item_click_support makes repeated calls on one RecyclerView
        // share a single helper, so listeners are not stacked.
        ItemClickSupport itemClickSupport = (ItemClickSupport) view.getTag(ViewIds.item_click_support);
        if (itemClickSupport == null) {
            itemClickSupport = new ItemClickSupport(view);
        }

        return itemClickSupport;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
        return this;
    }

    @FunctionalInterface
    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    @FunctionalInterface
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
