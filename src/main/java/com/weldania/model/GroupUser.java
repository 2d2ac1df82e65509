/*
 * Plain data holder linking one member jid to the group jid it belongs to.
 */
package com.weldania.model;

/**
 * Entity mapped to table "GROUP_USER": one member (userJid) of a group or broadcast list (jid).
 */
public class GroupUser {

    /**
     * Null until the row is inserted; GroupUserDao.updateKeyAfterInsert then fills it with the
     * generated row id.
     */
    private Long id;
    private String jid;
    private String userJid;

    public GroupUser() {
    }

    public GroupUser(Long id, String jid, String userJid) {
        this.id = id;
        this.jid = jid;
        this.userJid = userJid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getUserJid() {
        return userJid;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

}
