/*
 * Plain holder for a group's id and creation time as strings, read and written only through its
 * getters and setters, with no Parcel support.
 */
package com.weldania.v2.models;

public class GroupModel {
    private String groupId;
    private String groupCreatedTime;

    public GroupModel(){

    }

    public String getGroupCreatedTime() {
        return groupCreatedTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupCreatedTime(String groupCreatedTime) {
        this.groupCreatedTime = groupCreatedTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
