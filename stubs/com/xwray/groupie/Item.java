/*
 * Stand-in for Groupie's Item (see Group): one row with its layout and its bind code.
 */
package com.xwray.groupie;

public abstract class Item<VH extends GroupieViewHolder> implements Group {

    public abstract int getLayout();

    public abstract void bind(VH viewHolder, int position);

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public Item getItem(int position) {
        if (position != 0) throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
        return this;
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        // An item's row count never changes; the adapter rebinds it when asked.
    }
}
