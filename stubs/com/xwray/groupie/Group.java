/*
 * Stand-in for Groupie (com.xwray:groupie / com.github.lisawray.groupie:groupie 2.x), which no
 * registry here serves. Only what the forum thread screen uses: items and expandable groups of
 * items shown flat in one RecyclerView through GroupAdapter.
 */
package com.xwray.groupie;

/** A run of adapter rows: one Item, or an ExpandableGroup of nested groups. */
public interface Group {
    int getItemCount();

    Item getItem(int position);

    void registerGroupDataObserver(GroupDataObserver observer);
}
