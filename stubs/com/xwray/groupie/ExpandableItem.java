/*
 * Stand-in for Groupie's ExpandableItem (see Group): the parent row of an ExpandableGroup.
 */
package com.xwray.groupie;

public interface ExpandableItem {
    void setExpandableGroup(ExpandableGroup onToggleListener);
}
