/*
 * Mutable holder for one sticker: a nullable Long id, a group guid, a sticker guid, a name and a
 * URL, all plain fields with getters and setters. StickerDao fills it through the five-argument
 * constructor or the setters.
 */
package com.weldania.model;

public class Sticker {
    /**
     * Stays null on a new object until StickerDao.updateKeyAfterInsert writes the row id back
     * after an insert.
     */
    private Long stickerId;
    private String stickerGroupGuid;
    private String stickerGuid;
    private String name;
    private String stickerUrl;

    public Sticker() {
        super();
    }

    /**
     * Parameter order matches the STICKER columns, so readEntity can pass cursor values by
     * position.
     */
    public Sticker(Long stickerId, String stickerGroupGuid, String stickerGuid, String name, String stickerUrl) {
        this.stickerId = stickerId;
        this.stickerGroupGuid = stickerGroupGuid;
        this.stickerGuid = stickerGuid;
        this.name = name;
        this.stickerUrl = stickerUrl;
    }

    public Long getStickerId() {
        return stickerId;
    }

    public void setStickerId(Long stickerId) {
        this.stickerId = stickerId;
    }

    public String getStickerGroupGuid() {
        return stickerGroupGuid;
    }

    public void setStickerGroupGuid(String stickerGroupGuid) {
        this.stickerGroupGuid = stickerGroupGuid;
    }

    public String getStickerGuid() {
        return stickerGuid;
    }

    public void setStickerGuid(String stickerGuid) {
        this.stickerGuid = stickerGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStickerUrl() {
        return stickerUrl;
    }

    public void setStickerUrl(String stickerUrl) {
        this.stickerUrl = stickerUrl;
    }

}
