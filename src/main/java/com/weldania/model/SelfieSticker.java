/*
 * Mutable holder for one selfie sticker: a nullable Long id, a custom guid string, a URL string
 * and an int sequence value. SelfieStickerDao builds it through the four-argument constructor or
 * refreshes it through the setters.
 */
package com.weldania.model;

public class SelfieSticker {
    private Long selfieStickerId;
    private String selfieStickerUrl;
    /**
     * Primitive int, so a new instance holds 0 and the value can never be null, which matches the
     * NOT NULL SEQ column.
     */
    private int seq;

    public SelfieSticker() {
        super();
    }

    /**
     * Arguments follow the table's column order (_id, STICKER_CUSTOM_GUID, SELFIE_STICKER_URL,
     * SEQ), so SelfieStickerDao.readEntity can pass cursor values by position.
     */
    public SelfieSticker(Long selfieStickerId, String stickerCustomGuid, String selfieStickerUrl, int seq) {
        this.selfieStickerId = selfieStickerId;
        this.stickerCustomGuid = stickerCustomGuid;
        this.selfieStickerUrl = selfieStickerUrl;
        this.seq = seq;
    }

    public Long getSelfieStickerId() {
        return selfieStickerId;
    }

    public void setSelfieStickerId(Long selfieStickerId) {
        this.selfieStickerId = selfieStickerId;
    }

    public String getSelfieStickerUrl() {
        return selfieStickerUrl;
    }

    public void setSelfieStickerUrl(String selfieStickerUrl) {
        this.selfieStickerUrl = selfieStickerUrl;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getStickerCustomGuid() {
        return stickerCustomGuid;
    }

    public void setStickerCustomGuid(String stickerCustomGuid) {
        this.stickerCustomGuid = stickerCustomGuid;
    }

    private String stickerCustomGuid;

}
