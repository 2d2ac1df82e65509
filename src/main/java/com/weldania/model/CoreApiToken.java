/*
 * Holds one stored access token together with the audience id it belongs to and a modification
 * stamp, as plain fields read and written through getters and setters.
 */
package com.weldania.model;

/**
 * Entity mapped to table "CORE_API_TOKEN": one access token per audience id.
 */
public class CoreApiToken {

    private String audId;
    private String accessToken;
    /**
     * Kept as text; nothing here parses or checks its format, so any string the caller sets is
     * stored unchanged.
     */
    private String dtModified;

    public CoreApiToken() {
    }

    public CoreApiToken(String audId, String accessToken, String dtModified) {
        this.audId = audId;
        this.accessToken = accessToken;
        this.dtModified = dtModified;
    }

    public String getAudId() {
        return audId;
    }

    public void setAudId(String audId) {
        this.audId = audId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDtModified() {
        return dtModified;
    }

    public void setDtModified(String dtModified) {
        this.dtModified = dtModified;
    }

}
