/*
 * Mutable holder for one status row: a nullable Long id, four text values (type, status, a user or
 * group jid, and a time string) and a nullable Boolean selection flag. StatusDao builds it through
 * the six-argument constructor or fills it through the setters.
 */
package com.weldania.model;

public class Status {

    private Long id;
    private String type;
    private String status;
    private String userGroupJid;
    private String statusTime;
    /**
     * Boxed Boolean, so it has three states; StatusDao stores true as 1, false as 0 and null as
     * NULL.
     */
    private Boolean isSelected;

    public Status() {
    }

    /**
     * Sets only the id and leaves every other field null.
     */
    public Status(Long id)
    {
        this.id = id;
    }

    /**
     * Argument order matches the STATUS column order, so StatusDao.readEntity can pass cursor
     * values by position.
     */
    public Status(Long id, String type, String status, String userGroupJid, String statusTime, Boolean isSelected) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.userGroupJid = userGroupJid;
        this.statusTime = statusTime;
        this.isSelected = isSelected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean selected) {
        this.isSelected = selected;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserGroupJid() {
        return userGroupJid;
    }

    public void setUserGroupJid(String userGroupJid) {
        this.userGroupJid = userGroupJid;
    }
}
