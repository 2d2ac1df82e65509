/*
 * Stand-in for Groupie's GroupDataObserver (see Group): told when a group's rows change.
 */
package com.xwray.groupie;

public interface GroupDataObserver {
    void onChanged(Group group);
}
