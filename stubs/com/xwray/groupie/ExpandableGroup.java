/*
 * Stand-in for Groupie's ExpandableGroup (see Group): a parent row followed, while expanded, by
 * the rows of its child groups.
 */
package com.xwray.groupie;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup implements Group, GroupDataObserver {
    private final Group parent;
    private final List<Group> children = new ArrayList<>();
    private boolean isExpanded = false;
    private GroupDataObserver observer;

    public ExpandableGroup(Group expandableItem) {
        this.parent = expandableItem;
        ((ExpandableItem) expandableItem).setExpandableGroup(this);
        expandableItem.registerGroupDataObserver(this);
    }

    public void add(Group group) {
        add(children.size(), group);
    }

    public void add(int position, Group group) {
        children.add(position, group);
        group.registerGroupDataObserver(this);
        if (isExpanded) onChanged(this);
    }

    public int getChildCount() {
        return children.size();
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void onToggleExpanded() {
        isExpanded = !isExpanded;
        // The library reports only the child rows that were inserted or removed. This stub reports
        // a change to the whole group, which GroupAdapter turns into notifyDataSetChanged.
        if (!children.isEmpty()) onChanged(this);
    }

    @Override
    public int getItemCount() {
        int count = parent.getItemCount();
        if (isExpanded) {
            for (Group child : children) count += child.getItemCount();
        }
        return count;
    }

    @Override
    public Item getItem(int position) {
        int parentCount = parent.getItemCount();
        if (position < parentCount) return parent.getItem(position);
        int index = position - parentCount;
        if (isExpanded) {
            for (Group child : children) {
                int size = child.getItemCount();
                if (index < size) return child.getItem(index);
                index -= size;
            }
        }
        throw new IndexOutOfBoundsException("Wanted item at " + position + " but there are only " + getItemCount() + " items");
    }

    @Override
    public void registerGroupDataObserver(GroupDataObserver observer) {
        // The library's groups can keep several observers. This stub keeps only the last one
        // registered, so registering a second observer silently replaces the first.
        this.observer = observer;
    }

    @Override
    public void onChanged(Group group) {
        if (observer != null) observer.onChanged(this);
    }
}
