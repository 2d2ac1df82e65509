/*
 * Mutable holder for one sticker package: a nullable Long id, a group guid, a title, an icon URL,
 * an image URL and an int sequence value. It has an empty constructor and an all-fields
 * constructor, with plain getters and setters.
 */
package com.weldania.model;

public class StickerPackage {
    private Long stickerPackageId;
    private String stickerGroupGuid;
    private String title;
    private String iconUrl;
    private String imageUrl;
    /**
     * Primitive int, so it is 0 until set and can never be null.
     */
    private int seq;

    public StickerPackage() {
        super();
    }

    /**
     * Assigns all six fields in declaration order, leaving nothing at its default.
     */
    public StickerPackage(Long stickerPackageId, String stickerGroupGuid, String title, String iconUrl, String imageUrl, int seq) {
        this.stickerPackageId = stickerPackageId;
        this.stickerGroupGuid = stickerGroupGuid;
        this.title = title;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.seq = seq;
    }

    public Long getStickerPackageId() {
        return stickerPackageId;
    }

    public void setStickerPackageId(Long stickerPackageId) {
        this.stickerPackageId = stickerPackageId;
    }

    public String getStickerGroupGuid() {
        return stickerGroupGuid;
    }

    public void setStickerGroupGuid(String stickerGroupGuid) {
        this.stickerGroupGuid = stickerGroupGuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
