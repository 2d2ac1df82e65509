/*
 * Holds one USER_INFO row: the jid, which is the table's primary key, plus optional status, email
 * and mobile number strings, all set through the constructors or setters. The jid must be set
 * before insert, since the DAO takes it as the key and the JID column is NOT NULL.
 */
package com.weldania.model;

public class UserInfo {
    private String jid;
    private String status;
    private String email;
    private String mobileNo;

    public UserInfo() {
    }

    public UserInfo(String jid) {
        this.jid = jid;
    }

    public UserInfo(String jid, String status, String email, String mobileNo) {
        this.jid = jid;
        this.status = status;
        this.email = email;
        this.mobileNo = mobileNo;
    }

    public String getEmail() {
        return email;
    }

    public String getJid() {
        return jid;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getStatus() {
        return status;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
