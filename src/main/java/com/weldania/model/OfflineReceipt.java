/*
 * Holds one OFFLINE_RECEIPT row for OfflineReceiptDao, which fills it from a cursor and reads it
 * when binding statements. The id stays null until the row is inserted and the DAO copies the
 * generated row id into it.
 */
package com.weldania.model;

public class OfflineReceipt {

    private Long id;
    private String mid;
    private String type;
    private String toJid;

    public OfflineReceipt() {
    }

    public OfflineReceipt(Long id) {
        this.id = id;
    }

    public OfflineReceipt(Long id, String mid, String type, String toJid) {
        this.id = id;
        this.mid = mid;
        this.type = type;
        this.toJid = toJid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToJid() {
        return toJid;
    }

    public void setToJid(String toJid) {
        this.toJid = toJid;
    }

}
